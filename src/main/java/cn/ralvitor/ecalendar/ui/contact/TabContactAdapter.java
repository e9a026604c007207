/*
 * Binds the contact tab's list from a key list and a key-to-contact map, with one row per key,
 * sticky letter headers and a hidden rename and remove strip under each row. At most one strip is
 * meant to be open: expandedTag names it, ActionToggleClickListener opens a strip and sets the
 * tag, and collapseActions animates the open strip shut and clears the tag. listView and
 * backgroundHelper are not set here; collapseActions needs listView, and the delete path reads
 * backgroundHelper.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.social.ContactSyncManager;
import cn.ralvitor.ecalendar.ui.base.views.AvatarView;
import cn.ralvitor.ecalendar.ui.base.views.stickylist.StickyHeaderAdapter;
import cn.ralvitor.eloader.image.ImageOptions;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.HashMap;

final class TabContactAdapter extends BaseAdapter implements StickyHeaderAdapter {
	Activity activity;
	ArrayList<String> keys;
	HashMap<String, ContactBean> contactMap;
	/**
	 * Empty when no strip is open. Otherwise it holds the tag that ActionToggleClickListener built
	 * from uniTag and position, also set on that row's container.
	 */
	public String expandedTag;
	/**
	 * Searched by collapseActions for the view tagged with expandedTag, so it must be assigned
	 * before any collapse runs.
	 */
	public View listView;

	public ContactSyncManager backgroundHelper;
	/**
	 * May be null; DeleteRequestCallback checks before calling it.
	 */
	OnContactDeletedListener listener;

	public TabContactAdapter(Activity act, ArrayList<String> keyList, HashMap<String, ContactBean> contacts,
			OnContactDeletedListener contactDeletedlistener) {
		expandedTag = "";
		activity = act;
		keys = keyList;
		contactMap = contacts;
		listener = contactDeletedlistener;
	}

	@Override
	public final int getCount() {
		return keys.size();
	}

	@Override
	public final Object getItem(int position) {
		return Integer.valueOf(position);
	}

	@Override
	public final long getItemId(int position) {
		return (long)position;
	}

	@Override
	public final View getView(final int position, View view, ViewGroup parent) {
		ContactBean contact;
		TabContactRowHolder holder;
		View converView;
		// A row is inflated and its holder built only when there is no view to recycle.
		if (view == null) {
			converView = LayoutInflater.from(activity).inflate(R.layout.adapter_contact_view4tab, null);
			holder = new TabContactRowHolder(this);
			holder.titleView = (TextView)converView.findViewById(R.id.tv_nick);
			holder.subtitleView = (TextView)converView.findViewById(R.id.tv_contact);
			holder.avatarView = (AvatarView)converView.findViewById(R.id.view_avatar);
			holder.avatarImage = (ETNetworkImageView)converView.findViewById(R.id.iv_avatar);
			holder.avatarImage.setScaleMode(ImageOptions.AVATAR);
			holder.renameView = (TextView)converView.findViewById(R.id.tv_rename);
			holder.removeView = (TextView)converView.findViewById(R.id.tv_remove);
			holder.containerLayout = (RelativeLayout)converView.findViewById(R.id.rl_contact_info);
			holder.contentLayout = (LinearLayout)converView.findViewById(R.id.ll_action);
			converView.setTag(holder);
		} else {
			converView = view;
			holder = (TabContactRowHolder)converView.getTag();
		}
		// Every key in keys needs an entry in contactMap, since contact is used below without a
		// null check.
		contact = contactMap.get(keys.get(position));
		// A missing icon is filled from phoneIconMap and written into the shared bean, so it stays
		// on the object held in contactMap.
		if (TextUtils.isEmpty(contact.icon) && !TextUtils.isEmpty(contact.phone) && ContactUtils.phoneIconMap.containsKey(contact.phone)) {
			contact.icon = ContactUtils.phoneIconMap.get(contact.phone);
		}

		if (!TextUtils.isEmpty(contact.getDisplayName())) {
			holder.titleView.setText(contact.getDisplayName());
		} else {
			holder.titleView.setText(ContactUtils.getRemarkOrDisplayName(contact));
		}
		holder.subtitleView.setText(ContactUtils.getDisplayPhone(activity, contact));
		if (!ContactUtils.hasHttpIcon(contact)) {
			holder.avatarImage.setVisibility(View.GONE);
			holder.avatarView.setVisibility(View.VISIBLE);
			holder.avatarView.setContact(contact);
		} else {
			holder.avatarImage.setVisibility(View.VISIBLE);
			holder.avatarView.setVisibility(View.INVISIBLE);
			holder.avatarImage.loadImage2(contact.icon, R.drawable.app_avatar);
		}
		// A new listener is attached on every bind, so it carries this row's contact and position
		// and not those of the row the view came from.
		holder.containerLayout.setOnClickListener(new ActionToggleClickListener(this, holder, contact, position));
		android.view.ViewGroup.LayoutParams layoutparams = holder.contentLayout.getLayoutParams();

		// Recycled views are reset to the stored open state. The row whose uniTag equals
		// expandedTag gets the full strip height and alpha 1; every other row gets a zero-height
		// GONE strip, so an open strip is not carried onto another contact.
		if (contact.getUniTag().equals(expandedTag)) {
			layoutparams.height = (int)activity.getResources().getDimension(R.dimen.tab_contact_action_height);
			com.nineoldandroids.view.ViewHelper.setAlpha(holder.contentLayout, 1.0F);
			holder.contentLayout.setLayoutParams(layoutparams);
			holder.contentLayout.setVisibility(View.VISIBLE);
		} else {
			layoutparams.height = 0;
			holder.contentLayout.setLayoutParams(layoutparams);
			holder.contentLayout.setVisibility(View.GONE);
		}

		// The rename and remove listeners are likewise rebuilt on each bind to capture the current
		// contact.
		holder.renameView.setOnClickListener(new TabRenameClickListener(this, contact));
		holder.removeView.setOnClickListener(new TabDeleteClickListener(this, contact));
		return converView;
	}

	@Override
	public final View getHeaderView(int position, View view, ViewGroup parent) {
		ContactTagHolder holder;
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.contact_data_header, null);
			holder = new ContactTagHolder(this);
			holder.titleView = (TextView)view.findViewById(R.id.tv_date);
			view.setTag(holder);
		} else {
			holder = (ContactTagHolder)view.getTag();
		}
		// The header is the upper-cased first letter of fullSpell, e.g. "li" gives "L".
		String letter = contactMap.get(keys.get(position)).fullSpell.substring(0, 1).toUpperCase();
		holder.titleView.setText(letter);
		return view;
	}

	@Override
	public final long getHeaderId(int position) {
		// Rows with the same getFirstChar2Long value get the same header id.
		return contactMap.get(keys.get(position)).getFirstChar2Long();
	}

	/**
	 * Returns 0 when section is 0, the first position whose getFirstChar2Long equals section, or
	 * -1 if none does.
	 */
	public final int getPositionForSection(long section) {
		int position = 0;
		if (section != 0L) {
			for (int i = 0; i < getCount(); i++)
				if (section == contactMap.get(keys.get(i)).getFirstChar2Long()) {
					position = i;
					return position;
				}

			position = -1;
		}

		return position;
	}

	/**
	 * Animates the open strip from full height to zero and clears expandedTag. The tag is cleared
	 * even when no view in listView carries it, so the next bind shows every strip closed.
	 */
	public final void collapseActions() {
        View view = listView.findViewWithTag(expandedTag);
        TabContactRowHolder rowHolder;
        android.widget.LinearLayout.LayoutParams layoutparams;
        if (view != null) {
            // Assumes the container's direct parent carries the TabContactRowHolder tag.
            rowHolder = (TabContactRowHolder)((View)view.getParent()).getTag();
            // The collapse always starts from the full dimension height, not from the strip's
            // current height.
            int height = (int)activity.getResources().getDimension(R.dimen.tab_contact_action_height);
            layoutparams = (android.widget.LinearLayout.LayoutParams)rowHolder.contentLayout.getLayoutParams();
            com.nineoldandroids.animation.ValueAnimator valueanimator = com.nineoldandroids.animation.ValueAnimator.ofFloat(new float[] {
                1.0F, 0.0F
            });
            valueanimator.setInterpolator(new DecelerateInterpolator());
            valueanimator.addUpdateListener(new CollapseAnimUpdateListener(this, layoutparams, height, rowHolder));
            valueanimator.addListener(new TabItemHideListener(this, rowHolder));
            valueanimator.setDuration(AppConfig.maxWidth);
            valueanimator.start();
        }
        expandedTag = "";
    }
}
