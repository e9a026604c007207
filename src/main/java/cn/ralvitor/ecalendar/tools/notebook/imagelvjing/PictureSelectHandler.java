/*
 * Receives numbered messages from the picture and folder loaders of SelectLocalPicturesActivity
 * and applies them on the handler's thread. Message 2 creates the folder adapter the first time
 * and refreshes it after that. Message 6 starts loadPictures. Messages 14 and 15 bracket a picture
 * load, and 15 carries the loaded list as obj. Message 5 shows a toast, 3 refreshes the folder
 * list, and 22 sets RESULT_CANCELED. Other codes do nothing.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

final class PictureSelectHandler extends Handler {
    final SelectLocalPicturesActivity activity;

    PictureSelectHandler(SelectLocalPicturesActivity selectLocalPicturesActivity) {
        this.activity = selectLocalPicturesActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 2:
                // The first message 2 binds the adapter to the list view. Later ones only notify
                // it, because the adapter reads activity.folders directly.
                if (this.activity.folderAdapter == null) {
                    this.activity.folderAdapter = new FolderAdapter(this.activity);
                    this.activity.folderListView.setAdapter(this.activity.folderAdapter);
                    break;
                }
                this.activity.folderAdapter.notifyDataSetChanged();
                break;
            case 3:
                if (this.activity.folderAdapter != null) {
                    this.activity.folderAdapter.notifyDataSetChanged();
                }
                break;
            case 5:
                CalendarUtils.showToast((Context) this.activity, this.activity.getResources().getString(R.string.not_found_capture));
                break;
            case 6:
                this.activity.loadPictures();
                break;
            case 14:
                this.activity.loadingView.setVisibility(0);
                break;
            case 15:
                this.activity.loadingView.setVisibility(8);
                // The posted list becomes both activity.pictures and the adapter's list, so a
                // click position indexes the same list the grid shows.
                this.activity.pictures = (ArrayList) message.obj;
                if (this.activity.pictureAdapter == null) {
                    this.activity.pictureAdapter = new PictureAdapter(this.activity);
                    this.activity.pictureAdapter.setItems(this.activity.pictures);
                    this.activity.pictureGridView.setAdapter(this.activity.pictureAdapter);
                    break;
                }
                this.activity.pictureAdapter.setItems(this.activity.pictures);
                this.activity.pictureAdapter.notifyDataSetChanged();
                break;
            case 22:
                this.activity.setResult(0);
                break;
            default:
                break;
        }
    }
}
