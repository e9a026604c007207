/*
 * Handles a tap in the picture source list: closes the dialog, then starts either the camera or
 * the album picker on the activity.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.tools.notebook.ListDialog;

/**
 * The picture source chooser: row 0 takes a photo, row 1 picks from the album.
 */
final class ImageChoiceListener implements AdapterView.OnItemClickListener {
    final DealImageActivity activity;
    final ListDialog dialog;

    ImageChoiceListener(DealImageActivity activity, ListDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        if (position == 0) {
            activity.openCamera();
        } else {
            activity.openLocalPictures();
        }
    }
}
