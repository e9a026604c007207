/*
 * Applies a gender change to PersonalInfoActivity once its upload finishes. The loading dialog
 * opens on start and closes on either outcome. Only success updates genderView and the stored sex
 * in AccountPrefs, then shows a success toast.
 */
package cn.ralvitor.ecalendar.sync.account;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.social.ResultCallback;

import im.ecloud.ecalendar.pro.R;

final class GenderUpdateCallback implements ResultCallback {
    final PersonalInfoActivity activity;
    final int gender;

    GenderUpdateCallback(PersonalInfoActivity activity, int gender) {
        this.activity = activity;
        this.gender = gender;
    }

    @Override
    public final void onStart() {
        this.activity.loadingDialog.show();
    }

    @Override
    public final void onSuccess(Object result) {
        PersonalInfoActivity.markProfileChanged(this.activity);
        this.activity.loadingDialog.dismiss();
        // gender 0 shows sex_female, and every other value, such as 1, shows sex_male. The same
        // int is stored as is.
        this.activity.genderView.setText(this.activity.context.getString(this.gender == 0 ? R.string.sex_female : R.string.sex_male));
        AccountPrefs.getInstance(this.activity.context).setUserSex(this.gender);
        CalendarUtils.showToast(this.activity.context, R.string.uploadsuccess);
    }

    @Override
    public final void onFailure(Object result) {
        this.activity.loadingDialog.dismiss();
        CalendarUtils.showToast(this.activity.context, R.string.uploaderr);
    }
}
