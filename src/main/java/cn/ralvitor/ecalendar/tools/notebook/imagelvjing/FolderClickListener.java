/*
 * Handles a tap in the folder list. It records the chosen folder's name and index on the activity,
 * redraws the folder list and sets the title to the folder name, or to the note_all string for
 * index 0. It then reloads the picture grid for that folder and closes the folder panel.
 * loadPictures reads selectedFolderIndex and selectedFolderName, so both are set before it is
 * called.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

final class FolderClickListener implements AdapterView.OnItemClickListener {
    final SelectLocalPicturesActivity activity;

    FolderClickListener(SelectLocalPicturesActivity selectLocalPicturesActivity) {
        this.activity = selectLocalPicturesActivity;
    }

    @Override
    @Instrumented
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        VdsAgent.onItemClick(this, adapterView, view, i, j);
        this.activity.selectedFolderName = this.activity.folders.get(i).name;
        this.activity.selectedFolderIndex = i;
        if (this.activity.folderAdapter != null) {
            this.activity.folderAdapter.notifyDataSetChanged();
        }
        if (this.activity.selectedFolderIndex == 0) {
            this.activity.folderNameView.setText(this.activity.getResources().getString(R.string.note_all));
        } else {
            this.activity.folderNameView.setText(this.activity.selectedFolderName);
        }
        this.activity.loadPictures();
        this.activity.hideFolderList();
        // The grid is turned back on once the panel is closing.
        this.activity.pictureGridView.setEnabled(true);
    }
}
