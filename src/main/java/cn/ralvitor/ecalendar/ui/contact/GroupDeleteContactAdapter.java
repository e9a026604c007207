/*
 * Feeds a ListView of contacts, giving each row a tick icon chosen by the contact's status.
 * getView reuses recycled rows through the GroupDeleteRowHolder stored as the view's tag. It then
 * shows either a network avatar or a drawn AvatarView, plus the phone and the display name, and
 * fixes the row height.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.ui.base.views.AvatarView;
import cn.ralvitor.eloader.image.ImageOptions;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

public final class GroupDeleteContactAdapter extends BaseAdapter {

	Activity activity;

	/**
	 * The constructor replaces this with the caller's list itself, so changes the caller makes
	 * appear after notifyDataSetChanged.
	 */
	ArrayList<ContactBean> contacts = new ArrayList<ContactBean>();

	/**
	 * Status 0, 1 and 2 pick these drawables in order; any other status throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private int[] statusIcons = { R.drawable.tick_off, R.drawable.tick_on, R.drawable.tick_unable };

	public GroupDeleteContactAdapter(Activity activity, ArrayList<ContactBean> contacts) {
		this.activity = activity;
		this.contacts = contacts;
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the contact.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		GroupDeleteRowHolder vh = new GroupDeleteRowHolder(this);

		if (view == null) {
			// Inflated without a parent, so layout params are set explicitly at the end.
			view = LayoutInflater.from(activity).inflate(R.layout.adapter_contact_view, null);
			vh.statusView = (ImageView) view.findViewById(R.id.iv_status);
			vh.avatarView = (AvatarView) view.findViewById(R.id.view_avatar);
			vh.avatarImage = (ETNetworkImageView) view.findViewById(R.id.iv_avatar);
			vh.nickView = (TextView) view.findViewById(R.id.tv_nick);
			vh.contactView = (TextView) view.findViewById(R.id.tv_contact);
			vh.registStatusView = (TextView) view.findViewById(R.id.tv_regist_status);
			view.setTag(vh);
		} else {
			vh = (GroupDeleteRowHolder) view.getTag();
		}

		ContactBean contact = contacts.get(position);
		vh.statusView.setImageResource(statusIcons[contact.status]);
		vh.avatarImage.setScaleMode(ImageOptions.ROUNDED);
		vh.avatarImage.setCornerRadius(4);
		// Without an http icon the AvatarView draws the contact. Otherwise the AvatarView is made
		// INVISIBLE rather than GONE, so it keeps its layout space.
		if (!ContactUtils.hasHttpIcon(contact)) {
			vh.avatarImage.setVisibility(View.GONE);
			vh.avatarView.setVisibility(View.VISIBLE);
			vh.avatarView.setContact(contact);
		} else {
			vh.avatarImage.setVisibility(View.VISIBLE);
			vh.avatarView.setVisibility(View.INVISIBLE);
			vh.avatarImage.loadImage2(contact.icon, R.drawable.app_avatar);
		}
		vh.contactView.setText(contact.phone);

		vh.nickView.setText(contact.getDisplayName());
		vh.registStatusView.setVisibility(View.GONE);

		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, activity.getResources()
				.getDimensionPixelSize(R.dimen.contact_item_height)));
		return view;
	}
}
