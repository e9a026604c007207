/*
 * Handles the outcome of a profile upload for one text value in PersonalInfoActivity. The loading
 * dialog spans the request. Only on success is the value put into companyView and saved with
 * setCompany in AccountPrefs.
 */
package cn.ralvitor.ecalendar.sync.account;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.social.ResultCallback;

import im.ecloud.ecalendar.pro.R;

final class NicknameUpdateCallback implements ResultCallback {
    final PersonalInfoActivity activity;
    final String nickname;

    NicknameUpdateCallback(PersonalInfoActivity activity, String nickname) {
        this.activity = activity;
        this.nickname = nickname;
    }

    @Override
    public final void onStart() {
        this.activity.loadingDialog.show();
    }

    /**
     * The profile is marked changed before the dialog is dismissed, and the view update and
     * persistence follow.
     */
    @Override
    public final void onSuccess(Object result) {
        PersonalInfoActivity.markProfileChanged(this.activity);
        this.activity.loadingDialog.dismiss();
        this.activity.companyView.setText(this.nickname);
        AccountPrefs.getInstance(this.activity.context).setCompany(this.nickname);
        CalendarUtils.showToast(this.activity.context, R.string.uploadsuccess);
    }

    @Override
    public final void onFailure(Object result) {
        this.activity.loadingDialog.dismiss();
        CalendarUtils.showToast(this.activity.context, R.string.uploaderr);
    }
}
