/*
 * Keeps GoogleLoginActivity's loading view in step with page loads: the view is shown when a page
 * starts and hidden when it finishes, and code 1 is posted to the activity's handler in both
 * cases. WebViewClient callbacks arrive on the UI thread, so the view is changed directly.
 */
package cn.ralvitor.ecalendar.sync.account.google;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class LoginWebViewClient extends WebViewClient {
    final GoogleLoginActivity activity;

    LoginWebViewClient(GoogleLoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onPageStarted(WebView view, String url,
                                    Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.handler.sendEmptyMessage(1);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        activity.loadingView.setVisibility(View.GONE);
        activity.handler.sendEmptyMessage(1);
        super.onPageFinished(view, url);
    }
}
