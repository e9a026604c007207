/*
 * Detects the soft keyboard in InviteMembersActivity on each global layout pass by comparing the
 * root view's height with the visible window frame. The keyboard counts as shown when the gap
 * reaches a dp threshold. On a pass where it goes from shown to hidden, and there are no search
 * results while the result list or fade view is visible, the search is reset. Each pass then
 * stores the visible height and the new state on the activity.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.graphics.Rect;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

final class InviteKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final InviteMembersActivity activity;
    private final int baseOffset;
    private final int keyboardThreshold;
    private final Rect visibleFrame;

    InviteKeyboardListener(InviteMembersActivity activity) {
        this.activity = activity;
        this.baseOffset = 100;
        int buttonHeight = 0;
        // From API 21 another 48 dp is added, so the threshold is 148 dp there and 100 dp below
        // it.
        if (Build.VERSION.SDK_INT >= 21) {
            buttonHeight = 48;
        }
        this.keyboardThreshold = this.baseOffset + buttonHeight;
        this.visibleFrame = new Rect();
    }

    public final void onGlobalLayout() {
        boolean keyboardVisible;
        // 148 dp at density 2.0 becomes 296 px.
        int threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.keyboardThreshold, this.activity.rootLayout.getResources().getDisplayMetrics());
        this.activity.rootLayout.getWindowVisibleDisplayFrame(this.visibleFrame);
        if (this.activity.rootLayout.getRootView().getHeight() - (this.visibleFrame.bottom - this.visibleFrame.top) < threshold) {
            keyboardVisible = false;
        } else {
            keyboardVisible = true;
        }
        // The activity's keyboardVisible holds the previous pass's result, so this fires only when
        // the keyboard has just closed.
        if (this.activity.keyboardVisible && !keyboardVisible && this.activity.searchAdapter.getCount() == 0 && (this.activity.searchResultList.getVisibility() == View.VISIBLE || this.activity.fadeView.getVisibility() == View.VISIBLE)) {
            this.activity.resetSearch();
        }
        this.activity.visibleHeight = this.visibleFrame.height();
        this.activity.keyboardVisible = keyboardVisible;
    }
}
