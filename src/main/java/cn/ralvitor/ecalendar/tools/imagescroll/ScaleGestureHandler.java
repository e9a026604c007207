/*
 * Adds pinch zoom on top of pointer tracking. Every event goes first to a ScaleGestureDetector,
 * whose callbacks reach the listener through ImageScaleListener, and then to the drag and fling
 * path of the superclass.
 */
package cn.ralvitor.ecalendar.tools.imagescroll;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(8)
final class ScaleGestureHandler extends MultiPointerGestureHandler {

    /**
     * Built in a field initializer, after the superclass constructor and before the detector below
     * exists.
     */
    private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ImageScaleListener(this);
    private final ScaleGestureDetector scaleDetector;

    public ScaleGestureHandler(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
    }

    @Override
    public final boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        scaleDetector.onTouchEvent(e);
        return super.onTouchEvent(e);
    }


}
