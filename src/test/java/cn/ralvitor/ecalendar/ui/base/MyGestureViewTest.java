/*
 * Checks that a drag from the left edge stays with the sidebar only while it lasts. The view gets
 * a sidebar and an edge threshold. The test records the rest scroll position, sends a down event
 * at x 5, moves to 60 and then to 120, and sends a cancel. It then runs two seconds of main-looper
 * work and one computeScroll step, and expects the view back at its rest position.
 */
package cn.ralvitor.ecalendar.ui.base;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MyGestureViewTest {
    /** An edge drag that the system cancels settles back instead of leaving the screen shifted. */
    @Test
    public void cancelledDragSettlesBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyGestureView view = new MyGestureView(activity);
        view.addSidebarView(new View(activity), true);
        view.setEdgeThresholdDivisor(4);
        int rest = view.getScrollX();
        long t = SystemClock.uptimeMillis();
        // x 5 lies inside the left edge zone that setEdgeThresholdDivisor sets, so the drag is
        // taken as an edge drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 120, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_CANCEL, 120, 100, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // One computeScroll call after the idle applies any scroll still pending, before the
        // position is compared.
        view.computeScroll();
        assertEquals(rest, view.getScrollX());
    }
}
