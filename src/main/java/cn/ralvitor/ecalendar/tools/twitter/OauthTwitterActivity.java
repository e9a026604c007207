/*
 * Runs the Twitter sign-in inside a WebView and hands each network step to a worker thread.
 * onCreate fetches a request token and loads the consent page. When the page redirects to
 * CALLBACK, the client intercepts it and fetchAccessToken trades the token and verifier for an
 * access token. requestSecret carries the request token's secret from the first thread to the
 * second. Worker threads report only through handler messages, which run on the main thread and
 * decide whether to finish or share; the static share fields must be set before the activity
 * starts with requestType 1.
 */
package cn.ralvitor.ecalendar.tools.twitter;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.preferences.TwitterTokenStore;
import cn.ralvitor.ecalendar.tools.share.ShareCallback;
import cn.ralvitor.ecalendar.tools.share.ShareUtils;

import java.util.HashMap;
import java.util.TreeMap;

import im.ecloud.ecalendar.pro.R;

/**
 * Twitter sign-in (OAuth 1.0a: request token, consent page, access token). requestType 0 ends
 * with RESULT_OK once TwitterTokenStore holds the token; requestType 1 then posts the waiting
 * share (shareTitle as text, shareImageUrl as link).
 */
public class OauthTwitterActivity extends Activity {
    public static String shareTitle;
    public static String shareContent;
    public static String shareImageUrl;

    static final String CALLBACK = "http://calendar.example/oauth/twitter_callback";

    /**
     * 0 signs in only; 1 signs in if needed and then shares.
     */
    int requestType = 0;
    WebView webView;
    /**
     * Secret of the request token, passed with the access-token request.
     */
    String requestSecret = "";

    /** 1: signed in, 2: failed, 3: shared, 4: share failed. */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages from worker threads can arrive after the screen has closed, and they are
            // dropped then.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // A share request goes on to post and returns without setResult; it ends with
                    // message 3 or 4.
                    if (requestType == 1) {
                        share();
                        return;
                    }
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 2:
                    CalendarUtils.showToast(getApplicationContext(), R.string.login_fail);
                    setResult(RESULT_CANCELED);
                    finish();
                    break;
                case 3:
                    CalendarUtils.showToast(getApplicationContext(), R.string.share_success);
                    finish();
                    break;
                case 4:
                    CalendarUtils.showToast(getApplicationContext(), R.string.share_failed);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestType = getIntent().getIntExtra("requestType", 0);
        webView = new WebView(this);
        setContentView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading the callback address, while any
                // other address loads normally.
                if (url.startsWith(CALLBACK)) {
                    Uri uri = Uri.parse(url);
                    fetchAccessToken(uri.getQueryParameter("oauth_token"), uri.getQueryParameter("oauth_verifier"));
                    return true;
                }
                return false;
            }
        });
        // When Twitter sharing is already enabled, the sign-in is skipped and the share starts at
        // once.
        if (requestType == 1 && ShareUtils.isShareEnabled(this, ShareUtils.TWITTER)) {
            share();
            return;
        }
        new Thread() {
            @Override
            public void run() {
                // TreeMap keeps the parameters ordered by key for twitterPost.
                TreeMap<String, String> params = new TreeMap<>();
                params.put("oauth_callback", CALLBACK);
                // No token exists yet, so an empty token and an empty secret are passed.
                final HashMap<String, String> reply = parseForm(ShareUtils.twitterPost(
                        "https://api.twitter.com/oauth/request_token", params, "", ""));
                // A missing or empty oauth_token ends with message 2, and so does a null reply,
                // because parseForm turns it into an empty map.
                if (TextUtils.isEmpty(reply.get("oauth_token"))) {
                    handler.sendEmptyMessage(2);
                    return;
                }
                requestSecret = reply.get("oauth_token_secret");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // WebView calls must run on the UI thread, which is why runOnUiThread is
                        // used here.
                        webView.loadUrl("https://api.twitter.com/oauth/authenticate?oauth_token=" + reply.get("oauth_token"));
                    }
                });
            }
        }.start();
    }

    final void fetchAccessToken(final String token, final String verifier) {
        new Thread() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<>();
                // A missing verifier is sent as an empty string.
                params.put("oauth_verifier", verifier == null ? "" : verifier);
                HashMap<String, String> reply = parseForm(ShareUtils.twitterPost(
                        "https://api.twitter.com/oauth/access_token", params, token, requestSecret));
                if (TextUtils.isEmpty(reply.get("oauth_token"))) {
                    handler.sendEmptyMessage(2);
                    return;
                }
                // The values are stored before message 1 is sent, so the token is saved by the
                // time the handler acts.
                TwitterTokenStore store = TwitterTokenStore.getInstance(getApplicationContext());
                store.setToken(reply.get("oauth_token"));
                store.setSecret(reply.get("oauth_token_secret"));
                store.setUserId(reply.get("user_id"));
                store.setUsername(reply.get("screen_name"));
                handler.sendEmptyMessage(1);
            }
        }.start();
    }

    final void share() {
        new Thread() {
            @Override
            public void run() {
                ShareUtils.shareToTwitter(getApplicationContext(), shareTitle, shareContent, shareImageUrl, new ShareCallback() {
                    @Override
                    public void onSuccess() {
                        handler.sendEmptyMessage(3);
                    }

                    @Override
                    public void onError(String message) {
                        handler.sendEmptyMessage(4);
                    }
                });
            }
        }.start();
    }

    /** Reads "a=1&b=2" into a map; null gives an empty one. */
    static HashMap<String, String> parseForm(String body) {
        HashMap<String, String> map = new HashMap<>();
        if (body == null) {
            return map;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            // eq > 0 skips pairs with no '=' or with an empty name, so from "oauth_token=ab&x&=v"
            // only oauth_token is kept, as "ab". The text after the first '=' is the value, even
            // when it holds more '=' signs.
            if (eq > 0) {
                map.put(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
            }
        }
        return map;
    }
}
