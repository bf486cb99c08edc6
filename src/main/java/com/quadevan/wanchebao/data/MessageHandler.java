/*
 * Passes the wheel's message codes from the timer tasks on to the view: 1000 redraws it, 2000
 * reports that scrolling finished, and 3000 announces the selection.
 */
package com.quadevan.wanchebao.data;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {

    final LoopView loopView;

    MessageHandler(LoopView loopView) {
        this.loopView = loopView;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1000) {
            loopView.invalidate();
        }
        if (msg.what == 2000) {
            LoopView.onScrollFinished(loopView);
        } else if (msg.what == 3000) {
            loopView.notifySelection();
        }

        super.handleMessage(msg);
    }
}
