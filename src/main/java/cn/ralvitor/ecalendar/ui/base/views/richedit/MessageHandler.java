/*
 * On its Handler thread, a message with what 1 appends the parsed Spanned in obj to the editor and
 * moves the cursor to the start; other codes are ignored.
 */
package cn.ralvitor.ecalendar.ui.base.views.richedit;

import android.os.Handler;
import android.os.Message;
import android.text.Spanned;

final class MessageHandler extends Handler {
    final MyRichEditText editText;

    MessageHandler(MyRichEditText editText) {
        this.editText = editText;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                return;
            case 1:
                editText.append((Spanned) msg.obj);
                editText.setSelection(0);
        }
    }
}
