/*
 * Forwards pinch steps from a ScaleGestureDetector to the owning handler's listener as a scale
 * factor plus focus point. Begin always accepts the gesture, and end does nothing.
 */
package cn.ralvitor.ecalendar.tools.imagescroll;

import android.view.ScaleGestureDetector;

final class ImageScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

    final ScaleGestureHandler owner;

    ImageScaleListener(ScaleGestureHandler owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector go on reporting onScale for this gesture.
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        owner.listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        return true;
    }

}
