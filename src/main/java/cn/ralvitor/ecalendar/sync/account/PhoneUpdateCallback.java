/*
 * Handles the outcome of a profile upload for one string value in PersonalInfoActivity. The
 * loading dialog is shown for the request. On success the value goes into nickNameView and is
 * stored with setUserNick.
 */
package cn.ralvitor.ecalendar.sync.account;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.social.ResultCallback;

import im.ecloud.ecalendar.pro.R;

final class PhoneUpdateCallback implements ResultCallback {
    final PersonalInfoActivity activity;
    final String phone;

    PhoneUpdateCallback(PersonalInfoActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public final void onStart() {
        this.activity.loadingDialog.show();
    }

    /**
     * Both the view and the stored nickname change only after the server reports success.
     */
    @Override
    public final void onSuccess(Object result) {
        PersonalInfoActivity.markProfileChanged(this.activity);
        this.activity.loadingDialog.dismiss();
        this.activity.nickNameView.setText(this.phone);
        AccountPrefs.getInstance(this.activity.context).setUserNick(this.phone);
        CalendarUtils.showToast(this.activity.context, R.string.uploadsuccess);
    }

    @Override
    public final void onFailure(Object result) {
        this.activity.loadingDialog.dismiss();
        CalendarUtils.showToast(this.activity.context, R.string.uploaderr);
    }
}
