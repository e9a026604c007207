/*
 * Takes a screenshot of the activity's WebView through ScreenShotUtil; WebViewClickListener queues
 * it on the UI thread after showing the share dialog.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.common.ScreenShotUtil;

/** Takes a screenshot of the WebView for sharing. */
final class WebShareRunnable implements Runnable {
    final WebViewClickListener listener;

    WebShareRunnable(WebViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        ScreenShotUtil.takeWebViewShot(this.listener.activity.webView);
    }
}
