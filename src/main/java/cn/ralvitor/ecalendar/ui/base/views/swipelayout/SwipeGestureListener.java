/*
 * Turns taps recognised by a GestureDetector into SwipeLayout actions. A single tap on the content
 * closes the layout when its closeOnTap flag is set. A double tap strictly inside the content
 * view's bounds is passed to the layout's doubleTapListener.
 */
package cn.ralvitor.ecalendar.ui.base.views.swipelayout;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    final SwipeLayout swipeLayout;

    SwipeGestureListener(SwipeLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

    @Override
	public final boolean onSingleTapUp(MotionEvent e) {
        if (swipeLayout.closeOnTap) {
            if (SwipeLayout.isTouchOnContent(swipeLayout, e)) {
                swipeLayout.close();
            }
        }
        return super.onSingleTapUp(e);
    }

    @Override
	public final boolean onDoubleTap(MotionEvent e) {
        if (swipeLayout.doubleTapListener != null) {
            View v = swipeLayout.getContentView();
            swipeLayout.getBottomView();
            // The bounds test is strict, so a tap exactly on an edge of the content view does not
            // count.
            boolean doubleTapOpen = v != null && e.getX() > v.getLeft() && e.getX() < v.getRight() && e.getY() > v.getTop() && e.getY() < v.getBottom();
            // A double tap on the content is passed to the listener.
            if (doubleTapOpen) {
                swipeLayout.doubleTapListener.onSwipe(swipeLayout);
            }
        }
        // Returning true claims the double tap whether or not a listener ran.
        return true;
    }
}
