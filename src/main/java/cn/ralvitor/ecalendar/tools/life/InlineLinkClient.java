/*
 * WebView client for the post body. The page navigates in place until the user has touched it;
 * after that, any link opens in WebViewActivity. It always returns true, so the WebView never
 * loads a URL on its own, and in-place loads go through loadUrl.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ralvitor.ecalendar.WebViewActivity;

final class InlineLinkClient extends WebViewClient {
    private final FeedBackDetailsActivity activity;

    InlineLinkClient(FeedBackDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            // URLs that arrive before the user touches the page load here. After that, links open
            // in WebViewActivity.
            if (this.activity.webView.hasUserClick) {
                Intent webViewIntent = new Intent(this.activity.appContext, WebViewActivity.class);
                webViewIntent.putExtra("webUrl", url);
                this.activity.startActivity(webViewIntent);
            } else {
                view.loadUrl(url);
            }
        }
        // An empty URL is consumed without loading anything.
        return true;
    }
}
