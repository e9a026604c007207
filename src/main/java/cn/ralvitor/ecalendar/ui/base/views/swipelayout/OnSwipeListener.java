/*
 * Callback receiving the SwipeLayout; SwipeGestureListener calls it for a content double tap.
 */
package cn.ralvitor.ecalendar.ui.base.views.swipelayout;

public interface OnSwipeListener {
    void onSwipe(SwipeLayout parent);
}
