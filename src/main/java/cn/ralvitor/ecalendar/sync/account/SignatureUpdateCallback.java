/*
 * Handles the outcome of a profile upload for one string value in PersonalInfoActivity. The
 * loading dialog is shown for the request. On success the value is written into birthdayView and
 * stored with setUserBirth in AccountPrefs.
 */
package cn.ralvitor.ecalendar.sync.account;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.social.ResultCallback;

import im.ecloud.ecalendar.pro.R;

final class SignatureUpdateCallback implements ResultCallback {
    final PersonalInfoActivity activity;
    final String signature;

    SignatureUpdateCallback(PersonalInfoActivity activity, String signature) {
        this.activity = activity;
        this.signature = signature;
    }

    @Override
    public final void onStart() {
        this.activity.loadingDialog.show();
    }

    /**
     * On failure, at the end of this file, neither the view nor AccountPrefs changes.
     */
    @Override
    public final void onSuccess(Object result) {
        PersonalInfoActivity.markProfileChanged(this.activity);
        this.activity.loadingDialog.dismiss();
        this.activity.birthdayView.setText(this.signature);
        AccountPrefs.getInstance(this.activity.context).setUserBirth(this.signature);
        CalendarUtils.showToast(this.activity.context, R.string.uploadsuccess);
    }

    @Override
    public final void onFailure(Object result) {
        this.activity.loadingDialog.dismiss();
        CalendarUtils.showToast(this.activity.context, R.string.uploaderr);
    }
}
