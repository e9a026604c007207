/*
 * Turns raw touch events into drag and fling callbacks on the inherited listener. DOWN records a
 * start point and opens a VelocityTracker, and MOVE reports deltas once movement passes the touch
 * slop. UP measures velocity to decide on a fling, and both UP and CANCEL release the tracker.
 * Subclasses change which pointer is read by overriding getEventX and getEventY.
 */
package cn.ralvitor.ecalendar.tools.imagescroll;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

class SimpleGestureHandler extends GestureHandler {

    /**
     * This is the last reported point; deltas are measured from here, and it only advances while
     * dragging.
     */
    float lastTouchX;
    float lastTouchY;

    final float minFlingVelocity;
    final float touchSlop;

    private VelocityTracker velocityTracker;
    private boolean dragging;

    public SimpleGestureHandler(Context context) {
        ViewConfiguration vc = ViewConfiguration.get(context);
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        touchSlop = vc.getScaledTouchSlop();
    }

    float getEventX(MotionEvent e) {
        return e.getX();
    }

    float getEventY(MotionEvent e) {
        return e.getY();
    }

    @Override
    public boolean isScaling() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The action is not masked, so pointer down and up events for extra fingers match no case
        // and are only consumed.
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN: {
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                lastTouchX = getEventX(event);
                lastTouchY = getEventY(event);
                dragging = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                float x = getEventX(event);
                float y = getEventY(event);
                float dx = x - lastTouchX;
                float dy = y - lastTouchY;

                // dragging starts once the finger has moved past the touch slop
                if (!dragging) {
                    // Before a drag starts, the last point stays at the DOWN position, so the
                    // distance is measured from there. With a slop of 24, a move of (15, 20) gives
                    // 25 and starts the drag, and the first onDrag gets the whole (15, 20).
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (dragging) {
                    listener.onDrag(dx, dy);

                    lastTouchX = x;
                    lastTouchY = y;
                    if (velocityTracker != null) {
                        // The tracker only receives moves made while dragging.
                        velocityTracker.addMovement(event);
                    }
                }

                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

            case MotionEvent.ACTION_UP:
                if (dragging && velocityTracker != null) {
                    lastTouchX = getEventX(event);
                    lastTouchY = getEventY(event);

                    velocityTracker.addMovement(event);
                    // 1000 gives velocities in pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);

                    float xVelocity = velocityTracker.getXVelocity();
                    float yVelocity = velocityTracker.getYVelocity();

                    // A fling needs only one axis to reach the minimum on its own; both velocities
                    // are negated before they are passed on.
                    if (Math.max(Math.abs(xVelocity), Math.abs(yVelocity)) >= minFlingVelocity) {
                        listener.onFling(lastTouchX, lastTouchY, -xVelocity, -yVelocity);
                    }
                }

                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }

        // Every event is reported as consumed, including ones no case handles.
        return true;
    }

}
