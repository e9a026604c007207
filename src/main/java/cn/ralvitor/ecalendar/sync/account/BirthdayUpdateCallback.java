/*
 * Completes a birthday upload started by BirthdayPickerListener. It shows the loading dialog on
 * start. On success it copies the captured date and calendar type into PersonalInfoActivity,
 * refreshes the text and saves both to AccountPrefs. On failure it only dismisses the dialog and
 * toasts.
 */
package cn.ralvitor.ecalendar.sync.account;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.social.ResultCallback;

import im.ecloud.ecalendar.pro.R;

final class BirthdayUpdateCallback implements ResultCallback {
    final int day;
    final boolean isNormal;
    final int month;
    final BirthdayPickerListener listener;
    final String birthday;
    final int year;

    /**
     * The values are captured at picker time. The activity fields keep the old birthday until
     * onSuccess runs.
     */
    BirthdayUpdateCallback(BirthdayPickerListener listener, int month, int day, int year, boolean isNormal, String birthday) {
        this.listener = listener;
        this.month = month;
        this.day = day;
        this.year = year;
        this.isNormal = isNormal;
        this.birthday = birthday;
    }

    @Override
    public final void onStart() {
        this.listener.activity.loadingDialog.show();
    }

    @Override
    public final void onSuccess(Object result) {
        // Order on success: mark the profile changed, close the dialog, update the in-memory
        // fields, then call updateBirthdayText, which reads those fields.
        PersonalInfoActivity.markProfileChanged(this.listener.activity);
        this.listener.activity.loadingDialog.dismiss();
        this.listener.activity.birthMonth = this.month;
        this.listener.activity.birthDay = this.day;
        this.listener.activity.birthYear = this.year;
        this.listener.activity.calendarType = this.isNormal ? 1 : 0;
        this.listener.activity.updateBirthdayText();
        // The stored type is the same 1/0 value just put in calendarType.
        AccountPrefs.getInstance(this.listener.activity.context).setUserIsNormal(this.listener.activity.calendarType);
        AccountPrefs.getInstance(this.listener.activity.context).setUserBirth(this.birthday);
        CalendarUtils.showToast(this.listener.activity.context, R.string.uploadsuccess);
    }

    @Override
    public final void onFailure(Object result) {
        // Nothing is stored on failure, so picking the same values again still differs from the
        // activity fields and uploads again.
        this.listener.activity.loadingDialog.dismiss();
        CalendarUtils.showToast(this.listener.activity.context, R.string.uploaderr);
    }
}
