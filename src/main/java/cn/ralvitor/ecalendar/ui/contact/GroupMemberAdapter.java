/*
 * Grid adapter for a group's members that adds an add cell and a delete cell after the member
 * cells. setGroup copies at most maxCount members from the group, and getCount, getItemViewType
 * and getView all place the two extra cells by the size of that copy. Clicks on the extra cells go
 * to the MemberActionListener given at construction. Each member cell shows either a network
 * avatar or an AvatarView.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean;
import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean.GroupMemberBean;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.ui.base.views.AvatarView;
import cn.ralvitor.eloader.image.ImageOptions;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

public final class GroupMemberAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * Local copy of the group's members, capped at maxCount; the positions just past its end are
	 * the add and delete cells.
	 */
	private ArrayList<GroupMemberBean> members = new ArrayList<GroupMemberBean>();
	private int maxCount;
	MemberActionListener memberActions;

	public GroupMemberAdapter(Activity activity, ContactGroupBean group, int lines, MemberActionListener memberActions) {
		this.activity = activity;
		// five cells per line, two of them kept for the add and delete cells
		maxCount = lines * 5 - 2;
		this.memberActions = memberActions;
		setGroup(group);
	}

	public final void setGroup(ContactGroupBean group) {
		members.clear();
		// With 2 lines maxCount is 8, so a group of 12 shows its first 8 members plus the two
		// action cells, 10 cells in all.
		if (group.member.size() > maxCount) {
			for (int i = 0; i < maxCount; i++) {
				members.add(group.member.get(i));
			}
		} else {
			members.addAll(group.member);
		}
	}

	@Override
	public final int getItemViewType(int position) {
		// Layout for 3 members: positions 0 to 2 are members, 3 is add and 4 is delete, which
		// matches the count of 3 + 2 from getCount.
		int TYPE_DEFAULT = 0;
		int TYPE_ADD = 1;
		int TYPE_DELETE = 2;
		if (position == members.size() + 1) {
			return TYPE_DELETE;
		} else if (position == members.size()) {
			return TYPE_ADD;
		} else {
			return TYPE_DEFAULT;
		}
	}

	@Override
	public final int getViewTypeCount() {
		return 3;
	}

	@Override
	public final int getCount() {
		return members.size() + 2;
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		GroupMemberViewHolder manager = new GroupMemberViewHolder(this);
		if (getItemViewType(position) == 1) {
			// The add and delete cells are inflated again on each call instead of reusing
			// convertView, and each gets a new listener.
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.adapter_group_detail_add, null);
			convertView.setOnClickListener(new AddMemberClickListener(this));
		} else if (getItemViewType(position) == 2) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.adapter_group_detail_delete, null);
			convertView.setOnClickListener(new DeleteMemberClickListener(this));
		} else if (getItemViewType(position) == 0) {

			// Because three view types are declared, a recycled view passed in here came from a
			// member cell, so its tag holds a GroupMemberViewHolder.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.adapter_group_detail, null);

				manager.avatarImage = (ETNetworkImageView) convertView
						.findViewById(R.id.iv_headimage);
				manager.avatarImage.setScaleMode(ImageOptions.DEFAULT);
				manager.avatarImage.setCornerRadius(4);
				manager.nameText = (TextView) convertView
						.findViewById(R.id.tv_nickName);
				manager.avatarView = (AvatarView) convertView
						.findViewById(R.id.view_avatar);
				convertView.setTag(manager);
			} else {
				manager = (GroupMemberViewHolder) convertView.getTag();
			}
			manager.nameText.setText(members
					.get(position).name);
			// A temporary ContactBean is filled with only the member's icon, phone and name so the
			// contact helpers can take it.
			ContactBean bean = new ContactBean();
			bean.icon = members
					.get(position).icon;
			bean.phone = members
					.get(position).phone;
			bean.name = members
					.get(position).name;
			// Only one of the two avatar views is visible: the network image when hasHttpIcon
			// accepts the bean, otherwise the AvatarView set from the bean.
			if (ContactUtils.hasHttpIcon(bean)) {
				manager.avatarImage.setVisibility(View.VISIBLE);
				manager.avatarView.setVisibility(View.GONE);
				manager.avatarImage.loadImage2(
						bean.icon, R.drawable.app_avatar);
			} else {
				manager.avatarImage.setVisibility(View.GONE);
				manager.avatarView.setVisibility(View.VISIBLE);
				manager.avatarView.setContact(bean);
			}
		}
		return convertView;
	}
}
