/*
 * Callbacks for a swipe starting and for a SwipeLayout opening or closing.
 */
package cn.ralvitor.ecalendar.ui.base.views.swipelayout;

public interface SwipeStateListener {

    void onStart();
    void onOpen(SwipeLayout parent);
    void onClose(SwipeLayout parent);

}
