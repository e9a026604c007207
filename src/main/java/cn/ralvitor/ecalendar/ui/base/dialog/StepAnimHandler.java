/*
 * Reveals the host dialog's menu items one after another. Message 1 carries an index in arg1; the
 * handler makes that item visible and starts its animation from the parallel animationSets array.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class StepAnimHandler extends Handler {
    final AddMoreDialog host;

    StepAnimHandler(AddMoreDialog dialog) {
        super();
        this.host = dialog;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                View item = this.host.menuItems[msg.arg1];
                // Clears any running animation so a re-sent index restarts cleanly.
                item.clearAnimation();
                item.setVisibility(0);
                item.startAnimation(this.host.animationSets[msg.arg1]);
                // Animate the next item after a short delay until all items are shown
                if (msg.arg1 < this.host.menuItems.length - 1) {
                    Message msg2 = this.host.handler.obtainMessage(1);
                    msg2.arg1 = msg.arg1 + 1;
                    this.host.handler.sendMessageDelayed(msg2, 100);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
