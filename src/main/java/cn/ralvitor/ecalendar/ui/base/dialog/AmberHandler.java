package cn.ralvitor.ecalendar.ui.base.dialog;

import android.os.Handler;
import android.os.Message;

import im.ecloud.ecalendar.pro.R;

final class AmberHandler extends Handler {
    final AmberDialog dialog;

    AmberHandler(AmberDialog amberDialog) {
        this.dialog = amberDialog;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1000:
                // The flag is read when the message is handled, so a toggle made before this
                // message runs is what gets drawn.
                if (this.dialog.settings.isAmberDialogShow()) {
                    this.dialog.selectedIcon.setImageResource(R.drawable.todo_true);
                    return;
                } else {
                    this.dialog.selectedIcon.setImageResource(R.drawable.todo_false);
                    return;
                }
            default:
                return;
        }
    }
}
