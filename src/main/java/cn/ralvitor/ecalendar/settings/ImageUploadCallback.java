/*
 * Reports the result of an image submission. On success it posts message 1002 with urls under the
 * key "image", and SecretaryHandler turns that into a picture entry; on failure it shows a toast
 * and closes loadingDialog.
 */
package cn.ralvitor.ecalendar.settings;

import android.os.Bundle;
import android.os.Message;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.social.ResultCallback;

final class ImageUploadCallback implements ResultCallback {
    final MySecretaryActivity activity;
    final String[] urls;

    ImageUploadCallback(MySecretaryActivity mySecretaryActivity, String[] urls) {
        this.activity = mySecretaryActivity;
        this.urls = urls;
    }

    @Override
    public final void onStart() {
    }

    /**
     * The result object is ignored; the URLs captured at construction are what gets shown.
     */
    @Override
    public final void onSuccess(Object obj) {
        Message message = this.activity.handler.obtainMessage(1002);
        Bundle bundle = new Bundle();
        bundle.putStringArray("image", this.urls);
        message.setData(bundle);
        this.activity.handler.sendMessage(message);
    }

    @Override
    public final void onFailure(Object obj) {
        CalendarUtils.showToast(this.activity.appContext, "uploaderr");
        if (this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.dismiss();
        }
    }
}
