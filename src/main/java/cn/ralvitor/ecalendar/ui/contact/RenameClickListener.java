/*
 * Handles the rename button in a ContactSearchAdapter row. It collapses the row whose action bar
 * is open, found through openedTag, the same way DeleteClickListener does, and clears openedTag.
 * It then opens ContactRenameActivity for this contact, where RenameResultCallback reports the
 * rename outcome.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.common.AppConfig;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

final class RenameClickListener implements View.OnClickListener {
    final ContactSearchAdapter owner;
    final ContactBean contact;

    RenameClickListener(ContactSearchAdapter searchAdapter, ContactBean contactBean) {
        this.owner = searchAdapter;
        this.contact = contactBean;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Same lookup as in SearchRowToggleListener: the open row's topLayout carries openedTag,
        // and the parent's tag holds the holder.
        View list = this.owner.listView.findViewWithTag(this.owner.openedTag);
        if (list != null) {
            // The holder is stored on the parent row view, not on the tagged topLayout.
            ContactSearchRowHolder tempHolder = (ContactSearchRowHolder) ((View) list.getParent()).getTag();
            // The full action-bar height is what ItemHeightUpdater scales as the animation runs
            // from 1 to 0.
            int height = (int) this.owner.context.getResources().getDimension(R.dimen.tab_contact_action_height);
            android.widget.LinearLayout.LayoutParams oldParams = (android.widget.LinearLayout.LayoutParams) tempHolder.itemLayout.getLayoutParams();
            com.nineoldandroids.animation.ValueAnimator animator = com.nineoldandroids.animation.ValueAnimator.ofFloat(1.0f, 0.0f);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ItemHeightUpdater(this.owner, oldParams, height, tempHolder));
            animator.addListener(new ItemHideListener(this.owner, tempHolder));
            animator.setDuration(AppConfig.maxWidth);
            animator.start();
        }
        // Cleared before leaving the screen, so when the user returns no row is recorded as open.
        this.owner.openedTag = "";
        ContactRenameActivity.start(this.owner.context, this.contact);
    }
}
