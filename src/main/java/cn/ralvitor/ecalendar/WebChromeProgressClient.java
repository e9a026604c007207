/*
 * Signals a finished page load to WebViewActivity by sending message 2 to its handler when
 * progress reaches 100, which ProgressHandler treats as hide; lower values send nothing.
 */
package cn.ralvitor.ecalendar;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Hides the progress bar once loading is complete. */
final class WebChromeProgressClient extends WebChromeClient {
    final WebViewActivity activity;

    WebChromeProgressClient(WebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        if(newProgress == 100) {
            this.activity.handler.sendEmptyMessage(2);
        }
        super.onProgressChanged(view, newProgress);
    }
}
