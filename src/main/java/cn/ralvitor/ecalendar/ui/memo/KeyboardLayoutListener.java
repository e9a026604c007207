/*
 * Watches every global layout of the memo root view to detect the soft keyboard opening or
 * closing, and moves the bottom bar when that state changes. When the keyboard opens, the bar gets
 * a bottom margin equal to the hidden height and is made visible; when it closes, the margin goes
 * back to zero. The last state seen is kept in the fragment's keyboardShown flag, so the bar is
 * moved only on a change of state.
 */
package cn.ralvitor.ecalendar.ui.memo;

import android.graphics.Rect;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.common.MLog;

final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final Rect visibleRect;
    final MemoFragment fragment;
    private final int baseDp;
    private final int thresholdDp;

    KeyboardLayoutListener(final MemoFragment fragment) {
        this.fragment = fragment;
        this.baseDp = 100;
        int n;
        if (Build.VERSION.SDK_INT >= 21) {
            n = 48;
        }
        else {
            n = 0;
        }
        // The threshold is 148 dp on API 21 and later, and 100 dp below that.
        this.thresholdDp = 100 + n;
        this.visibleRect = new Rect();
    }

    @Override
    public final void onGlobalLayout() {
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so at a density of 3.0 the 148 dp threshold
        // becomes 444 px.
        final int threshold = (int)TypedValue.applyDimension(1, (float)this.thresholdDp, this.fragment.rootView.getResources().getDisplayMetrics());
        this.fragment.rootView.getWindowVisibleDisplayFrame(this.visibleRect);
        // a hidden area at least as tall as the threshold is taken as the soft keyboard
        final int keyboardHeight = this.fragment.rootView.getHeight() - (this.visibleRect.bottom - this.visibleRect.top);
        final boolean isOpen = keyboardHeight >= threshold;
        if (this.fragment.keyboardShown && !isOpen) {
            MLog.d("keyboard  close");
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.fragment.bottomBar.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            this.fragment.bottomBar.setLayoutParams(layoutParams);
        }
        else if (!this.fragment.keyboardShown && isOpen) {
            final RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)this.fragment.bottomBar.getLayoutParams();
            layoutParams2.setMargins(0, 0, 0, keyboardHeight);
            this.fragment.bottomBar.setLayoutParams(layoutParams2);
            this.fragment.bottomBar.setVisibility(View.VISIBLE);
        }
        this.fragment.keyboardShown = isOpen;
    }
}
