/*
 * Handles WebViewActivity's back, forward and share buttons. Back and forward move through WebView
 * history while keeping historyDepth, the count of in-app navigations, in step. Share opens a
 * share dialog with the page title and URL, then queues a WebView screenshot.
 */
package cn.ralvitor.ecalendar;

import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;

import im.ecloud.ecalendar.pro.R;

/** Click listener for the back, forward, and share buttons. */
final class WebViewClickListener implements View.OnClickListener {
    final WebViewActivity activity;

    WebViewClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        // Lets the analytics agent record the click before it is handled.
        VdsAgent.onClick(this, v);
        switch(v.getId()) {
            case R.id.button1: {
                // Back stays inside the WebView only while there is history and historyDepth is
                // positive; otherwise the activity finishes.
                if(this.activity.webView.canGoBack() && this.activity.historyDepth > 0) {
                    this.activity.historyDepth--;
                    this.activity.webView.goBack();
                } else {
                    this.activity.finish();
                }
                if(this.activity.webView.canGoForward()) {
                    this.activity.btn_back.setEnabled(true);
                } else {
                    this.activity.btn_back.setEnabled(false);
                }
                break;
            }
            case R.id.button2: {
                if(this.activity.webView.canGoForward()) {
                    // Forward raises historyDepth so that a later back press can step back again.
                    this.activity.historyDepth++;
                    this.activity.webView.goForward();
                }
                if(this.activity.webView.canGoForward()) {
                    this.activity.btn_back.setEnabled(true);
                } else {
                    this.activity.btn_back.setEnabled(false);
                }
                break;
            }
            case R.id.btn_share: {
                ShareDialog shareDialog = new ShareDialog(this.activity);
                String title = TextUtils.isEmpty(this.activity.title) ? "无标题" : this.activity.title;
                // The text is the title, a newline and the URL minus "?native_installed=1"; the
                // image path is shot.jpg in AppConfig.tempDir.
                shareDialog.share("", title + "\n" + this.activity.url.replace("?native_installed=1", "") + " ", AppConfig.tempDir + "shot.jpg");
                shareDialog.show();
                this.activity.runOnUiThread(new WebShareRunnable(this));
                break;
            }
        }
    }
}
