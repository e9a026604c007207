package cn.ralvitor.ecalendar.ui.contact;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.common.AppConfig;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

/**
 * Opens or closes the action bar under a tab row, keeping at most one row open.
 */
final class SearchRowToggleListener implements View.OnClickListener {
    final ContactSearchAdapter owner;
    final ContactSearchRowHolder holder;
    final ContactBean contact;

    SearchRowToggleListener(ContactSearchAdapter searchAdapter, ContactSearchRowHolder rowHolder, ContactBean contactBean) {
        this.owner = searchAdapter;
        this.holder = rowHolder;
        this.contact = contactBean;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // A GONE bar means this row is closed, so any other open row is closed first and then this
        // one is opened. Otherwise this row is the open one and is only closed.
        if (this.holder.itemLayout.getVisibility() == View.GONE) {
            if (!TextUtils.isEmpty(this.owner.openedTag)) {
                // collapse the action bar of the item opened before
                View openedView = this.owner.listView.findViewWithTag(this.owner.openedTag);
                // Null when the open row has scrolled off screen. Clearing openedTag is then
                // enough, since getView binds that row closed.
                if (openedView != null) {
                    ContactSearchRowHolder tag = (ContactSearchRowHolder) ((View) openedView.getParent()).getTag();
                    int height = (int) this.owner.context.getResources().getDimension(R.dimen.tab_contact_action_height);
                    android.widget.LinearLayout.LayoutParams oldParams = (android.widget.LinearLayout.LayoutParams) tag.itemLayout.getLayoutParams();
                    com.nineoldandroids.animation.ValueAnimator animator = com.nineoldandroids.animation.ValueAnimator.ofFloat(1.0f, 0.0f);
                    animator.setInterpolator(new DecelerateInterpolator());
                    animator.addUpdateListener(new ItemHeightUpdater(this.owner, oldParams, height, tag));
                    animator.addListener(new ItemHideListener(this.owner, tag));
                    animator.setDuration(AppConfig.maxWidth);
                    animator.start();
                }
                this.owner.openedTag = "";
            }
            // expand the action bar of the clicked item
            int height2 = (int) this.owner.context.getResources().getDimension(R.dimen.tab_contact_action_height);
            android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) this.holder.itemLayout.getLayoutParams();
            com.nineoldandroids.animation.ValueAnimator animator2 = com.nineoldandroids.animation.ValueAnimator.ofFloat(0.0f, 1.0f);
            animator2.setInterpolator(new DecelerateInterpolator());
            animator2.addUpdateListener(new ExpandUpdateListener(this.owner, params, height2, this.holder.itemLayout));
            animator2.addListener(new CollapseAnimListener(this.owner, params, this.holder.itemLayout));
            animator2.setDuration(AppConfig.maxWidth);
            animator2.start();
            this.owner.openedTag = this.contact.getUniTag();
            // Tagging topLayout lets later clicks find this row with findViewWithTag.
            this.holder.topLayout.setTag(this.owner.openedTag);
            return;
        }
        // Closes the row named by openedTag, which is normally the clicked one.
        View openedView2 = this.owner.listView.findViewWithTag(this.owner.openedTag);
        if (openedView2 != null) {
            ContactSearchRowHolder tag2 = (ContactSearchRowHolder) ((View) openedView2.getParent()).getTag();
            int height3 = (int) this.owner.context.getResources().getDimension(R.dimen.tab_contact_action_height);
            android.widget.LinearLayout.LayoutParams oldParams2 = (android.widget.LinearLayout.LayoutParams) tag2.itemLayout.getLayoutParams();
            com.nineoldandroids.animation.ValueAnimator animator3 = com.nineoldandroids.animation.ValueAnimator.ofFloat(1.0f, 0.0f);
            animator3.setInterpolator(new DecelerateInterpolator());
            animator3.addUpdateListener(new ItemHeightUpdater(this.owner, oldParams2, height3, tag2));
            animator3.addListener(new ItemHideListener(this.owner, tag2));
            animator3.setDuration(AppConfig.maxWidth);
            animator3.start();
        }
        this.owner.openedTag = "";
    }
}
