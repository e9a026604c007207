/*
 * List adapter that shows the activity's contacts as rows of nickname, phone and avatar. getView
 * inflates a row once and keeps its views in a ContactViewHolder tag. It then rebinds the text and
 * avatar from the contact at that position on every call. The count comes straight from
 * activity.contacts, so changes to that list need the adapter to be notified.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.ui.base.views.AvatarView;
import cn.ralvitor.eloader.image.ImageOptions;

import im.ecloud.ecalendar.pro.R;

final class SelectReplyPeopleAdapter extends BaseAdapter {
    final SelectReplyPeopleActivity activity;

    SelectReplyPeopleAdapter(SelectReplyPeopleActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.contacts.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns the position itself, not the ContactBean, so callers that want the contact
        // must index activity.contacts.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder = null;
        if (convertView == null) {
            // The row is inflated with a null parent, so the inflater does not apply layout params
            // from the row's root.
            convertView = LayoutInflater.from(activity.activity).inflate(R.layout.adapter_contact4reply, null);
            holder = new ContactViewHolder(this);
            holder.nickView = (TextView) convertView.findViewById(R.id.tv_nick);
            holder.phoneView = (TextView) convertView.findViewById(R.id.tv_contact);
            holder.avatarView = (AvatarView) convertView.findViewById(R.id.view_avatar);
            holder.avatarImage = (ETNetworkImageView) convertView.findViewById(R.id.iv_avatar);
            holder.avatarImage.setScaleMode(ImageOptions.AVATAR);
            convertView.setTag(holder);
        } else {
            // Recycled rows reuse the holder stored in the tag, so every view below must be set on
            // each call or stale values from another contact would show.
            holder = (ContactViewHolder) convertView.getTag();
        }
        ContactBean contact = activity.contacts.get(position);
        holder.nickView.setText(ContactUtils.getRemarkOrDisplayName(contact));
        if (!TextUtils.isEmpty(contact.phone)) {
            holder.phoneView.setText(contact.phone);
        } else {
            // A contact without a phone shows the wechat string in the phone slot.
            holder.phoneView.setText(R.string.wechat);
        }

        // Without an http icon, the drawn avatar view shows the contact. Both visibilities are set
        // every time because rows are reused.
        if (!ContactUtils.hasHttpIcon(contact)) {
            holder.avatarImage.setVisibility(View.GONE);
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.avatarView.setContact(contact);
        } else {
            holder.avatarImage.setVisibility(View.VISIBLE);
            // avatarView is made INVISIBLE rather than GONE, so it still takes its space. The
            // network image falls back to app_avatar.
            holder.avatarView.setVisibility(View.INVISIBLE);
            holder.avatarImage.loadImage2(contact.icon, R.drawable.app_avatar);
        }
        return convertView;
    }
}
