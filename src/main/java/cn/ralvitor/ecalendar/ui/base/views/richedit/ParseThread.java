/*
 * Parses note HTML off the UI thread. run converts the string with SpannedHtmlWriter.fromHtml,
 * using the editor's spanHelper and the activity, posts the result as a what-1 message to
 * editor.uiHandler for appending, and then sends empty message 15 to the caller's handler.
 */
package cn.ralvitor.ecalendar.ui.base.views.richedit;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ParseThread extends Thread {
    final MyRichEditText editor;
    final String html;
    final Activity activity;
    final Handler handler;

    ParseThread(MyRichEditText richEdit, String html, Activity activity, Handler handler) {
        this.editor = richEdit;
        this.html = html;
        this.activity = activity;
        this.handler = handler;
    }

    public final void run() {
        super.run();
        Looper.prepare();
        Message message = this.editor.uiHandler.obtainMessage();
        message.what = 1;
        message.obj = SpannedHtmlWriter.fromHtml(html,editor.spanHelper,activity);
        this.editor.uiHandler.sendMessage(message);
        handler.sendEmptyMessage(15);
    }
}
