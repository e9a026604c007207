/*
 * Keeps the import activity's loading flag in step with the list's scroll state, so the adapter
 * can pass that flag to the image loader with each icon request.
 */
package cn.ralvitor.ecalendar.settings;

import android.widget.AbsListView;

final class FaceBookBirthdayScrollListener implements AbsListView.OnScrollListener {
    final ImportFaceBookBirthdayActivity activity;

    FaceBookBirthdayScrollListener(ImportFaceBookBirthdayActivity importFaceBookBirthdayActivity) {
        this.activity = importFaceBookBirthdayActivity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView i, int scrollState) {
        // These are the AbsListView scroll states: 0 is idle, 1 is touch scrolling and 2 is fling;
        // only a fling sets loading to true.
        if (scrollState == 0) {
            this.activity.loading = false;
        } else if (scrollState == 2) {
            this.activity.loading = true;
        } else if (scrollState == 1) {
            this.activity.loading = false;
        }
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
