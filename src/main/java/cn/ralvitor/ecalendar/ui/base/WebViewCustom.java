/*
 * Web view that forwards each scroll change, after the base class handles it, to an optional
 * ScrollChangedListener set through setScrollListener.
 */
package cn.ralvitor.ecalendar.ui.base;

import android.content.Context;
import android.util.AttributeSet;

public class WebViewCustom extends ETWebView {
    private ScrollChangedListener scrollListener;

    public WebViewCustom(Context context) {
        super(context, null);
    }

    public WebViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scrolling behaves as in the base view.
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public final void setScrollListener(ScrollChangedListener listener) {
        this.scrollListener = listener;
    }
}
