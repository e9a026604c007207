/*
 * Reports a text submission. onStart shows loadingDialog; success posts 3004 with the text so
 * SecretaryHandler adds it to the list, then clears commentEdit and hides the keyboard; failure
 * shows a toast. Both outcomes close the dialog.
 */
package cn.ralvitor.ecalendar.settings;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.social.ResultCallback;

final class SecretaryTextUploadCallback implements ResultCallback {
    final MySecretaryActivity activity;
    final String text;

    SecretaryTextUploadCallback(MySecretaryActivity mySecretaryActivity, String text) {
        this.activity = mySecretaryActivity;
        this.text = text;
    }

    @Override
    public final void onStart() {
        this.activity.loadingDialog.show();
    }

    @Override
    public final void onSuccess(Object obj) {
        // The posted text is the one captured at construction, not anything from the server
        // result, and the input is cleared only on success, so a failure keeps what was typed.
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(3004, this.text));
        this.activity.commentEdit.setText("");
        CalendarUtils.hideKeyboard(this.activity.appContext, this.activity.commentEdit.getWindowToken());
        if (this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.dismiss();
        }
    }

    @Override
    public final void onFailure(Object obj) {
        CalendarUtils.showToast(this.activity.appContext, "uploaderr");
        if (this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.dismiss();
        }
    }
}
