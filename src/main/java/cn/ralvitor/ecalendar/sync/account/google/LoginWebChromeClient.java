/*
 * Watches page titles in GoogleLoginActivity for code=. When one appears it stops and hides the
 * WebView and starts TokenFetchThread with the text after code= and a new GoogleAccountManager
 * bound to the activity.
 */
package cn.ralvitor.ecalendar.sync.account.google;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class LoginWebChromeClient extends WebChromeClient {
    final GoogleLoginActivity activity;

    LoginWebChromeClient(GoogleLoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (title.contains("code=")) {
            GoogleAccountManager manager = new GoogleAccountManager(
                    activity);
            activity.webView.stopLoading();
            activity.webView.setVisibility(View.GONE);
            // The code starts five characters after the match, the length of code=, so a title
            // such as done code=xyz yields xyz.
            int index = title.indexOf("code=");
            String code = title.substring(index + 5);
            new TokenFetchThread(this, code, manager).start();
        }
    }
}
