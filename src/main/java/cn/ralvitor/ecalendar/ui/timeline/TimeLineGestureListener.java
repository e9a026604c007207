/*
 * Turns touch gestures on a TimeLineView into changes of its shared scroll state, reading and
 * writing the view's fields directly. onDown forwards to handleTouchDown, and onScroll picks and
 * keeps a direction in currentScrollDirection while moving currentOrigin or headerOrigin. onFling
 * hands that same direction to the view's scroller. onSingleTapConfirmed passes a tap inside an
 * event's bounds to eventClickListener.
 */
package cn.ralvitor.ecalendar.ui.timeline;

import android.support.v4.view.ViewCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class TimeLineGestureListener
        extends GestureDetector.SimpleOnGestureListener {
    final TimeLineView view;

    TimeLineGestureListener(TimeLineView view) {
        super();
        this.view = view;
    }


    @Override
    public final boolean onDown(MotionEvent e) {
        view.handleTouchDown();
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // From state 0, the first move picks -1 when distanceX is positive (the finger moving
        // left), 1 for other horizontal moves, and 7 when the vertical part is larger. A
        // horizontal state flips only when a move against it exceeds scrollThreshold, so small
        // jitter keeps the direction. State 7 is never left here.
        switch (view.currentScrollDirection) {
            case -1:
                if (Math.abs(distanceX) > Math.abs(distanceY)) { // Horizontal
                    if (distanceX < -view.scrollThreshold) {
                        view.currentScrollDirection = 1;
                    }
                }
                break;
            case 0:
                if (Math.abs(distanceX) > Math.abs(distanceY)) { // Horizontal
                    if (distanceX > 0) view.currentScrollDirection = -1;
                    else view.currentScrollDirection = 1;
                } else {
                    view.currentScrollDirection = 7;
                }
                break;
            case 1:
                if (Math.abs(distanceX) > Math.abs(distanceY)) { // Horizontal
                    if (distanceX > view.scrollThreshold)
                        view.currentScrollDirection = -1;
                }
                break;
        }

        // States -1 and 1 both shift currentOrigin.x, scaled by xScrollingSpeed, and state 7 moves
        // vertically. Any other state changes nothing and skips the redraw.
        switch (view.currentScrollDirection) {
            case 1:
            case -1:
                view.currentOrigin.x -= distanceX * view.xScrollingSpeed;
                break;
            case 7:
                // The gesture's start point decides what moves. Below the header bottom
                // (headerHeight + headerPadding + timeTextHeight / 2 + headerMarginBottom) the
                // content origin moves; otherwise the header origin moves.
                if (e1.getY() > (view.headerHeight + view.headerPadding + view.timeTextHeight / 2.0F + view.headerMarginBottom)) {
                    view.currentOrigin.y -= distanceY;
                } else {
                    view.headerOrigin.y -= distanceY;
                }
                break;
            default:
                return true;
        }
        ViewCompat.postInvalidateOnAnimation(view);
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling on an axis whose fling is disabled is consumed without moving anything.
        if ((view.currentScrollDirection == -1 && !view.horizontalFlingEnabled) || (view.currentScrollDirection == 1 && !view.horizontalFlingEnabled) ||
                (view.currentScrollDirection == 7 && !view.verticalFlingEnabled)) {
            return true;
        }
        // Stops any running scroller animation, so the new fling starts from the current origin.
        view.scroller.forceFinished(true);
        view.currentFlingDirection = view.currentScrollDirection;
        switch (view.currentFlingDirection) {
            case -1:
            case 1:
                // x is unbounded, while y stays between 0 and minus the part of the 24-hour column
                // plus header that does not fit. For example, hourHeight 100, header parts
                // totalling 150 and view height 1000 give a lower bound of -(2400 + 150 - 1000) =
                // -1550.
                view.scroller.fling((int) view.currentOrigin.x,
                        (int) view.currentOrigin.y,
                        (int) (velocityX * view.xScrollingSpeed),
                        0,
                        Integer.MIN_VALUE,
                        Integer.MAX_VALUE,
                        (int) -(view.hourHeight * 24 + view.headerHeight + view.headerPadding + view.timeTextHeight / 2.0F + view.headerMarginBottom - view.getHeight()),
                        0);
                ViewCompat.postInvalidateOnAnimation(view);
                break;
            case 7:
                // A vertical fling starts only when the gesture began below the header, and unlike
                // horizontal flings its velocity is not scaled.
                if (e1.getY() > (view.headerHeight + view.headerPadding + view.timeTextHeight / 2.0F + view.headerMarginBottom)) {
                    view.scroller.fling((int) view.currentOrigin.x,
                            (int) view.currentOrigin.y,
                            0,
                            (int) velocityY,
                            Integer.MIN_VALUE,
                            Integer.MAX_VALUE,
                            (int) -(view.hourHeight * 24 + view.headerHeight + view.headerPadding + view.timeTextHeight / 2.0F + view.headerMarginBottom - view.getHeight()),
                            0);
                    ViewCompat.postInvalidateOnAnimation(view);
                }
                break;
        }

        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        if ((view.eventRects != null) && (view.eventClickListener != null)) {
            // A reversed copy tests later entries of eventRects first, and only the first hit gets
            // the click. Points exactly on an edge are not hits.
            List<EventBounds> tmp = new ArrayList<EventBounds>(view.eventRects);
            Collections.reverse(tmp);
            for (EventBounds bound : tmp) {
                if ((bound.bounds != null) && (e.getX() > bound.bounds.left) && (e.getX() < bound.bounds.right) && (e.getY() > bound.bounds.top) && (e.getY() < bound.bounds.bottom)) {
                    view.eventClickListener.onEventClick(bound.event);
                    // 0 is SoundEffectConstants.CLICK.
                    view.playSoundEffect(0);
                    return super.onSingleTapConfirmed(e);
                }
            }
        }
        return super.onSingleTapConfirmed(e);
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        super.onLongPress(e);
    }
}
