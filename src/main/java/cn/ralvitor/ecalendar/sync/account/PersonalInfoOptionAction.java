/*
 * Dialog choice that prepares image files with true and then starts taking a photo;
 * PickImageAction is the gallery counterpart and passes false.
 */
package cn.ralvitor.ecalendar.sync.account;

import cn.ralvitor.ecalendar.ui.base.dialog.ChooseCallback;
import cn.ralvitor.ecalendar.ui.base.dialog.ChooseDialog;

final class PersonalInfoOptionAction extends ChooseCallback {
    final PersonalInfoActivity activity;

    PersonalInfoOptionAction(PersonalInfoActivity activity, ChooseDialog photoDialog) {
        super(photoDialog);
        this.activity = activity;
    }

    @Override
    public final void onChosen() {
        activity.prepareImageFiles(true);
        activity.takePhoto();
    }
}
