package cn.ralvitor.ecalendar.ui.base.views.swipelayout;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.shadows.ShadowLooper;

/** Test helper: drags a list row to the left with a finger's touch events, as a user opens its actions. */
public final class SwipeGesture {
    private SwipeGesture() {
    }

    /** Swipes the row from 90% to 15% of its width and checks that it stays open. */
    public static void swipeOpen(SwipeLayout row) {
        float from = row.getWidth() * 0.9f;
        float step = (from - row.getWidth() * 0.15f) / 10;
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 20, 0));
        for (int i = 1; i <= 10; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, from - step * i, 20, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, from - step * 10, 20, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(SwipeStatus.OPEN, row.getOpenStatus());
    }
}
