/*
 * Extends single-touch drag and fling handling so it follows one chosen finger while several are
 * down. Each event first updates the tracked pointer id and hands over to a remaining finger when
 * the tracked one lifts. It then recomputes that pointer's index in the event, so the superclass
 * reads coordinates for it through getEventX and getEventY.
 */
package cn.ralvitor.ecalendar.tools.imagescroll;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

@TargetApi(5)
class MultiPointerGestureHandler extends SimpleGestureHandler {

    /**
     * -1 means no pointer is tracked; DOWN sets it and UP or CANCEL clears it.
     */
    private int activePointerId = -1;
    private int activePointerIndex = 0;

    public MultiPointerGestureHandler(Context context) {
        super(context);
    }

    @Override
    final float getEventX(MotionEvent e) {
        // If the index is out of range for this event, the call throws and the primary pointer's
        // coordinate is used instead.
        try {
            return e.getX(activePointerIndex);
        } catch (Exception ex) {
            return e.getX();
        }
    }

    @Override
    final float getEventY(MotionEvent e) {
        try {
            return e.getY(activePointerIndex);
        } catch (Exception ex) {
            return e.getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Masking strips the pointer index bits, so POINTER_UP matches whichever finger lifted.
        switch (e.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                activePointerId = e.getPointerId(0);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activePointerId = -1;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                int pointerIndex = (e.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                int pointerId = e.getPointerId(pointerIndex);

                // the active pointer went up: continue tracking with the other one
                if (pointerId == activePointerId) {
                    // Takes the other of the first two pointers; e.g. if index 0 lifts, index 1
                    // becomes active.
                    int newPointerIndex = (pointerIndex == 0) ? 1 : 0;
                    activePointerId = e.getPointerId(newPointerIndex);
                    // Moving the last point to the new finger keeps the next move delta from
                    // jumping by the gap between the fingers.
                    lastTouchX = e.getX(newPointerIndex);
                    lastTouchY = e.getY(newPointerIndex);
                }
                break;
        }

        // This runs on every event before super, so the superclass reads the tracked finger; after
        // UP the id is -1 and pointer id 0 is looked up.
        activePointerIndex = e.findPointerIndex(activePointerId != -1 ? activePointerId : 0);
        return super.onTouchEvent(e);
    }

}
