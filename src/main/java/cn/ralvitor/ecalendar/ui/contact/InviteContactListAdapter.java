/*
 * Lists groups, then favourite contacts, then all contacts as one flat sequence for a
 * sticky-header list. Each contact row shows an avatar, phone text, a status tick and an invite
 * hint. Positions are split by offset: the first groups.size() are group rows, the next
 * favorKeys.size() are favourites, and the rest index contactKeys, with each key looked up in
 * contactMap. Header ids and views split rows into a group section, a favourites section and one
 * section per contact first letter, and getPositionForSection finds the first contact row of a
 * letter.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.ui.base.views.AvatarView;
import cn.ralvitor.ecalendar.ui.base.views.GroupAvatarView;
import cn.ralvitor.ecalendar.ui.base.views.stickylist.StickyHeaderAdapter;
import cn.ralvitor.eloader.image.ImageOptions;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class InviteContactListAdapter extends BaseAdapter implements StickyHeaderAdapter {
	private Activity activity;

	/**
	 * Indexed by ContactBean.status: 0 is tick off, 1 tick on, 2 unable. A status outside 0..2
	 * throws when the row is bound.
	 */
	private int statusIcons[];
	private HashMap<String, ContactBean> contactMap;
	/**
	 * Read only when a contact row is first inflated, so changing it later leaves recycled rows as
	 * they were.
	 */
	private boolean showStatus;
	private ArrayList<String> contactKeys;
	private ArrayList<String> favorKeys;
	private ArrayList<ContactGroupBean> groups;
	private ContactListListener listener;

	public InviteContactListAdapter(Activity act, HashMap<String, ContactBean> keyContact,
			ArrayList<String> keys, ArrayList<String> favors, ArrayList<ContactGroupBean> groupList, ContactListListener callback) {
		statusIcons = (new int[] { R.drawable.tick_off, R.drawable.tick_on, R.drawable.tick_unable });
		showStatus = true;
		activity = act;
		contactMap = keyContact;
		contactKeys = keys;
		favorKeys = favors;
		groups = groupList;
		listener = callback;
	}

	public final void setShowStatus(boolean show) {
		showStatus = show;
	}

	public final boolean isGroupItem(int pos) {
		// True for the first groups.size() positions, e.g. with 2 groups, positions 0 and 1 are
		// group rows.
		return pos < groups.size();
	}

	@Override
	public final int getCount() {
		// Groups, favourites and contacts are separate rows, so a key present in both favorKeys
		// and contactKeys yields two rows.
		return groups.size() + favorKeys.size() + contactKeys.size();
	}

	@Override
	public final int getItemViewType(int position) {
		// 0 is a group row and 1 a contact row. The view type count of 2 makes the list recycle
		// each kind separately, so the convertView tag casts below match the row kind.
		return isGroupItem(position) ? 0 : 1;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself rather than a data object.
		return Integer.valueOf(position);
	}

	@Override
	public final long getItemId(int position) {
		return (long)position;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (getItemViewType(position) == 0) {
			GroupHeaderHolder holder;
			// A null convertView means a new row is inflated and its holder built; otherwise the
			// holder stored as the tag is reused.
			if (convertView == null) {
				view = LayoutInflater.from(activity).inflate(R.layout.adapter_contactgroup_headerlist, null);
				holder = new GroupHeaderHolder(this);

				holder.avatarView = (ETNetworkImageView)view.findViewById(R.id.iv_avatar);
				holder.avatarView.setScaleMode(ImageOptions.AVATAR);
				holder.avatarView.setCornerRadius(4);
				holder.groupNameText = (TextView)view.findViewById(R.id.tv_groupname);
				holder.groupAvatarsView = (GroupAvatarView)view.findViewById(R.id.view_group_avatar);
				view.setTag(holder);
			} else {
				holder = (GroupHeaderHolder)convertView.getTag();
			}
			ContactGroupBean contactgroupbean = groups.get(position);

			holder.avatarView.loadImage2(contactgroupbean.icon, R.drawable.default_group_icon);
			holder.groupNameText.setText(contactgroupbean.name);
			Object obj = holder.groupAvatarsView.getTag();
			// The tag joins group id and member count, e.g. group 7 with 5 members gives "7_5".
			// Member avatars are rebuilt only when this view shows another group or the count
			// changes.
			String tag = contactgroupbean.groupId + "_" + contactgroupbean.member.size();
			if (obj == null || !((String)obj).equals(tag)) {
				holder.groupAvatarsView.setMembers(contactgroupbean.getGroupAvatars(4));
				holder.groupAvatarsView.setTag(tag);
			}
		} else if (getItemViewType(position) == 1) {
			InviteContactRowHolder viewholder;
			if (convertView == null) {
				view = LayoutInflater.from(activity).inflate(R.layout.adapter_contact_view, null);
				viewholder = new InviteContactRowHolder(this);

				viewholder.nickText = (TextView)view.findViewById(R.id.tv_nick);
				viewholder.contactText = (TextView)view.findViewById(R.id.tv_contact);
				viewholder.statusImage = (ImageView)view.findViewById(R.id.iv_status);
				viewholder.avatarView = (AvatarView)view.findViewById(R.id.view_avatar);
				viewholder.avatarImage = (ETNetworkImageView)view.findViewById(R.id.iv_avatar);
				viewholder.avatarImage.setScaleMode(ImageOptions.AVATAR);
				viewholder.registStatusText = (TextView)view.findViewById(R.id.tv_regist_status);
				if (showStatus) {
					viewholder.statusImage.setVisibility(View.VISIBLE);
				} else {
					viewholder.statusImage.setVisibility(View.GONE);
				}
				view.setTag(viewholder);
			} else {
				viewholder = (InviteContactRowHolder)convertView.getTag();
			}
			ContactBean contact;
			// Positions from groups.size() up to groups.size()+favorKeys.size()-1 index favorKeys,
			// and later ones index contactKeys. E.g. with 2 groups and 3 favourites, position 4 is
			// favorKeys[2] and position 6 is contactKeys[1].
			if (position < (favorKeys.size() + groups.size())) {
				contact = contactMap.get(favorKeys.get(position - groups.size()));
			} else {
				contact = contactMap.get(contactKeys.get(position - favorKeys.size() - groups.size()));
			}

			// A contact with no icon, whose phone is in ContactUtils.phoneIconMap, gets that icon
			// written into the bean itself, so the value stays on the object held in contactMap.
			if (TextUtils.isEmpty(contact.icon) && !TextUtils.isEmpty(contact.phone)
					&& ContactUtils.phoneIconMap.containsKey(contact.phone)) {
				contact.icon = ContactUtils.phoneIconMap.get(contact.phone);
			}
			viewholder.nickText.setText(contact.getDisplayName());
			viewholder.contactText.setText(ContactUtils.getDisplayPhone(activity, contact));
			// Without an http icon the drawn AvatarView shows and the network image is hidden.
			// With one, the network image loads with app_avatar as its fallback and AvatarView is
			// kept INVISIBLE.
			if (!ContactUtils.hasHttpIcon(contact)) {
				viewholder.avatarImage.setVisibility(View.GONE);
				viewholder.avatarView.setVisibility(View.VISIBLE);
				viewholder.avatarView.setContact(contact);
			} else {
				viewholder.avatarImage.setVisibility(View.VISIBLE);
				viewholder.avatarView.setVisibility(View.INVISIBLE);
				viewholder.avatarImage.loadImage2(contact.icon, R.drawable.app_avatar);
			}
			viewholder.statusImage.setImageResource(statusIcons[contact.status]);
			// The invite hint applies only to LOCAL contacts whose phone is in phoneFlagMap. Flag
			// 0 shows the invite text; any other flag hides the hint and logs the phone.
			if (ContactUtils.phoneFlagMap.containsKey(contact.phone) && contact.source.equals("LOCAL")) {
				if (ContactUtils.phoneFlagMap.get(contact.phone).intValue() == 0) {
					viewholder.registStatusText.setVisibility(View.VISIBLE);

					viewholder.registStatusText.setText(R.string.invite_title);
				} else {
					viewholder.registStatusText.setVisibility(View.GONE);
					viewholder.registStatusText.setText("");
					MLog.i((new StringBuilder()).append(contact.phone).append("已激活").toString());
				}
			} else {
				viewholder.registStatusText.setVisibility(View.GONE);
			}
			// Every bind resets the contact row to the contact_item_height dimension at full
			// width.
			AbsListView.LayoutParams layoutparams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, activity.getResources().getDimensionPixelSize(R.dimen.contact_item_height));
			view.setLayoutParams(layoutparams);
		}
		return view;
	}

	@Override
	public final View getHeaderView(int position, View view, ViewGroup parent) {
		SectionHeaderHolder holder;
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.contact_data_header, null);
			holder = new SectionHeaderHolder(this);
			holder.dateText = (TextView)view.findViewById(R.id.tv_date);
			view.setTag(holder);
		} else {
			holder = (SectionHeaderHolder)view.getTag();
		}
		// Group rows share the my_group header and favourites the favor_contact header. Other
		// contacts show the upper-cased first letter of fullSpell, e.g. "zhang" gives "Z".
		String headerTag = "";
		if (position < groups.size()) {
			headerTag = activity.getString(R.string.my_group);
		} else if (position < (favorKeys.size() + groups.size())) {
			headerTag = activity.getString(R.string.favor_contact);
		} else {
			headerTag = contactMap.get(contactKeys.get(position - favorKeys.size() - groups.size())).fullSpell.substring(0, 1).toUpperCase();
		}
		holder.dateText.setText(headerTag);
		return view;
	}

	@Override
	public final long getHeaderId(int position) {
		// -1 marks the group section and 0 the favourites section; a contact row uses its
		// getFirstChar2Long value.
		long charValue = -1L;
		if (position < groups.size()) {
			charValue = -1L;
		} else if (position < (favorKeys.size() + groups.size())) {
			charValue = 0L;
		} else {
			charValue = contactMap.get(contactKeys.get(position - favorKeys.size() - groups.size())).getFirstChar2Long();
		}
		return charValue;
	}

	/**
	 * Returns 0 for a charValue of 0, the first contact row whose getFirstChar2Long equals
	 * charValue, or -1 if none matches.
	 */
	public final int getPositionForSection(long charValue) {
		int position = 0;
		if (charValue != 0L) {
			// The scan skips groups and favourites, e.g. with 2 groups and 3 favourites it starts
			// at position 5.
			for (int i = favorKeys.size() + groups.size(); i < getCount(); i++)
				if (charValue == contactMap.get(contactKeys.get(i - favorKeys.size() - groups.size())).getFirstChar2Long()) {
					position = i;
					return position;
				}

			position = -1;
		}
		return position;
	}
}
