/*
 * Dialog choice that has the activity prepare its image files with false and then opens an image
 * picker on external storage images.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.content.Intent;
import android.provider.MediaStore;

import cn.ralvitor.ecalendar.ui.base.dialog.ChooseCallback;
import cn.ralvitor.ecalendar.ui.base.dialog.ChooseDialog;

final class PickImageAction extends ChooseCallback {
    final PersonalInfoActivity activity;

    PickImageAction(PersonalInfoActivity activity, ChooseDialog photoDialog) {
        super(photoDialog);
        this.activity = activity;
    }

    @Override
    public final void onChosen() {
        activity.prepareImageFiles(false);
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // Request code 101 lets onActivityResult tell this pick apart. If no app handles
            // ACTION_PICK, the exception is printed and nothing else happens.
            activity.startActivityForResult(intent, 101);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
