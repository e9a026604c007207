/*
 * Ends the collapse of the memo input panel: the keyboard is hidden as the animation starts, and
 * when it ends the panel and its shadow leave the layout and the fragment's animating flag is
 * cleared, so a new show or hide may begin.
 */
package cn.ralvitor.ecalendar.ui.memo;

import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class HideAnimListener extends AnimatorListenerAdapter {
    final MemoFragment fragment;

    HideAnimListener(final MemoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(final Animator animation) {
        CalendarUtils.hideKeyboard(this.fragment.memoEdit);
    }

    @Override
    public final void onAnimationCancel(final Animator animation) {
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        this.fragment.editContent.setVisibility(View.GONE);
        this.fragment.editShadow.setVisibility(View.GONE);
        this.fragment.animating = false;
    }
}
