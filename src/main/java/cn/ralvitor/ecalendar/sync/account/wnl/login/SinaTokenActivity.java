/*
 * Signs in to Weibo through the OAuth2 authorization-code flow in a WebView, then sends any share
 * that was waiting for the sign-in. The WebView loads the authorize page. When it navigates to the
 * redirect URI, the code is taken from the query and exchanged on a worker thread. Afterwards, on
 * the UI thread, the pending share in the static shareParams map is posted and the screen closes.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ralvitor.ecalendar.sync.preferences.SinaTokenStore;
import cn.ralvitor.ecalendar.tools.share.WeiboShare;

import java.util.HashMap;

/**
 * Weibo OAuth2 sign-in in a WebView. The code from the redirect is exchanged for a token
 * (SinaTokenStore), then the share waiting in shareParams (shareMsg, localImg, netImg) is posted.
 */
public class SinaTokenActivity extends Activity {
    /**
     * Static, so it must be filled before this activity is started; it is cleared only after a
     * share has been posted.
     */
    public static HashMap<String, String> shareParams = new HashMap<>();

    static final String APP_KEY = "";
    static final String APP_SECRET = "";
    static final String REDIRECT_URI = "http://calendar.example/oauth/sina_callback";

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the redirect is intercepted; returning false lets the WebView load every
                // other page itself.
                if (url.startsWith(REDIRECT_URI)) {
                    onRedirect(Uri.parse(url).getQueryParameter("code"));
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl("https://api.weibo.com/oauth2/authorize?display=mobile&response_type=code&client_id="
                + APP_KEY + "&redirect_uri=" + Uri.encode(REDIRECT_URI));
    }

    final void onRedirect(final String code) {
        // A redirect without a code, as OAuth2 gives when access is denied, ends the screen with
        // no token request and no share.
        if (TextUtils.isEmpty(code)) {
            finish();
            return;
        }
        final SinaTokenStore store = new SinaTokenStore(APP_KEY, APP_SECRET, REDIRECT_URI, getApplicationContext());
        new Thread() {
            @Override
            public void run() {
                store.fetchAccessToken(code);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs only after fetchAccessToken has returned. Without a share message
                        // nothing is posted and shareParams is left as it is.
                        if (!TextUtils.isEmpty(shareParams.get("shareMsg"))) {
                            WeiboShare.getInstance(getApplicationContext()).share(shareParams.get("shareMsg"), "SINA",
                                    shareParams.get("localImg"), shareParams.get("netImg"), "");
                            shareParams.clear();
                        }
                        finish();
                    }
                });
            }
        }.start();
    }
}
