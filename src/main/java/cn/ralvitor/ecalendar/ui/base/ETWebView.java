package cn.ralvitor.ecalendar.ui.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;

/**
 * WebView that times how long each page is shown (loadTimes, by URL) and notes whether a load
 * followed a touch (hasUserClick). The client and touch listener set by callers are wrapped by
 * WebClientProxy and WebTouchListener.
 */
public class ETWebView extends WebView {
    WebViewClient clientDelegate;
    View.OnTouchListener touchListener;
    boolean touchPending = false;
    public boolean hasUserClick = false;
    long pageStartTime = 0;
    String currentUrl;
    public final HashMap<String, Long> loadTimes = new HashMap<String, Long>();
    /** Callers clear these for pages shown inline, without link handling or a title. */
    public boolean interceptUrlLoading = true;
    public boolean showTitle = true;

    public ETWebView(Context context) {
        this(context, null);
    }

    public ETWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setWebViewClient(new WebClientProxy(this));
        super.setOnTouchListener(new WebTouchListener(this));
    }

    /** Turns on JavaScript and DOM storage for the pages this view shows. */
    @SuppressLint("SetJavaScriptEnabled")
    public final void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        clientDelegate = client;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener l) {
        touchListener = l;
    }
}
