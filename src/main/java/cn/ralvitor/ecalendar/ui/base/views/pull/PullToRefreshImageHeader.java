/*
 * Header holding only a centred 24 dp MaterialProgressView. onRefresh and onError start it,
 * onLoadMore stops it, and the remaining callbacks leave it as it is. There is no arrow or label,
 * so the text passed to onItemAction is dropped.
 */
package cn.ralvitor.ecalendar.ui.base.views.pull;

import android.content.Context;
import android.widget.FrameLayout;

import cn.ralvitor.ecalendar.ui.base.views.loading.MaterialProgressView;

/**
 * Header type 2: only a spinner, turning from the first pull until the header settles back.
 */
final class PullToRefreshImageHeader extends FrameLayout implements PullCallback {
    private final MaterialProgressView progressView;

    PullToRefreshImageHeader(Context context) {
        super(context);
        progressView = new MaterialProgressView(context);
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(size, size);
        lp.gravity = android.view.Gravity.CENTER;
        addView(progressView, lp);
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onRefresh() {
        // Starting an already running spinner only requests a redraw, so the arc keeps its current
        // angle.
        progressView.start();
    }

    @Override
    public final void onLoadMore() {
        // Once stopped, the arc stays drawn at its last angle rather than disappearing.
        progressView.stop();
    }

    @Override
    public final void onError() {
        progressView.start();
    }

    @Override
    public final void onItemAction(String release, String pull, String refreshing) {
    }
}
