/*
 * Resizes a search row with one animated fraction: the row height is the fraction times
 * targetHeight, and its alpha is the fraction itself. For example, 0.25 of 200 px gives 50 px at
 * alpha 0.25. The animator must produce Float values for the casts to work.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.widget.LinearLayout;

//收起动画：按进度调整列表项的高度和透明度
final class ItemHeightUpdater implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    final ContactSearchAdapter adapter;
    final LinearLayout.LayoutParams layoutParams;
    final int targetHeight;
    final ContactSearchRowHolder holder;

    ItemHeightUpdater(ContactSearchAdapter adapter, LinearLayout.LayoutParams layoutParams, int targetHeight, ContactSearchRowHolder holder) {
        this.adapter = adapter;
        this.layoutParams = layoutParams;
        this.targetHeight = targetHeight;
        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animator) {
        // The same layout params object is re-applied on every frame so the new height triggers a
        // layout pass.
        layoutParams.height = (int) ((Float) animator.getAnimatedValue() * targetHeight);
        holder.itemLayout.setLayoutParams(layoutParams);
        com.nineoldandroids.view.ViewHelper.setAlpha(holder.itemLayout, (float) animator.getAnimatedValue());
    }
}
