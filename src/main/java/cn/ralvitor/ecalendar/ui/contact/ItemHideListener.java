/*
 * Finishes a row collapse by setting the row's itemLayout GONE once the animation ends, so the row
 * no longer takes part in layout. Start and cancel do nothing.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.view.View;

//收起动画结束后隐藏列表项
final class ItemHideListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final ContactSearchAdapter adapter;
    final ContactSearchRowHolder holder;

    ItemHideListener(ContactSearchAdapter adapter, ContactSearchRowHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        holder.itemLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
    }
}
