/*
 * Handles the save and back buttons of an ImageViewer. Save writes the picture at currentPosition
 * in picPathList and toasts the outcome. Back returns selectedPositions as the result when
 * hasSelection is set, then finishes.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

/// the listener to monitor default viewing button click event
final class ImageViewerClickListener implements View.OnClickListener {
    final ImageViewer viewer;

    ImageViewerClickListener(ImageViewer imageViewer) {
        this.viewer = imageViewer;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        /// 保存按钮
        if (view == this.viewer.saveButton) {
        	if(CalendarUtils.savePicture(viewer, viewer.picPathList.get(viewer.currentPosition))) {
        		CalendarUtils.showToast(viewer, R.string.Saved_successfully);
        	} else {
        		CalendarUtils.showToast(viewer, R.string.Failed_to_Save);
        	}
        } else if (view == this.viewer.backButton) {
            /// returning
            if (this.viewer.hasSelection) {
                // trimToSize only shrinks capacity; the list contents put into the Intent are
                // unchanged.
                this.viewer.selectedPositions.trimToSize();
                Intent intent = new Intent();
                intent.putIntegerArrayListExtra("positionArray", this.viewer.selectedPositions);
                // -1 is Activity.RESULT_OK; with no selection, no result is set before finishing.
                this.viewer.setResult(-1, intent);
            }
            this.viewer.finish();
        }
    }
}
