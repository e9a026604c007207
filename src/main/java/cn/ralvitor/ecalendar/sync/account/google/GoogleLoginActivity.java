/*
 * Hosts Google's OAuth consent page in a WebView. It builds the authorization URL for the
 * calendar, email and profile scopes with the out-of-band redirect. LoginWebViewClient toggles the
 * loading view while LoginWebChromeClient watches page titles for the returned code. Back
 * navigates inside the WebView first and otherwise leaves with RESULT_CANCELED, as does the title
 * bar's back button.
 */
package cn.ralvitor.ecalendar.sync.account.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.views.LoadingView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

public class GoogleLoginActivity extends EFragmentActivity implements View.OnClickListener {
    Context context;
    SyncPreferences accountHelper;
    Intent intent = null;
    WebView webView;
    int resultCode = -1;
    /**
     * LoginMessageHandler receives the codes posted by the web clients, such as 1 on every page
     * start and finish.
     */
    Handler handler = new LoginMessageHandler(this);
    RelativeLayout rootLayout;
    LoadingView loadingView;
    private View backButton;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oauth_facebook_activity);
        context = this;
        accountHelper = SyncPreferences.getInstance(context);
        intent = getIntent();
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        applyStatusBarPadding(rootLayout);
        loadingView = (LoadingView) findViewById(R.id.loading);
        titleView = (TextView) findViewById(R.id.text_title);
        titleView.setText("OAuth Google");
        backButton = findViewById(R.id.button_back);
        backButton.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webView1);
        // JavaScript is enabled for the sign-in page, while saved passwords, form data and caching
        // are switched off so the WebView does not keep what is typed or loaded here.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.requestFocusFromTouch();

        // Scopes are joined by spaces. The out-of-band redirect leaves the authorization code on
        // the provider's page, where LoginWebChromeClient reads it from the title.
        StringBuilder url = new StringBuilder();
        url.append("https://accounts.google.com/o/oauth2/auth?scope=");
        url.append("https://www.googleapis.com/auth/calendar");
        url.append(" https://www.googleapis.com/auth/userinfo.email");
        url.append(" https://www.googleapis.com/auth/userinfo.profile");
        url.append("&redirect_uri=");
        url.append("urn:ietf:wg:oauth:2.0:oob");
        url.append("&response_type=code&client_id=");
        url.append("YOUR_CLIENT_ID.apps.googleusercontent.com");
        webView.loadUrl(url.toString());
        webView.setWebViewClient(new LoginWebViewClient(this));
        WebView webView = this.webView;
        VdsAgent.setWebChromeClient(webView, new LoginWebChromeClient(this));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history; only when there is none left is RESULT_CANCELED
        // set before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            setResult(Activity.RESULT_CANCELED);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The keyboard is toggled off only if the input method is active, and then the screen
        // closes with RESULT_CANCELED.
        if (v == backButton) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

}
