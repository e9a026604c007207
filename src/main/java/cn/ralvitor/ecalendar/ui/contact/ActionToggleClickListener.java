/*
 * Toggles a contact row's action strip when the row is tapped, with TabContactAdapter.expandedTag
 * recording which row is open. Opening first collapses any other open row, then runs a 0-to-1
 * animation that ExpandAnimListener and ExpandAnimUpdateListener use to grow the strip to the
 * tab_contact_action_height dimension. Tapping a row whose strip is already open hands off to
 * TabContactAdapter.collapseActions.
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

final class ActionToggleClickListener implements android.view.View.OnClickListener {
	final TabContactAdapter owner;
	final TabContactRowHolder holder;
	final ContactBean contact;
	final int position;

	ActionToggleClickListener(TabContactAdapter adapter, TabContactRowHolder rowHolder, ContactBean contact, int position) {
		owner = adapter;
		holder = rowHolder;
		this.contact = contact;
		this.position = position;
	}

	@Override
	@Instrumented
	public final void onClick(View view) {
		VdsAgent.onClick(ActionToggleClickListener.this, view);
		// GONE means the strip is closed; any other visibility counts as open and leads to a
		// collapse.
		if (holder.contentLayout.getVisibility() == View.GONE) {
			// The tag is the contact's uniTag with the position appended, e.g. uniTag "a1" at
			// position 3 gives "a13". A non-empty tag that differs means another row is open and
			// must close first.
			if (!TextUtils.isEmpty(owner.expandedTag) && !owner.expandedTag.equals((new StringBuilder()).append(contact.getUniTag()).append(position).toString())) {
				owner.collapseActions();
			}
			int height = (int)owner.activity.getResources().getDimension(R.dimen.tab_contact_action_height);
			android.widget.LinearLayout.LayoutParams layoutparams = (android.widget.LinearLayout.LayoutParams)holder.contentLayout.getLayoutParams();
			com.nineoldandroids.animation.ValueAnimator valueanimator = com.nineoldandroids.animation.ValueAnimator.ofFloat(new float[] {
                0.0F, 1.0F
            });
            valueanimator.setInterpolator(new DecelerateInterpolator());
            valueanimator.addUpdateListener(new ExpandAnimUpdateListener(owner, layoutparams, height, holder.contentLayout));
            valueanimator.addListener(new ExpandAnimListener(owner, layoutparams, holder.contentLayout));
            valueanimator.setDuration(AppConfig.maxWidth);
            valueanimator.start();
            // The tag is stored on the adapter and also set on the container, so collapseActions
            // can find this row later with findViewWithTag.
            owner.expandedTag = (new StringBuilder()).append(contact.getUniTag()).append(position).toString();
            holder.containerLayout.setTag(owner.expandedTag);
        } else {
            owner.collapseActions();
        }
	}
}
