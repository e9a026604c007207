/*
 * Runnable that builds and shows an alert dialog from the title, message and button text captured
 * at construction. Its positive button opens the action string as a URI through a VIEW intent.
 * Cancelling is handled by DES$1$2, which receives this runnable and can read its stored fields,
 * including the handler and the isMainLoop flag.
 */
package cn.ralvitor.ecalendar.common.libs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DES$1 implements Runnable {
    final Context ctx;
    final String title;
    final String message;
    final String btnText;
    final String action;
    final boolean isMainLoop;
    final Handler handler;

    DES$1(Context context, String title, String message, String btnText, String action, boolean isMainLoop, Handler handler) {
        this.ctx = context;
        this.title = title;
        this.message = message;
        this.btnText = btnText;
        this.action = action;
        this.isMainLoop = isMainLoop;
        this.handler = handler;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.ctx);
        builder.setTitle(this.title);
        builder.setMessage(this.message);
        builder.setPositiveButton(this.btnText, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                // Reports the click to the GrowingIO agent before the intent is started.
                VdsAgent.onClick(this, dialog, which);
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(action));
                    // NEW_TASK lets the start succeed even when ctx is not an Activity context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setOnCancelListener(new DES$1$2(this));
        AlertDialog dlg = builder.create();
        dlg.getWindow().setType(2003);
        if (dlg instanceof AlertDialog) {
            // Shows the dialog through the GrowingIO agent so the analytics SDK can track it.
            VdsAgent.showDialog(dlg);
        } else {
            dlg.show();
        }
    }
}
