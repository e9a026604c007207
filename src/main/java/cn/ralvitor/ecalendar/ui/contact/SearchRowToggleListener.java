/*
 * Toggles the action bar (itemLayout) of a ContactSearchAdapter row on tap, with the adapter's
 * openedTag recording the single row treated as open. Opening a hidden bar first collapses the row
 * named by openedTag, then expands this one from 0 to full height. It stores the contact's unique
 * tag both in openedTag and on this row's topLayout, which is how later clicks find the open row.
 * Tapping a visible bar collapses the row named by openedTag and clears it.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.common.AppConfig;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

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
        // GONE marks a closed bar; any other visibility takes the collapse path below.
        if (this.holder.itemLayout.getVisibility() == View.GONE) {
            if (!TextUtils.isEmpty(this.owner.openedTag)) {
                // collapse the action bar of the item opened before
                View openedView = this.owner.listView.findViewWithTag(this.owner.openedTag);
                if (openedView != null) {
                    // The tag is on topLayout, and the holder lives on its parent row view.
                    ContactSearchRowHolder openedHolder = (ContactSearchRowHolder) ((View) openedView.getParent()).getTag();
                    int height = (int) this.owner.context.getResources().getDimension(R.dimen.tab_contact_action_height);
                    android.widget.LinearLayout.LayoutParams oldParams = (android.widget.LinearLayout.LayoutParams) openedHolder.itemLayout.getLayoutParams();
                    // A 1 to 0 collapse; ItemHeightUpdater scales the full action-bar height down
                    // and ItemHideListener receives the holder.
                    com.nineoldandroids.animation.ValueAnimator animator = com.nineoldandroids.animation.ValueAnimator.ofFloat(1.0f, 0.0f);
                    animator.setInterpolator(new DecelerateInterpolator());
                    animator.addUpdateListener(new ItemHeightUpdater(this.owner, oldParams, height, openedHolder));
                    animator.addListener(new ItemHideListener(this.owner, openedHolder));
                    animator.setDuration(AppConfig.maxWidth);
                    animator.start();
                }
                this.owner.openedTag = "";
            }
            // expand the action bar of the clicked item
            int height = (int) this.owner.context.getResources().getDimension(R.dimen.tab_contact_action_height);
            // The same params instance is mutated by both ExpandUpdateListener and
            // SearchExpandAnimListener, which first sets it to height 0.
            android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) this.holder.itemLayout.getLayoutParams();
            com.nineoldandroids.animation.ValueAnimator animator = com.nineoldandroids.animation.ValueAnimator.ofFloat(0.0f, 1.0f);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ExpandUpdateListener(this.owner, params, height, this.holder.itemLayout));
            animator.addListener(new SearchExpandAnimListener(this.owner, params, this.holder.itemLayout));
            animator.setDuration(AppConfig.maxWidth);
            animator.start();
            // The tag goes on topLayout after the animation starts. Collapse lookups use
            // findViewWithTag on the list, so this marks the row as the open one.
            this.owner.openedTag = this.contact.getUniTag();
            this.holder.topLayout.setTag(this.owner.openedTag);
            // The return keeps the collapse code below from running on the row that was just
            // opened.
            return;
        }
        // In the visible case openedTag normally names this same row, so this collapses it.
        View openedView = this.owner.listView.findViewWithTag(this.owner.openedTag);
        if (openedView != null) {
            ContactSearchRowHolder openedHolder = (ContactSearchRowHolder) ((View) openedView.getParent()).getTag();
            int height = (int) this.owner.context.getResources().getDimension(R.dimen.tab_contact_action_height);
            android.widget.LinearLayout.LayoutParams oldParams = (android.widget.LinearLayout.LayoutParams) openedHolder.itemLayout.getLayoutParams();
            com.nineoldandroids.animation.ValueAnimator animator = com.nineoldandroids.animation.ValueAnimator.ofFloat(1.0f, 0.0f);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ItemHeightUpdater(this.owner, oldParams, height, openedHolder));
            animator.addListener(new ItemHideListener(this.owner, openedHolder));
            animator.setDuration(AppConfig.maxWidth);
            animator.start();
        }
        // Cleared whether or not a row was found, leaving no row recorded as open.
        this.owner.openedTag = "";
    }
}
