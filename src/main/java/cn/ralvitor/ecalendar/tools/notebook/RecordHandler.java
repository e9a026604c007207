/*
 * Handler that writes RecordTimerTask's elapsed time into timeView. Only messages with what 1 are
 * handled; all others return at once.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

final class RecordHandler
extends Handler {
    final RecordFragment owner;

    RecordHandler(RecordFragment recordFragment) {
        this.owner = recordFragment;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            default: {
                return;
            }
            case 1:
        }
        TextView textView = this.owner.timeView;
        // Values from 0 to 9 get a leading zero. For example, arg1 3 and arg2 7 give 03:07, while
        // 12 and 45 give 12:45.
        String minutesText = message.arg1 >= 0 && message.arg1 <= 9 ? "0" + String.valueOf(message.arg1) : String.valueOf(message.arg1);
        String secondsText = message.arg2 >= 0 && message.arg2 <= 9 ? "0" + String.valueOf(message.arg2) : String.valueOf(message.arg2);
        textView.setText(minutesText + ":" + secondsText);
    }
}
