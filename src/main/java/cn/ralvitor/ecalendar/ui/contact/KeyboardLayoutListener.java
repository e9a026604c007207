/*
 * Infers whether the soft keyboard is open on every global layout pass by comparing the root
 * view's height with the visible window frame, and changes the search UI only when that state
 * changes. On open, with the search box focused and the cancel button gone, the fade overlay
 * appears at alpha 0, the side bar hides and the cancel button widens. On close, with the box
 * focused and the button shown, the button collapses.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.graphics.Rect;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import cn.ralvitor.ecalendar.common.MLog;

final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ContactFragment fragment;
    private final int minHeight;
    private final int keyboardThreshold;
    private final Rect visibleFrame;

    KeyboardLayoutListener(ContactFragment fragment) {
        this.fragment = fragment;
        this.minHeight = 100;
        // The threshold is 100dp, or 148dp on API 21 and up.
        this.keyboardThreshold = (Build.VERSION.SDK_INT >= 21 ? 48 : 0) + 100;
        this.visibleFrame = new Rect();
    }

    @Override
    public void onGlobalLayout() {
        // Unit 1 is dip. At density 3, 148dp gives 444 px, so a 1920 px root with a 1000 px
        // visible frame (a gap of 920) counts as open.
        int keyboardThresholdPixels = (int) TypedValue.applyDimension(1, (float) this.keyboardThreshold, fragment.rootView.getResources().getDisplayMetrics());
        fragment.rootView.getWindowVisibleDisplayFrame(this.visibleFrame);
        boolean keyboardForced = false;
        if (fragment.rootView.getRootView().getHeight() - (this.visibleFrame.bottom - this.visibleFrame.top) >= keyboardThresholdPixels) {
            keyboardForced = true;
        }
        if (fragment.keyboardOpen && !keyboardForced) {
            MLog.d("keyboard  close");
            if (fragment.searchEdit.isFocused() && fragment.cancelButton.getVisibility() == 0) {
                fragment.cancelShowAnimator.start();
            }
        } else if (!fragment.keyboardOpen && keyboardForced) {
            MLog.d("keyboard  open");
            if (fragment.searchEdit.isFocused() && fragment.cancelButton.getVisibility() == View.GONE) {
                fragment.fadeView.setVisibility(View.VISIBLE);
                com.nineoldandroids.view.ViewHelper.setAlpha(fragment.fadeView, 0.0f);
                fragment.sideBar.setVisibility(View.GONE);
                fragment.cancelHideAnimator.start();
            }
        }
        // Saved on every pass so the next pass can tell a transition from a repeat.
        fragment.keyboardOpen = keyboardForced;
    }
}
