/*
 * Completes the avatar upload chain: LogoUploadThread uploads the photo, posts
 * LogoUploadRefreshTask, and that calls PersonalInfoActivity.uploadAvatar. This callback then
 * reports the outcome with the loading dialog and a toast.
 */
package cn.ralvitor.ecalendar.sync.account;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.social.ResultCallback;

import im.ecloud.ecalendar.pro.R;

/**
 * Stores activity.avatarUrl, the value LogoUploadThread set, and only on success. Here the dialog is
 * dismissed before markProfileChanged runs.
 */
final class LogoUpdateCallback implements ResultCallback {
    final PersonalInfoActivity activity;

    LogoUpdateCallback(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        this.activity.loadingDialog.show();
    }

    @Override
    public final void onSuccess(Object result) {
        this.activity.loadingDialog.dismiss();
        // avatarUrl is read at callback time. It holds whatever LogoUploadThread last assigned,
        // possibly the empty string.
        AccountPrefs.getInstance(this.activity.context).setUserLogo(this.activity.avatarUrl);
        PersonalInfoActivity.markProfileChanged(this.activity);
        CalendarUtils.showToast(this.activity.context, R.string.uploadsuccess);
    }

    @Override
    public final void onFailure(Object result) {
        // On failure the stored logo is left as it was.
        this.activity.loadingDialog.dismiss();
        CalendarUtils.showToast(this.activity.context, R.string.uploaderr);
    }
}
