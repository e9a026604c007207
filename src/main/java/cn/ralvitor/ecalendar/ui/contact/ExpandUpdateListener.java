/*
 * Drives each frame of the 0 to 1 expand animation started by SearchRowToggleListener. It sets the
 * action bar's height to targetHeight times the current fraction and uses the same fraction as
 * alpha, so the bar grows and fades in together.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.widget.LinearLayout;

final class ExpandUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    final ContactSearchAdapter owner;
    final LinearLayout.LayoutParams params;
    final int targetHeight;
    final LinearLayout layout;

    ExpandUpdateListener(ContactSearchAdapter searchAdapter, LinearLayout.LayoutParams layoutParams, int height, LinearLayout linearLayout) {
        this.owner = searchAdapter;
        this.params = layoutParams;
        this.targetHeight = height;
        this.layout = linearLayout;
    }

    @Override
    public final void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
        // Example: a targetHeight of 120 at fraction 0.5 gives a height of 60. The cast truncates,
        // so 0.49 gives 58, not 59.
        this.params.height = (int) (this.targetHeight * ((Float) animation.getAnimatedValue()).floatValue());
        this.layout.setLayoutParams(this.params);
        com.nineoldandroids.view.ViewHelper.setAlpha(this.layout, ((Float) animation.getAnimatedValue()).floatValue());
    }
}
