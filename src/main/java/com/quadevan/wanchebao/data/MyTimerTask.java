/*
 * Timer step that scrolls a LoopView wheel to a target item at a fixed speed. It posts 1000 to
 * redraw after each move and 2000 once less than one pixel remains.
 */
package com.quadevan.wanchebao.data;

import java.util.Timer;
import java.util.TimerTask;

final class MyTimerTask extends TimerTask {

    final LoopView loopView;

    float distance;
    final int targetItem;
    final Timer timer;
    float speed;

    MyTimerTask(LoopView loopView, int targetItem, Timer timer) {
        this.loopView = loopView;
        this.targetItem = targetItem;
        this.timer = timer;
        distance = Integer.MAX_VALUE;
        speed = 0.0F;
    }

    @Override
    public final void run() {
        if (distance == Integer.MAX_VALUE) {
            // Example: target 3, selected item 1, spacingMultiplier 2 and textHeight 20 give a
            // distance of 80 pixels. A speed of -1000 makes each step -10, so eight ticks raise
            // totalScrollY by 80.
            distance = (targetItem - LoopView.getSelectItem(loopView)) * loopView.spacingMultiplier * loopView.textHeight;
            if (targetItem > LoopView.getSelectItem(loopView)) {
                speed = -1000F;
            } else {
                speed = 1000F;
            }
        }
        if (Math.abs(distance) < 1.0F) {
            timer.cancel();
            loopView.handler.sendEmptyMessage(2000);
        } else {
            int step = (int) ((speed * 10F) / 1000F);
            // The last step is cut down to whatever distance remains, so the wheel does not
            // overshoot the target.
            if (Math.abs(distance) < Math.abs(step)) {
                step = (int) -distance;
            }
            loopView.totalScrollY = loopView.totalScrollY - step;
            distance = distance + step;
            loopView.handler.sendEmptyMessage(1000);
        }
    }
}
