/*
 * Routes every link the WebView tries to open through WebViewActivity.handleUrl, counting each as
 * one step in historyDepth; connection-level load errors switch to a bundled error page.
 */
package cn.ralvitor.ecalendar;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Intercepts URL navigation — handles all URLs within the WebView. */
final class WebViewNavigationClient extends WebViewClient {
    final WebViewActivity activity;

    WebViewNavigationClient(WebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView v, String url) {
        this.activity.historyDepth++;
        this.activity.handleUrl(this.activity.webView, url);
        // Returning true stops the WebView from loading the URL itself.
        return true;
    }

    @Override
    public final void onReceivedError(WebView v, int errorCode, String description, String failingUrl) {
        // WebViewClient's ERROR_ constants are negative, so only those codes load the local error
        // page.
        if(errorCode < 0) {
            this.activity.handleUrl(this.activity.webView, "file:///android_asset/error.html");
        }
        super.onReceivedError(v, errorCode, description, failingUrl);
    }
}
