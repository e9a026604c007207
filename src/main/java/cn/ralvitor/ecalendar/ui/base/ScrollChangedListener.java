/*
 * Receives new and old horizontal and vertical scroll offsets, as WebViewCustom forwards them.
 */
package cn.ralvitor.ecalendar.ui.base;

public interface ScrollChangedListener {
    void onScrollChanged(int l, int t, int oldl, int oldt);
}
