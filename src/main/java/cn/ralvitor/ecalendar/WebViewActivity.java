/*
 * Shows a page in a WebViewCustom and routes each URL by kind. .apk links go to a download
 * service, .mp4 and non-http schemes go to an external viewer, and share-scheme links start
 * LoadPageThread. Native-call links go to CalendarUtils, and http or file links load in place. The
 * URL and title come from intent extras, with the intent data as a fallback for the URL.
 * WebViewNavigationClient, WebChromeProgressClient and ProgressHandler work through
 * package-visible fields such as progressbar, btn_back, historyDepth, url and handler.
 */
package cn.ralvitor.ecalendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.download.DownloadMarketService;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.WebViewCustom;

import com.growingio.android.sdk.agent.VdsAgent;
import com.igexin.sdk.PushManager;

import im.ecloud.ecalendar.pro.R;

import java.net.URLDecoder;

public class WebViewActivity extends EFragmentActivity {

    /**
     * 进度
     */
    ProgressBar progressbar;

    /**
     * webview
     */
    WebViewCustom webView;

    /**
     * 关闭按钮
     */
    private Button btn_close;

    /**
     * 返回按钮
     */
    Button btn_back;

    /**
     * 分享按钮
     */
    private Button btn_share;

    /**
     * 标题
     */
    private TextView tvTitle;

    /**
     * 标题
     */
    String title = "";

    /**
     * url
     */
    String url = "";

    /**
     * adId
     */
    private long adId = 0L;

    /**
     * 历史层级
     */
    int historyDepth = 0;

    /**
     * rtpType
     */
    private String rtpType = "";

    /**
     * handler
     */
    Handler handler = new ProgressHandler(this);

    /**
     * root
     */
    private ViewGroup rl_root;

    /**
     * Passes both extras; a non-empty title hides the back and share buttons in onCreate.
     */
    public static void start2(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("webTitle", title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);
        // A feedback report with code 90002 is sent to the push SDK only when both the push task
        // id and the message id are present.
        String at = getIntent().getStringExtra("pushTaskId");
        String sn = getIntent().getStringExtra("pushMsgId");
        if (!TextUtils.isEmpty(at) && !TextUtils.isEmpty(sn)) {
            PushManager.getInstance().sendFeedbackMessage(getApplicationContext(), at, sn, 90002);
            MLog.d("push", at, sn, 90002);
        }
        title = getIntent().getStringExtra("webTitle");
        // webUrl takes priority; the intent's data URI is used only when that extra is missing or
        // empty.
        url = getIntent().getStringExtra("webUrl");
        if (TextUtils.isEmpty(url)) {
            Uri data = getIntent().getData();
            if (data != null) {
                url = data.toString();
            }
        }

        rtpType = getIntent().getStringExtra("RTPType");
        adId = getIntent().getLongExtra("adId", 0);
        // Normalized so the download service never receives a null type.
        if (rtpType == null) {
            rtpType = "";
        }
        rl_root = (ViewGroup) findViewById(R.id.root);
        applyStatusBarPadding(rl_root);
        btn_close = (Button) findViewById(R.id.button1);
        btn_close.setOnClickListener(createClickListener());
        btn_back = (Button) findViewById(R.id.button2);
        btn_back.setOnClickListener(createClickListener());
        btn_back.setEnabled(false);

        btn_share = (Button) findViewById(R.id.btn_share);
        btn_share.setOnClickListener(createClickListener());

        progressbar = (ProgressBar) findViewById(R.id.progressBar1);
        webView = (WebViewCustom) findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);// 添加js功能
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        try {
            webView.getSettings().setAllowFileAccess(true);
            if (Build.VERSION.SDK_INT >= 16) {
                // File access stays on, but from API 16 file URLs may not read other files or
                // other origins through scripts.
                webView.getSettings().setAllowFileAccessFromFileURLs(false);
                webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            }
            if (Build.VERSION.SDK_INT >= 5)
                webView.getSettings().setDatabaseEnabled(true);
            if (Build.VERSION.SDK_INT >= 7) {
                webView.getSettings().setAppCacheEnabled(true);
                webView.getSettings().setDomStorageEnabled(true);
            }
            if (Build.VERSION.SDK_INT >= 8) {
                webView.getSettings().setPluginState(WebSettings.PluginState.ON);// 设置启用插件。
            }
        } catch (Exception e) {

        }
        // 0 is View.SCROLLBARS_INSIDE_OVERLAY.
        webView.setScrollBarStyle(0);
        webView.setWebViewClient(new WebViewNavigationClient(this));
        VdsAgent.setWebChromeClient(webView, new WebChromeProgressClient(this));
        // The first URL goes through the same routing as later links, so an .apk or external URL
        // can finish the activity straight away.
        if (!TextUtils.isEmpty(url)) {
            handleUrl(webView, url);
        }
        // The title view is looked up only here, so tvTitle stays null when no title was given.
        if (!TextUtils.isEmpty(title)) {
            tvTitle = (TextView) this.findViewById(R.id.web_title);
            tvTitle.setText(title);
            btn_back.setVisibility(View.GONE);
            btn_share.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle so the page's processing pauses and resumes with the activity.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Views are detached before destroy(), and queued handler messages are removed so none
        // reach ProgressHandler after the activity is gone.
        if (rl_root != null)
            rl_root.removeAllViews();
        webView.removeAllViews();
        webView.destroy();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private View.OnClickListener createClickListener() {
        return new WebViewClickListener(this);
    }

    /**
     * Decides by the part before the first '?', so page.apk?x=1 still counts as an .apk link,
     * while the full URL is what gets opened or loaded. Whenever the URL is handed elsewhere, the
     * activity finishes unless the WebView can go back and historyDepth is positive, which keeps
     * an earlier page on screen.
     */
    public final void handleUrl(WebView view, String url) {
        MLog.d(url);
        String checkUrl = url;
        int index = url.indexOf("?");
        if (index != -1)
            checkUrl = url.substring(0, index);
        if (checkUrl.toLowerCase().endsWith(".apk")) {
            // Downloads checkUrl, the link with its query string removed.
            DownloadMarketService.startDownload(this, adId, rtpType, title, checkUrl);
            CalendarUtils.showToast(this, R.string.startdownload);
            if (webView.canGoBack() && historyDepth > 0) {
            } else
                finish();// 关闭当前activity
        } else if (checkUrl.toLowerCase().endsWith(".mp4")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                // If no app can play the link, the exception is caught and a playback-failed toast
                // is shown instead.
                startActivity(intent);
                if (webView.canGoBack() && historyDepth > 0) {
                } else {
                    finish();// 关闭当前activity
                }
            } catch (Exception e) {
                e.printStackTrace();
                CalendarUtils.showToast(WebViewActivity.this, getResources().getString(R.string.palyFailed));
            }
        } else {
            if (checkUrl.contains("etouch_share")) {
                {
                    try {
                        String useUrl = URLDecoder
                                .decode(checkUrl, "utf-8");
                        int start = useUrl.indexOf("etouch_share" + "://");
                        String urlStr = useUrl.substring(start
                                + ("etouch_share" + "://").length());
                        Context mContext = WebViewActivity.this
                                .getApplicationContext();
                        new LoadPageThread(WebViewActivity.this, mContext,
                                urlStr).start();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else if (url.startsWith("http://www.calendar.example/_ncall/")) {
                CalendarUtils.handleNativeCall(this, url);
            } else if (url.startsWith("http")
                    || url.startsWith("file")) {
                // Message 1 is sent to ProgressHandler before the load begins.
                handler.sendEmptyMessage(1);
                // Share pages get native_installed=1, joined with & when a query exists. For
                // example, share?a=1 becomes share?a=1&native_installed=1, and share becomes
                // share?native_installed=1.
                if (url.contains("http://www.calendar.example/share")) {
                    if (url.contains("?")) {
                        url += "&native_installed=1";
                    } else {
                        url += "?native_installed=1";
                    }
                }
                view.loadUrl(url);
            } else {
                try {
                    // Any other scheme is offered to the system. NEW_TASK is set on the intent,
                    // and a failure to start it is only logged.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (webView.canGoBack() && historyDepth > 0) {
                } else {
                    finish();// 关闭当前activity
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
            } else {
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final int getGestureMode() {
        return 5;
    }

}
