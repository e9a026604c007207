/*
 * WebView client that never lets the WebView follow a link itself. Any non-empty URL opens in
 * WebViewActivity through the webUrl extra. Returning true stops the load in this view, and an
 * empty URL is simply dropped.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ralvitor.ecalendar.WebViewActivity;

final class ExternalLinkClient extends WebViewClient {
    private final FeedBackDetailsActivity activity;

    ExternalLinkClient(FeedBackDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent webViewIntent = new Intent(this.activity.appContext, WebViewActivity.class);
            webViewIntent.putExtra("webUrl", url);
            this.activity.startActivity(webViewIntent);
        }
        return true;
    }
}
