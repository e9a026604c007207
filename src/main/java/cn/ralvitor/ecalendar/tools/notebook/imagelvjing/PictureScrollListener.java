/*
 * Pauses image loading during flings. Scroll state 2 (fling) clears the activity's canLoadImage
 * flag, and states 1 (touch scroll) and 0 (idle) set it. On idle the grid is redrawn, so cells
 * bound during the fling are bound again with loading allowed.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.widget.AbsListView;

final class PictureScrollListener implements AbsListView.OnScrollListener {
    final SelectLocalPicturesActivity activity;

    PictureScrollListener(SelectLocalPicturesActivity selectLocalPicturesActivity) {
        this.activity = selectLocalPicturesActivity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
        if (i == 0) {
            this.activity.canLoadImage = true;
            this.activity.pictureAdapter.notifyDataSetChanged();
        } else if (i == 2) {
            this.activity.canLoadImage = false;
        } else if (i == 1) {
            this.activity.canLoadImage = true;
        }
    }

    @Override
    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
    }
}
