/*
 * Wraps the ETWebView's client to record two things. The first is whether a URL load followed a
 * touch, using touchPending set by WebTouchListener. The second is how long each URL stayed
 * current. Time is measured from one page start to the next. Example: page A starts at 1000 ms and
 * page B at 4000 ms, so loadTimes gets A mapped to 3000. Every callback then goes to
 * clientDelegate when set, otherwise to WebViewClient.
 */
package cn.ralvitor.ecalendar.ui.base;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 记录每个页面的停留时间，其余回调转发给 clientDelegate
 */
final class WebClientProxy extends WebViewClient {
    final ETWebView webView;

    WebClientProxy(final ETWebView webView) {
        super();
        this.webView = webView;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Latches once a load follows a touch-down; nothing in this class resets it.
        if(!webView.hasUserClick && webView.touchPending){
            webView.hasUserClick = true;
        }
        // Cleared on every load so one touch counts only toward the next load.
        webView.touchPending = false;
        return null != webView.clientDelegate
                ? webView.clientDelegate.shouldOverrideUrlLoading(view, url)
                : super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Zero means no page has started yet; the first page then records no time, since
        // currentUrl is still empty.
        if(0 == webView.pageStartTime){
            webView.pageStartTime = System.currentTimeMillis();
        }
        if(!TextUtils.isEmpty(webView.currentUrl)){
            webView.loadTimes.put(webView.currentUrl, System.currentTimeMillis() - webView.pageStartTime);
        }
        // Restarts the clock after recording, so the last page's time is stored only when another
        // page starts.
        webView.pageStartTime = System.currentTimeMillis();
        webView.currentUrl = url;
        if(null != webView.clientDelegate){
            webView.clientDelegate.onPageStarted(view, url, favicon);
        }else{
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        if(null != webView.clientDelegate){
            webView.clientDelegate.onPageFinished(view, url);
        }else{
            super.onPageFinished(view, url);
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if(null != webView.clientDelegate){
            webView.clientDelegate.onReceivedError(view, errorCode, description, failingUrl);
        }else{
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
