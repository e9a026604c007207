/*
 * Watches the QQ OAuth page in QQTokenActivity: every finished page sends what 3 to the activity's
 * handler, and a load of the callback URL is intercepted to extract the access token.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ralvitor.ecalendar.common.MLog;

final class QqOAuthWebViewClient extends WebViewClient {
    final QQTokenActivity activity;

    QqOAuthWebViewClient(QQTokenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        this.activity.handler.sendEmptyMessage(3);
        super.onPageFinished(view, url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Only the part before any query or fragment is logged, which keeps the token out of the
        // log.
        MLog.d("WebView url=====>" + url.replaceAll("[?#].*", ""));
        if (url.startsWith("http://calendar.example/oauth/qq_callback")) {
            // The callback URL carries the access token followed by its lifetime
            int accessTokenStartIndex = url.indexOf("access_token=");
            int expiresInIndex = url.indexOf("&expires_in=");
            // The offsets 13 and 12 are the lengths of "access_token=" and "&expires_in=", so the
            // token is the text between the two markers and the lifetime is everything after the
            // second; both markers must be present, in that order.
            this.activity.accessToken = url.substring(13 + accessTokenStartIndex, expiresInIndex);
            MLog.e("qq_login", "token received");
            String expiresIn = url.substring(expiresInIndex + 12);
            // qqAuth only takes the new token when it has none yet; handleAccessToken still gets
            // the token just read.
            if (TextUtils.isEmpty(this.activity.qqAuth.getAccessToken())) {
                this.activity.qqAuth.setAccessToken(this.activity.accessToken);
                this.activity.qqAuth.setExpiresIn(expiresIn);
            }
            this.activity.handleAccessToken(this.activity.accessToken);
            // Loading stops and the WebView is hidden (8 is View.GONE), so the callback page is
            // never shown.
            view.stopLoading();
            this.activity.webView.setVisibility(8);
        }
        super.onPageStarted(view, url, favicon);
    }
}
