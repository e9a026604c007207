package cn.ralvitor.ecalendar.tools.imagescroll;

import android.view.MotionEvent;

/**
 * Turns touch events into drag, fling and scale calls on its listener. Subclasses add pointer
 * tracking (MultiPointerGestureHandler) and pinch scaling (ScaleGestureHandler).
 */
abstract class GestureHandler {

    interface Listener {
        void onDrag(float dx, float dy);

        void onFling(float startX, float startY, float velocityX, float velocityY);

        void onScale(float scaleFactor, float focusX, float focusY);
    }

    Listener listener;

    abstract boolean onTouchEvent(MotionEvent event);

    abstract boolean isScaling();
}
