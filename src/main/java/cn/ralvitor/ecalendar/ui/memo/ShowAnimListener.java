/*
 * Starts and finishes the expansion of the memo input panel. At the start it shows the panel at
 * targetHeight, the tip height the update listener also begins from, shows the shadow and opens
 * the keyboard on memoEdit. At the end it moves the cursor to the end of the text and clears the
 * fragment's animating flag, so another show or hide can run.
 */
package cn.ralvitor.ecalendar.ui.memo;

import android.view.View;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class ShowAnimListener extends AnimatorListenerAdapter {
    final RelativeLayout.LayoutParams params;
    final int targetHeight;
    final MemoFragment fragment;

    ShowAnimListener(final MemoFragment fragment, final RelativeLayout.LayoutParams params, final int targetHeight) {
        this.fragment = fragment;
        this.params = params;
        this.targetHeight = targetHeight;
    }

    @Override
    public final void onAnimationStart(final Animator animation) {
        this.fragment.editContent.setVisibility(View.VISIBLE);
        this.params.height = this.targetHeight;
        this.fragment.editContent.setLayoutParams(this.params);
        this.fragment.editShadow.setVisibility(View.VISIBLE);
        CalendarUtils.showKeyboard(this.fragment.memoEdit);
    }

    @Override
    public final void onAnimationCancel(final Animator animation) {
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        this.fragment.memoEdit.setSelection(this.fragment.memoEdit.getText().length());
        this.fragment.animating = false;
    }
}
