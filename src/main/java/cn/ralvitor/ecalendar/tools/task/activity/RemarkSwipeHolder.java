/*
 * Holder that bundles the views of one swipeable remark row: the info and status areas, the image
 * with its error icon and progress bar, two text views and the delete action. It also keeps its
 * RemarkListAdapter.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.CustomETNetImageView;
import cn.ralvitor.ecalendar.ui.base.views.swipelayout.SwipeLayout;

final class RemarkSwipeHolder {
    RelativeLayout infoLayout;
    SwipeLayout swipeLayout;
    RelativeLayout statusLayout;
    CustomETNetImageView imageView;
    ImageView errorIcon;
    ProgressBar progressBar;
    TextView textView;
    TextView deleteImageText;
    View actionDelete;
    final RemarkListAdapter adapter;

    RemarkSwipeHolder(RemarkListAdapter adapter) {
        this.adapter = adapter;
    }
}
