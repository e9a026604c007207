/*
 * On each touch-down, marks a pending touch that WebClientProxy checks on the next URL load. Every
 * event is forwarded to the web view's touchListener. With no listener it returns false, leaving
 * the event unconsumed for the WebView itself.
 */
package cn.ralvitor.ecalendar.ui.base;

import android.view.MotionEvent;
import android.view.View;

final class WebTouchListener implements View.OnTouchListener {
    final ETWebView webView;
    WebTouchListener(final ETWebView webView) {
        super();
        this.webView = webView;
    }

    @Override
    public final boolean onTouch(android.view.View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                webView.touchPending = true;
                break;
            default:
                break;
        }
        return null != webView.touchListener ? webView.touchListener.onTouch(v, event) : false;
    }
}
