/*
 * Turns numbered messages from the Weibo share flow into on-screen feedback and callback calls on
 * the WeiboShare it was built with. It reads that object's appContext and callback fields and
 * replaces its progressDialog field. Codes 1005, 1008 and 1011 show a toast only when arg1 is
 * 1111, but they always call onFailure. Codes 20012 and 1010 always show a toast and then call
 * onFailure. Code 2 opens a progress dialog, code 1000 calls onSuccess, and any other code is
 * ignored.
 */
package cn.ralvitor.ecalendar.tools.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import im.ecloud.ecalendar.pro.R;

/*
 * 处理微博分享过程中的提示框、Toast 以及结果回调。
 */
final class ShareHandler extends Handler {
    /**
     * Owner whose context, callback and progress dialog every case reads or writes.
     */
    final WeiboShare sinaShare;

    ShareHandler(WeiboShare paramSinaShare) {
        sinaShare = paramSinaShare;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Each case returns on its own, so no case falls through into another.
        switch (msg.what) {
            default:
                return;
            // Codes 1005 and 1008 act the same way. The arg1 value 1111 turns the toast on, and
            // onFailure still runs when the toast is skipped.
            case 1005:
                if (msg.arg1 == 1111) {
                    Toast.makeText(sinaShare.appContext,
                            sinaShare.appContext.getResources().getString(R.string.share_failed), Toast.LENGTH_SHORT)
                            .show();
                }
                if (sinaShare.callback != null)
                    sinaShare.callback.onFailure();
                return;
            case 1008:
                if (msg.arg1 == 1111) {
                    Toast.makeText(sinaShare.appContext,
                            sinaShare.appContext.getResources().getString(R.string.share_failed), Toast.LENGTH_SHORT)
                            .show();
                }
                if (sinaShare.callback != null)
                    sinaShare.callback.onFailure();
                return;
            // Same as the two cases above, but the toast uses the more_share_38 text.
            case 1011:
                if (msg.arg1 == 1111) {
                    Toast.makeText(sinaShare.appContext,
                            sinaShare.appContext.getResources().getString(R.string.more_share_38), Toast.LENGTH_SHORT)
                            .show();
                }
                if (sinaShare.callback != null)
                    sinaShare.callback.onFailure();
                return;
            case 2:
                // The cast needs appContext to be an Activity, because a dialog cannot be shown
                // from a plain application context. Each code 2 creates a new dialog and
                // overwrites the field.
                sinaShare.progressDialog = new ProgressDialog((Activity) sinaShare.appContext);
                sinaShare.progressDialog.setCanceledOnTouchOutside(false);
                sinaShare.progressDialog
                        .setMessage(sinaShare.appContext.getResources().getString(R.string.posting));
                sinaShare.progressDialog.show();
                return;
            // Unlike the arg1-gated codes, this one always toasts.
            case 20012:
                Toast.makeText(sinaShare.appContext,
                        sinaShare.appContext.getResources().getString(R.string.share_failed), Toast.LENGTH_SHORT)
                        .show();
                if (sinaShare.callback != null)
                    sinaShare.callback.onFailure();
                return;
            // Shows the check-network text before the callback.
            case 1010:
                Toast.makeText(sinaShare.appContext, sinaShare.appContext.getResources().getString(R.string.checknet),
                        Toast.LENGTH_SHORT).show();
                if (sinaShare.callback != null)
                    sinaShare.callback.onFailure();
                return;
            // The only case that reports success, and it shows no toast.
            case 1000:
                if (sinaShare.callback != null)
                    sinaShare.callback.onSuccess();
                return;
        }
    }
}
