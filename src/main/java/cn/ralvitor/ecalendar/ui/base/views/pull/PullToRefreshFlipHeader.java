/*
 * Header view that shows pull progress in one centred row: a down arrow, a 24 dp spinner and a
 * text label. Each PullCallback event chooses whether the arrow or the spinner is shown, sets the
 * arrow's rotation, and picks one of three labels. The labels stay empty until onItemAction
 * supplies them. onRefresh hides the arrow and starts the spinner; onLoadMore stops the spinner
 * and restores the arrow, upright, with the pull label.
 */
package cn.ralvitor.ecalendar.ui.base.views.pull;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ui.base.views.loading.MaterialProgressView;

/**
 * Header type 1: an arrow that flips when a release would refresh, next to the label, and a
 * spinner while refreshing.
 */
final class PullToRefreshFlipHeader extends FrameLayout implements PullCallback {
    private final TextView arrowView;
    private final TextView labelView;
    private final MaterialProgressView progressView;
    /**
     * The three labels start empty, so the text stays blank until onItemAction runs.
     */
    private String releaseLabel = "";
    private String pullLabel = "";
    private String refreshingLabel = "";

    PullToRefreshFlipHeader(Context context) {
        super(context);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        arrowView = new TextView(context);
        arrowView.setText("\u2193");
        progressView = new MaterialProgressView(context);
        // 24 dp in pixels, for example 72 px at density 3. The spinner is laid out as a square of
        // this size.
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        progressView.setVisibility(GONE);
        labelView = new TextView(context);
        row.addView(arrowView);
        row.addView(progressView, new LinearLayout.LayoutParams(size, size));
        row.addView(labelView);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        arrowView.setOnClickListener(new HeaderClickListener(this));
        labelView.setOnClickListener(new FooterClickListener(this));
    }

    @Override
    public final void onStart() {
        // Only the arrow's rotation and the label change here. Arrow and spinner visibility are
        // left as the last event set them.
        arrowView.setRotation(0f);
        labelView.setText(pullLabel);
    }

    @Override
    public final void onFinish() {
        arrowView.setRotation(180f);
        labelView.setText(releaseLabel);
    }

    @Override
    public final void onRefresh() {
        arrowView.setVisibility(GONE);
        progressView.setVisibility(VISIBLE);
        progressView.start();
        labelView.setText(refreshingLabel);
    }

    @Override
    public final void onLoadMore() {
        // Stops the spin before hiding the spinner, so its draw loop does not keep requesting
        // frames.
        progressView.stop();
        progressView.setVisibility(GONE);
        arrowView.setVisibility(VISIBLE);
        arrowView.setRotation(0f);
        labelView.setText(pullLabel);
    }

    @Override
    public final void onError() {
    }

    @Override
    public final void onItemAction(String release, String pull, String refreshing) {
        releaseLabel = release;
        pullLabel = pull;
        refreshingLabel = refreshing;
        // Shows the pull label at once, whatever state the label was showing before.
        labelView.setText(pullLabel);
    }
}
