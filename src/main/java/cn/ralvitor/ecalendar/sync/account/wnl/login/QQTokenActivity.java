/*
 * Runs the QQ implicit-grant sign-in inside a WebView and turns the access token into a stored
 * open id. The layout is built in code: a cancel button, a progress bar that message 3 hides, and
 * the WebView filling the rest. The web view client is given this activity. handleAccessToken
 * fetches the open id on a worker thread. It reports back through handler, which sets the activity
 * result and finishes.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.sync.preferences.QQTokenStore;

import java.util.Hashtable;

import org.json.JSONObject;

import im.ecloud.ecalendar.pro.R;

/**
 * QQ sign-in in a WebView (implicit grant). QqOAuthWebViewClient catches the redirect with the
 * token; the open id is then fetched and stored in QQTokenStore, and the screen ends with
 * RESULT_OK.
 */
public class QQTokenActivity extends Activity {
    String accessToken = "";
    QQTokenStore qqAuth;
    android.webkit.WebView webView;
    ProgressBar progressBar;

    /** 1: open id stored, 2: failed, 3: page loaded. */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 2:
                    setResult(RESULT_CANCELED);
                    finish();
                    break;
                case 3:
                    progressBar.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        qqAuth = QQTokenStore.getInstance(getApplicationContext());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button back = new Button(this);
        back.setText(R.string.btn_cancel);
        back.setOnClickListener(new FinishClickListener(this));
        progressBar = new ProgressBar(this);
        webView = new android.webkit.WebView(this);
        root.addView(back);
        root.addView(progressBar);
        // -1 is MATCH_PARENT for both width and height, so the WebView takes all the space left
        // under the button and the progress bar.
        root.addView(webView, new LinearLayout.LayoutParams(-1, -1));
        setContentView(root);
        webView.setWebViewClient(new QqOAuthWebViewClient(this));
        webView.loadUrl("https://graph.qq.com/oauth2.0/authorize?response_type=token&display=mobile"
                + "&client_id=YOUR_QQ_APP_ID&redirect_uri=http://calendar.example/oauth/qq_callback");
    }

    /**
     * Looks up the open id for token; the reply is "callback( {...,"openid":"..."} );".
     */
    final void handleAccessToken(final String token) {
        new Thread() {
            @Override
            public void run() {
                Hashtable<String, String> params = new Hashtable<>();
                params.put("access_token", token);
                String reply = NetworkUtils.getInstance().httpGet("https://graph.qq.com/oauth2.0/me?", params);
                try {
                    // Cuts the JSON object out of the callback wrapper, from the first '{' to the
                    // last '}'. A reply without braces makes substring throw, and the exception is
                    // caught so the screen ends through message 2.
                    String json = reply.substring(reply.indexOf('{'), reply.lastIndexOf('}') + 1);
                    String openId = new JSONObject(json).optString("openid");
                    if (openId.length() > 0) {
                        // The first open id fills the primary slot. Once that slot holds a value,
                        // later ids are passed to setOpenIdSecond instead.
                        if (qqAuth.getOpenId().length() == 0) {
                            qqAuth.setOpenId(openId);
                        } else {
                            qqAuth.setOpenIdSecond(openId);
                        }
                        handler.sendEmptyMessage(1);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached when the open id is empty or any step threw, so the screen ends with
                // RESULT_CANCELED.
                handler.sendEmptyMessage(2);
            }
        }.start();
    }
}
