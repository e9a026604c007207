/*
 * Copies each animated integer into the cancel button's layout width, driving ContactFragment's
 * cancelHideAnimator from 0 to 50dp. The value must be an Integer, which ValueAnimator.ofInt
 * produces.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.widget.RelativeLayout;

//搜索框动画
final class SearchWidthUpdater implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    final ContactFragment fragment;

    SearchWidthUpdater(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animator) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragment.cancelButton.getLayoutParams();
        layoutParams.width = (int) animator.getAnimatedValue();
        fragment.cancelButton.setLayoutParams(layoutParams);
    }
}
