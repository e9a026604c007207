/*
 * Calls destroy() on the held ETWebView when run, so destruction can be posted.
 */
package cn.ralvitor.ecalendar.ui.base;

final class WebViewDestroyer implements Runnable {
    final ETWebView webView;
    
    WebViewDestroyer(final ETWebView webView) {
        super();
        this.webView = webView;
    }

    @Override
    public final void run() {
        webView.destroy();
    }
}
