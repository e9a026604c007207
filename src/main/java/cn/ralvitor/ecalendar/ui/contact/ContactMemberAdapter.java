/*
 * RecyclerView adapter that shows ContactBean rows, each bound through a ContactViewHolder that
 * receives the position and the contact. The constructor chosen sets the mode: the two-argument
 * form uses the row layout without swipe and has no listener, while the three-argument form uses
 * the swipe layout and keeps the click listener.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

public final class ContactMemberAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {
	ArrayList<ContactBean> members = new ArrayList<ContactBean>();
	/**
	 * Tick drawables in index order: off, on, unable.
	 */
	int[] tickIcons = { R.drawable.tick_off, R.drawable.tick_on,
			R.drawable.tick_unable };
	ContactItemClickListener listener;
	boolean showSwipe = true;

	private Context context;

	public ContactMemberAdapter(Context context, ArrayList<ContactBean> members) {
		this.context = context;
		// Shares the caller's list itself rather than copying it, unlike the other constructor.
		this.members = members;
		showSwipe = false;
	}

	public ContactMemberAdapter(Context context,
								ArrayList<ContactBean> members,
								ContactItemClickListener listener) {
		this.context = context;
		// Copies the entries into this adapter's own list, so later changes to the caller's list
		// do not alter the rows.
		this.members.addAll(members);
		showSwipe = true;
		this.listener = listener;
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		if (showSwipe) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.adapter_group_member_list, null);
			holder = new ContactViewHolder(this, view);
		} else {
			View view = LayoutInflater.from(context).inflate(
					R.layout.adapter_group_member_withoutswipe, null);
			holder = new ContactViewHolder(this, view);
		}
		return holder;
	}

	@Override
	public final void onBindViewHolder(final RecyclerView.ViewHolder holder,
			final int position) {
		((ContactViewHolder) holder).bind(position, members.get(position));
	}

	@Override
	public final int getItemCount() {
		return members.size();
	}
}
