/*
 * Turns gestures on a HorizontalListView into list behaviour. Down and fling are delegated to the
 * list view. A scroll adds its horizontal distance to scrollOffset under the list view's lock and
 * requests layout. Taps and long presses hit-test the visible children in screen coordinates and
 * report adapter position leftIndex + 1 + child index.
 */
package cn.ralvitor.ecalendar.ui.base;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener {

    final HorizontalListView listView;

    HorizontalGestureListener(final HorizontalListView listView) {
        super();
        this.listView = listView;
    }

    @Override
    public final boolean onDown(final MotionEvent e) {
        return listView.handleDown();
    }

    @Override
    public final boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        // Only horizontal velocity is passed; vertical fling speed is discarded.
        return listView.handleFling(velocityX);
    }

    @Override
    public final boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
        if (null != listView.scrollListener) {
            final boolean isHorizontalScroll = Math.abs(distanceX) > Math.abs(distanceY);
            if (!isHorizontalScroll) {
                Math.abs(distanceY);
            }
        }
        // Locks the same monitor HorizontalDataObserver holds while resetting. Example: finger
        // moves from x=300 to 280, distanceX is 20, offset grows by 20; a 0.6 step truncates to 0.
        synchronized (listView) {
            listView.scrollOffset += (int) distanceX;
        }
        // The layout pass is what applies the new offset to child positions.
        listView.requestLayout();
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        // Stops at the first child containing the tap; returns true even when no child is hit.
        for (int i = 0; i < listView.getChildCount(); i++) {
            final View child = listView.getChildAt(i);
            if (isTouchInsideView(e, child)) {
                if (null != listView.onItemClickListener) {
                    // Example: leftIndex -1 and first child i=0 give position 0. The same tap
                    // fires both the click and selected listeners.
                    listView.onItemClickListener.onItemClick(listView, child, listView.leftIndex + 1 + i, listView.adapter.getItemId(listView.leftIndex + 1 + i));
                }
                if (null != listView.onItemSelectedListener) {
                    listView.onItemSelectedListener.onItemSelected(listView, child, listView.leftIndex + 1 + i, listView.adapter.getItemId(listView.leftIndex + 1 + i));
                }
                break;
            }
        }
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        // Same hit test as taps, but only the long-click listener is notified.
        for (int i = 0; i < listView.getChildCount(); i++) {
            final View child = listView.getChildAt(i);
            if (isTouchInsideView(e, child)) {
                if (null != listView.onItemLongClickListener) {
                    listView.onItemLongClickListener.onItemLongClick(listView, child, listView.leftIndex + 1 + i, listView.adapter.getItemId(listView.leftIndex + 1 + i));
                }
                break;
            }
        }
    }

    /**
     * Both the child location and the raw touch point are in screen space. Rect.contains excludes
     * the right and bottom edges: a child at x=100 and width 50 hits 100 to 149, not 150.
     */
    private static boolean isTouchInsideView(final MotionEvent e, final View child) {
        final Rect childRect = new Rect();
        final int[] childPosition = new int[2];
        child.getLocationOnScreen(childPosition);
        final int left = childPosition[0];
        final int right = left + child.getWidth();
        final int top = childPosition[1];
        final int bottom = top + child.getHeight();
        childRect.set(left, top, right, bottom);
        return childRect.contains((int) e.getRawX(), (int) e.getRawY());
    }
}
