/*
 * Shows a read-only list of contacts picked by unique tags, resolving each tag through a phone map
 * first and then an email map. Rows reuse the contact layout. The registration label is always
 * hidden and no click listeners are attached. The checkable flag only controls whether the tick
 * icon is visible, and the icon still reflects each contact's status. loadContacts does not notify
 * the list, so a caller that reloads after construction must call notifyDataSetChanged itself.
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
import java.util.HashMap;

public final class ContactSelectAdapter extends BaseAdapter {
    private ArrayList<ContactBean> contacts;
    private Activity context;
    /**
     * Read only when a row is inflated; setCheckable does not refresh rows that already exist.
     */
    private boolean checkable;
    private int[] statusIcons;

    public ContactSelectAdapter(Activity context,
                                ArrayList<String> tags,
                                HashMap<String, ContactBean> phoneMap,
                                HashMap<String, ContactBean> emailMap) {
        this.contacts = new ArrayList<>();
        this.statusIcons = new int[]{R.drawable.tick_off, R.drawable.tick_on, R.drawable.radio_sel_gray};
        this.checkable = true;
        this.context = context;
        this.loadContacts(tags, phoneMap, emailMap);
    }

    public final void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    /**
     * Rebuilds contacts in tag order. A tag found in phoneMap takes that bean even if emailMap
     * also has it, a tag in neither map is skipped, and repeated tags give repeated rows. Example:
     * tags [a, b, c], with a in phoneMap, b in both maps and c in neither, gives [phoneMap a,
     * phoneMap b]. A null tags list or a null map throws NullPointerException.
     */
    public final void loadContacts(ArrayList<String> tags,
                                   HashMap<String, ContactBean> phoneMap,
                                   HashMap<String, ContactBean> emailMap) {
        // Clearing first makes each call replace the list rather than append to it.
        this.contacts.clear();
        for (int i = 0; i < tags.size(); ++i) {
            String tag = tags.get(i);
            if (phoneMap.containsKey(tag)) {
                this.contacts.add(phoneMap.get(tags.get(i)));
            } else if (emailMap.containsKey(tag)) {
                this.contacts.add(emailMap.get(tags.get(i)));
            }
        }
    }

    @Override
    public final int getCount() {
        return this.contacts.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position boxed as an Integer, not the ContactBean.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ContactSelectViewHolder holder;
        if (convertView == null) {
            // Inflated with a null root, so the layout params are set explicitly near the end of
            // getView.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_contact_view, null);
            holder = new ContactSelectViewHolder(this);
            holder.avatarView = (AvatarView) convertView.findViewById(R.id.view_avatar);
            holder.networkAvatarView = (ETNetworkImageView) convertView.findViewById(R.id.iv_avatar);
            holder.networkAvatarView.setScaleMode(ImageOptions.DEFAULT_OPTIONS);
            holder.nickView = (TextView) convertView.findViewById(R.id.tv_nick);
            holder.contactView = (TextView) convertView.findViewById(R.id.tv_contact);
            holder.registStatusView = (TextView) convertView.findViewById(R.id.tv_regist_status);
            // Hidden once at inflation and never shown again by this adapter.
            holder.registStatusView.setVisibility(View.GONE);
            holder.statusIconView = (ImageView) convertView.findViewById(R.id.iv_status);
            holder.statusIconView.setVisibility(this.checkable ? View.VISIBLE : View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ContactSelectViewHolder) convertView.getTag();
        }

        ContactBean bean = this.contacts.get(position);
        holder.nickView.setText(ContactUtils.getRemarkOrDisplayName(bean));
        // Unlike ContactListAdapter, the second line is formatted by getDisplayPhone rather than
        // showing the raw phone.
        holder.contactView.setText(ContactUtils.getDisplayPhone(this.context, bean));
        if (ContactUtils.hasHttpIcon(bean)) {
            holder.networkAvatarView.setVisibility(View.VISIBLE);
            holder.avatarView.setVisibility(View.INVISIBLE);
            holder.networkAvatarView.loadImage2(bean.icon, R.drawable.app_avatar);
        } else {
            holder.networkAvatarView.setVisibility(View.GONE);
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.avatarView.setContact(bean);
        }

        // Status indexes statusIcons; a value outside 0..2 throws.
        holder.statusIconView.setImageResource(this.statusIcons[bean.status]);
        convertView.setLayoutParams(new AbsListView.LayoutParams(-1, this.context.getResources().getDimensionPixelSize(R.dimen.contact_item_height)));
        return convertView;
    }
}
