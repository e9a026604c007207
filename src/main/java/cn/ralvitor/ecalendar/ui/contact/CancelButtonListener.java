/*
 * Drives the cancel button's visibility around ContactFragment's cancelHideAnimator, which widens
 * the button from 0 to 50dp. The button stays gone and unclickable while the width changes, then
 * becomes visible and clickable when the run ends. A cancel changes nothing.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.view.View;

final class CancelButtonListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final ContactFragment fragment;

    CancelButtonListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
        fragment.cancelButton.setVisibility(View.GONE);
        fragment.cancelButton.setClickable(false);
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        fragment.cancelButton.setVisibility(View.VISIBLE);
        fragment.cancelButton.setClickable(true);
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
    }
}
