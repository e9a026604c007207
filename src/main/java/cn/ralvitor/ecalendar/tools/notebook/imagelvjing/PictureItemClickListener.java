/*
 * Handles taps on the picture grid. In the all-pictures folder the first cell starts the camera.
 * In single-select mode the tapped picture replaces the selection and a preview opens. Otherwise
 * the tap toggles the item in a multi-selection capped at maxCount, which also counts the
 * existingCount pictures already attached. selectedPaths and selectedOrientations are added to and
 * removed from together, and after each toggle the confirm button and the counter text are updated
 * to match.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

final class PictureItemClickListener implements AdapterView.OnItemClickListener {
    final SelectLocalPicturesActivity activity;

    PictureItemClickListener(SelectLocalPicturesActivity selectLocalPicturesActivity) {
        this.activity = selectLocalPicturesActivity;
    }

    @Override
    @Instrumented
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        VdsAgent.onItemClick(this, adapterView, view, i, j);
        // The position indexes activity.pictures, the same list the adapter shows, so in the
        // all-pictures folder position 0 is the camera item.
        PictureSelectState pictureSelectState = this.activity.pictures.get(i);
        if (this.activity.selectedFolderIndex == 0 && i == 0) {
            // first cell of the "all" folder is the camera entry
            this.activity.takePhoto();
        } else if (this.activity.isSingleSelect) {
            this.activity.selectedPaths.clear();
            this.activity.selectedPaths.add(pictureSelectState.text);
            this.activity.selectedOrientations.clear();
            // The item's count field is passed on as the orientation.
            this.activity.selectedOrientations.add(Integer.valueOf(pictureSelectState.count));
            PreviewPhotoActivity.start(this.activity, pictureSelectState.text, this.activity.previewMode);
        } else {
            // The flag is flipped first and the grid redrawn, and the branches below then read the
            // new state.
            pictureSelectState.checked = !pictureSelectState.checked;
            this.activity.pictureAdapter.notifyDataSetChanged();
            if (!pictureSelectState.checked) {
                // Unchecking removes the first matching path and the orientation at the same
                // index.
                for (int index = 0; index < this.activity.selectedPaths.size(); index++) {
                    if (this.activity.selectedPaths.get(index).equals(pictureSelectState.text)) {
                        this.activity.selectedPaths.remove(index);
                        this.activity.selectedOrientations.remove(index);
                        break;
                    }
                }
            } else if (this.activity.maxCount > this.activity.selectedPaths.size() + this.activity.existingCount) {
                this.activity.selectedPaths.add(pictureSelectState.text);
                this.activity.selectedOrientations.add(Integer.valueOf(pictureSelectState.count));
            } else {
                // When the limit is reached the flip is undone, so the item stays unchecked, and a
                // toast reports the limit.
                pictureSelectState.checked = !pictureSelectState.checked;
                CalendarUtils.showToast(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.select_picture_full));
            }
            if (this.activity.selectedPaths.size() != 0) {
                this.activity.confirmButton.setEnabled(true);
                this.activity.selectCountView.setVisibility(0);
                // The counter shows new plus existing pictures over the cap; 3 new and 2 existing
                // with a cap of 9 gives "(5/9)".
                this.activity.selectCountView.setText("(" + (this.activity.selectedPaths.size() + this.activity.existingCount) + "/" + this.activity.maxCount + ")");
                this.activity.confirmTextView.setTextColor(this.activity.getResources().getColor(R.color.new_gray1));
                return;
            }
            // With no new pick, confirm is disabled. The counter stays visible only when pictures
            // were already attached, showing for example "(2/9)".
            this.activity.confirmButton.setEnabled(false);
            if (this.activity.existingCount <= 0) {
                this.activity.selectCountView.setVisibility(8);
            } else {
                this.activity.selectCountView.setVisibility(0);
                this.activity.selectCountView.setText("(" + (this.activity.selectedPaths.size() + this.activity.existingCount) + "/" + this.activity.maxCount + ")");
            }
            this.activity.confirmTextView.setTextColor(this.activity.getResources().getColor(R.color.white));
        }
    }
}
