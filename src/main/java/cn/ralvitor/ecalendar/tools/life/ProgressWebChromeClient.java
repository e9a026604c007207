/*
 * Hides the activity's loading view once a WebView page reports progress above 98, then passes the
 * update to the base class.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressWebChromeClient extends WebChromeClient {
    private final FeedBackDetailsActivity activity;

    ProgressWebChromeClient(FeedBackDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // Progress runs from 0 to 100, so only 99 and 100 hide the view; nothing here shows it
        // again.
        if (newProgress > 98) {
            this.activity.loadingView.setVisibility(View.GONE);
        }
        super.onProgressChanged(view, newProgress);
    }
}
