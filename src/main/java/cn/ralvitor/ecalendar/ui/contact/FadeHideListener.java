/*
 * Ends the fade-out started by ContactFragment's hideSearch by setting the overlay GONE once the
 * alpha animation finishes. Start and cancel do nothing.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.view.View;

final class FadeHideListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final ContactFragment fragment;

    FadeHideListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        fragment.fadeView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
    }
}
