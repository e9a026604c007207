/*
 * Handles the outcome of a profile upload for one string value in PersonalInfoActivity. The
 * loading dialog is shown on start. On success the profile is marked changed, the dialog closed,
 * the value shown in signatureView and stored with setPersonalSign. On failure only the dialog
 * closes and an error toast appears.
 */
package cn.ralvitor.ecalendar.sync.account;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.social.ResultCallback;

import im.ecloud.ecalendar.pro.R;

final class EmailUpdateCallback implements ResultCallback {
    final PersonalInfoActivity activity;
    final String email;

    EmailUpdateCallback(PersonalInfoActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public final void onStart() {
        this.activity.loadingDialog.show();
    }

    /**
     * The view and the stored value change only here, so a failed upload leaves both as they were.
     */
    @Override
    public final void onSuccess(Object result) {
        PersonalInfoActivity.markProfileChanged(this.activity);
        this.activity.loadingDialog.dismiss();
        this.activity.signatureView.setText(this.email);
        AccountPrefs.getInstance(this.activity.context).setPersonalSign(this.email);
        CalendarUtils.showToast(this.activity.context, R.string.uploadsuccess);
    }

    @Override
    public final void onFailure(Object result) {
        this.activity.loadingDialog.dismiss();
        CalendarUtils.showToast(this.activity.context, R.string.uploaderr);
    }
}
