/*
 * Screen that obtains a Facebook access token and user profile. onCreate asks the installed
 * Facebook app for the token through startActivityForResult with request code 1; when no app
 * resolves that intent, it loads the OAuth dialog in a WebView instead, and OauthWebViewClient
 * picks the token out of the callback URL. Both paths set accessToken and expireTime and then call
 * fetchUserProfile, which hides the WebView and starts ProfileFetchThread to fill in the profile
 * fields. Progress and results reach the handler as message codes, and leaving early posts
 * SelectionState(5, false) on EventBus.
 */
package cn.ralvitor.ecalendar.tools.facebook;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.holder.SelectionState;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.views.LoadingView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import de.greenrobot.event.EventBus;

import im.ecloud.ecalendar.pro.R;

public class OauthFaceBookActivity extends EFragmentActivity implements View.OnClickListener {
    private RelativeLayout rootLayout;
    /**
     * Static values that SyncRunnable passes to the share login.
     */
    public static String oauthToken;
    public static String oauthUid;
    public static String oauthName;
    private View backButton;
    LoadingView loadingView;
    Context appContext;
    Activity activity;
    private WebView webView;
    /**
     * Read from the requestType extra; 0 when the extra is absent.
     */
    public int requestType = 0;
    /**
     * Comma-separated permissions, sent both to the Facebook app and in the web dialog URL.
     */
    private String scopes = "user_posts,user_about_me,user_relationships,user_birthday,user_events,user_relationship_details,user_friends,friends_birthday,friends_events,publish_actions";
    /**
     * response_type=token makes the dialog return the token in the fragment of the redirect URL,
     * and OauthWebViewClient recognizes that redirect by the redirect_uri prefix.
     */
    private String authUrl = "https://www.facebook.com/v2.3/dialog/oauth?client_id=YOUR_FACEBOOK_APP_ID&redirect_uri=http://calendar.example/oauth/facebook_callback&display=touch&response_type=token&scope="
        + scopes;
    /**
     * Package-visible because the app result, OauthWebViewClient and ProfileFetchThread all fill
     * these.
     */
    String accessToken = "";
    String fbUserId = "";
    String fbUserName = "";
    String fbProfileJson = "";
    /**
     * Absolute expiry in epoch milliseconds; Long.MAX_VALUE means the result gave no expiry.
     */
    long expireTime = 0;
    /**
     * Set only when no Facebook app was found; onActivityResult reports a non-OK result as a
     * failure only while this is false.
     */
    private boolean useWebLogin = false;

    @TargetApi(11) @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        activity = this;
        requestType = getIntent().getIntExtra("requestType", 0);
        setContentView(R.layout.oauth_facebook_activity);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        applyStatusBarPadding(rootLayout);
        loadingView = (LoadingView) findViewById(R.id.loading);
        backButton = findViewById(R.id.button_back);
        backButton.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webView1);
        // History, form data and cache are cleared and caching is turned off, so each visit loads
        // a fresh dialog instead of a stored page.
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new OauthWebViewClient(this));
        OauthWebChromeClient chromeClient = new OauthWebChromeClient(this);
        if (!(webView instanceof WebView)) {
            webView.setWebChromeClient(chromeClient);
        } else {
            VdsAgent.setWebChromeClient((WebView) webView, chromeClient);
        }
        // An explicit intent to the Facebook app's ProxyAuth activity; queryIntentActivities shows
        // whether something can handle it.
        Intent intent = new Intent();
        intent.setClassName("com.facebook.katana", "com.facebook.katana.ProxyAuth");
        if (!getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            intent.putExtra("client_id", "YOUR_FACEBOOK_APP_ID");
            intent.putExtra("scope", scopes);
            startActivityForResult(intent, 1);
        } else {
            useWebLogin = true;
            loadAuthPage(authUrl);
        }
    }

    void loadAuthPage(String url) {
        // Empty or null URLs are ignored; otherwise the page loads, the loading view shows and
        // MSG_START_AUTH goes to the handler.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
            loadingView.setVisibility(View.VISIBLE);
            handler.sendEmptyMessage(MSG_START_AUTH);
        }
    }

    private static final int MSG_START_AUTH = 0x01;
    private static final int MSG_AUTH_FAILED = 0x04;
    Handler handler = new OauthFaceBookHandler(this);

    // Runs the share login in the background; its result is reported through the handler.
    void startSyncThread() {
        new Thread(new SyncRunnable(this)).start();
    }

    /**
     * Both callers run on the UI thread, which is why the views are changed directly here while
     * the network call goes to ProfileFetchThread.
     */
    final void fetchUserProfile(Context context, String token) {
        webView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        new ProfileFetchThread(this, token, context).start();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) { // fbOauth
            // Only an OK result that has extras is parsed; anything else is handled as a failure
            // of the app path.
            if (resultCode == Activity.RESULT_OK && data.getExtras() != null) {
                Bundle values = data.getExtras();
                accessToken = values.getString("access_token");
                // expires_in may arrive as a Long or a String; an unparsable string, or any other
                // type, leaves it at 0.
                Object expires_in_o = values.get("expires_in");
                long expires_in = 0;
                if (expires_in_o instanceof Long) {
                    expires_in = (Long) values.get("expires_in");
                } else if (expires_in_o instanceof String) {
                    try {
                        expires_in = Long.parseLong((String) values.get("expires_in"));
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                }
                // A value of 0 is read as no expiry. Otherwise seconds are converted to
                // milliseconds from now: expires_in 3600 gives now plus 3600000 ms.
                if (expires_in == 0) {
                    expireTime = Long.MAX_VALUE;
                } else {
                    expireTime = System.currentTimeMillis() + expires_in * 1000;
                }
                // If the result is OK but carries no token, the flow falls back to the web dialog.
                if (accessToken == null || accessToken.equals("")) {
                    loadAuthPage(authUrl);
                } else {
                    Context context = getApplicationContext();
                    fetchUserProfile(context, accessToken);
                }
            } else {
                if (!useWebLogin) {
                    Message message = handler.obtainMessage(MSG_AUTH_FAILED);
                    message.getData().putString("msg", appContext.getString(R.string.oauth_facebook_failed));
                    handler.sendMessage(message);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps back through the WebView history; only when there is none does the
        // screen finish and post SelectionState(5, false).
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            EventBus.getDefault().post(new SelectionState(5, false));
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override protected void onDestroy() {
        // Cookies are removed on exit so that the next sign-in does not reuse a Facebook web
        // session.
        CookieManager.getInstance().removeAllCookie();
        super.onDestroy();
    }

    @Override public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override @Instrumented public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == backButton) {
            // If the soft keyboard is active it is toggled with HIDE_NOT_ALWAYS; the screen then
            // closes as cancelled and posts the same event as the back key.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.toggleSoftInput(1, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            setResult(RESULT_CANCELED);
            finish();
            EventBus.getDefault().post(new SelectionState(5, false));
        }
    }
}
