/*
 * Shows a text header above pulled content. It inflates the pull_to_refresh_header layout into
 * itself and switches its main label among three strings as PullCallback events arrive.
 * PullToRefreshRelativeLayout drives it in this order: onStart while a drag is short of the header
 * height, onFinish once the drag passes it, and onRefresh on a release past it. It also calls
 * onError on moves made while the content is offset and the header is not held open, and
 * onLoadMore after the closing animation ends. The three strings come from the constructor and can
 * be replaced later through onItemAction.
 */
package cn.ralvitor.ecalendar.ui.base.views.pull;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ui.base.views.loading.MaterialProgressView;

import im.ecloud.ecalendar.pro.R;

public final class PullToRefreshHeaderView extends FrameLayout implements PullCallback {
    private final TextView labelView;
    private final TextView subLabelView;
    private MaterialProgressView progressView;
    private String releaseLabel;
    private String pullLabel;
    private String refreshingLabel;
    private String releaseSubLabel;
    private String pullSubLabel;
    private String refreshingSubLabel;
    private boolean subLabelEnabled = true;

    public PullToRefreshHeaderView(Context context, String release, String pullLabel, String refreshLabel) {
        super(context);

        // Passing this as root attaches the inflated layout to this FrameLayout, so the returned
        // group is the header itself.
        ViewGroup header = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this);
        labelView = (TextView) header.findViewById(R.id.pull_to_refresh_text);
        subLabelView = (TextView) header.findViewById(R.id.pull_to_refresh_text_sub);
        // INVISIBLE rather than GONE keeps the sub-label's space in the layout while it shows
        // nothing.
        subLabelView.setVisibility(View.INVISIBLE);
        progressView = (MaterialProgressView) header.findViewById(R.id.loadingView);

        releaseLabel = release;
        this.pullLabel = pullLabel;
        refreshingLabel = refreshLabel;
        labelView.setText(pullLabel);
    }

    public final void resetLabel() {
        labelView.setText(pullLabel);
    }

    @Override
    public final void onStart() {
        labelView.setText(pullLabel);
        if (!TextUtils.isEmpty(pullSubLabel)) {
            subLabelView.setVisibility(View.VISIBLE);
            subLabelView.setText(pullSubLabel);
        }
    }

    @Override
    public final void onFinish() {
        labelView.setText(releaseLabel);
        if (!TextUtils.isEmpty(releaseSubLabel)) {
            subLabelView.setVisibility(View.VISIBLE);
            subLabelView.setText(releaseSubLabel);
        }
    }

    @Override
    public final void onRefresh() {
        labelView.setText(refreshingLabel);
        if (!TextUtils.isEmpty(refreshingSubLabel)) {
            subLabelView.setVisibility(View.VISIBLE);
            subLabelView.setText(refreshingSubLabel);
        }
    }

    @Override
    public final void onLoadMore() {
        // Stops the spinner that onError started and puts the pull text back, readying the header
        // for the next drag.
        progressView.stop();
        resetLabel();
    }

    @Override
    public final void onError() {
        // Only starts the spinner; the label is left as it is.
        progressView.start();
    }

    @Override
    public final void onItemAction(String release, String pullLabel, String refreshLabel) {
        // Replaces all three labels and shows the new pull text at once, whatever state the header
        // was in.
        releaseLabel = release;
        this.pullLabel = pullLabel;
        refreshingLabel = refreshLabel;
        resetLabel();
    }

    public final void setLabelTextColor(int color) {
        labelView.setTextColor(color);
    }

}
