package cn.ralvitor.ecalendar.ui.base.views.richedit;

import android.os.Handler;
import android.os.Message;
import android.text.Spanned;

final class MessageHandler extends Handler {
    final MyRichEditText editText;

    MessageHandler(MyRichEditText paramMyRichEditText) {
        this.editText = paramMyRichEditText;
    }

    /**
     * What 1 carries the parsed Spanned. It is appended after any existing text and the caret
     * moves to the start. Other codes are ignored.
     */
    public final void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            default:
                return;
            case 1:
                editText.append((Spanned) paramMessage.obj);
                editText.setSelection(0);
        }
    }
}
