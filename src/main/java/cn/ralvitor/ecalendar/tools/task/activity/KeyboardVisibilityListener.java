/*
 * Estimates, on each global layout pass, whether the soft keyboard covers AddTaskActivity's root
 * layout. It compares the root view height with the window's visible frame and stores the result
 * in keyboardShown.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.graphics.Rect;
import android.os.Build;
import android.util.TypedValue;
import android.view.ViewTreeObserver;

final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AddTaskActivity activity;
    private final int thresholdPx;
    private final int minThreshold;
    private final Rect visibleFrame;
    private boolean keyboardShown;

    KeyboardVisibilityListener(AddTaskActivity activity) {
        this.activity = activity;
        this.minThreshold = 100;
        // From Lollipop on, 48 is added, so the threshold is 148 dp there and 100 dp on older
        // releases.
        int statusBarHeightExtra = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 48 : 0;
        this.thresholdPx = minThreshold + statusBarHeightExtra;
        this.visibleFrame = new Rect();
    }

    @Override
    public final void onGlobalLayout() {
        // the keyboard counts as shown when the hidden part of the window reaches the threshold (in dp)
        int threshold = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, thresholdPx, activity.rootLayout.getResources().getDisplayMetrics());
        activity.rootLayout.getWindowVisibleDisplayFrame(visibleFrame);
        int height = activity.rootLayout.getRootView().getHeight();
        int visibleHeight = visibleFrame.bottom - visibleFrame.top;
        // Example: a 1920 px root with a visible frame from 0 to 1100 leaves 820 px hidden. That
        // is above the 444 px that 148 dp gives at density 3, so the keyboard counts as shown.
        int keyboardHeight = height - visibleHeight;
        keyboardShown = keyboardHeight >= threshold;
    }
}
