/*
 * Timer step that animates a fling on a LoopView wheel, moving it a little on each tick and
 * slowing it down. Each run shifts totalScrollY by a step derived from the current velocity and
 * keeps non-looping wheels between their first and last items. It then posts message 1000 to
 * redraw. Once the speed is used up, it cancels the timer and posts 2000.
 */
package com.quadevan.wanchebao.data;

import java.util.Timer;
import java.util.TimerTask;

final class LoopTimerTask extends TimerTask {

    final LoopView loopView;

    // Integer.MAX_VALUE marks that the velocity has not been initialised yet
    float currentVelocity = Integer.MAX_VALUE;
    final float velocityY;
    final Timer timer;

    LoopTimerTask(LoopView loopView, float velocityY, Timer timer) {
        this.loopView = loopView;
        this.velocityY = velocityY;
        this.timer = timer;
        currentVelocity = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        // On the first tick the fling speed is clamped to plus or minus 2000; for example, 3000
        // becomes 2000.
        if (currentVelocity == Integer.MAX_VALUE) {
            if (Math.abs(velocityY) > 2000F) {
                if (velocityY > 0.0F) {
                    currentVelocity = 2000F;
                } else {
                    currentVelocity = -2000F;
                }
            } else {
                currentVelocity = velocityY;
            }
        }

        // A speed of 20 or less in magnitude ends the fling; 2000 tells MessageHandler the scroll
        // finished.
        if (Math.abs(currentVelocity) >= 0.0F && Math.abs(currentVelocity) <= 20F) {
            timer.cancel();
            loopView.handler.sendEmptyMessage(2000);
            return;
        }
        // Example: at a speed of 2000 the step is 20 pixels. The speed falls by 20 each tick, so a
        // full-speed fling moves 99 times before it stops.
        int step = (int) ((currentVelocity * 10F) / 1000F);
        loopView.totalScrollY -= step;
        if (!loopView.isLoop) {
            // At either end the scroll is pinned to the edge and the speed is set to 40 in
            // magnitude. The decrement below brings that to 20, so the next tick ends the fling.
            if (loopView.totalScrollY <= (int) (-loopView.positon * (loopView.spacingMultiplier * loopView.textHeight))) {
                currentVelocity = 40F;
                loopView.totalScrollY = (int) (-loopView.positon * (loopView.spacingMultiplier * loopView.textHeight));
            } else if (loopView.totalScrollY >= (int) ((loopView.arrayList.size() - 1 - loopView.positon) * (loopView.spacingMultiplier * loopView.textHeight))) {
                loopView.totalScrollY = (int) ((loopView.arrayList.size() - 1 - loopView.positon) * (loopView.spacingMultiplier * loopView.textHeight));
                currentVelocity = -40F;
            }
        }
        if (currentVelocity < 0.0F) {
            currentVelocity += 20F;
        } else {
            currentVelocity -= 20F;
        }
        loopView.handler.sendEmptyMessage(1000);
    }
}
