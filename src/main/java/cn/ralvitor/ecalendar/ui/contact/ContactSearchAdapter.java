/*
 * Binds each ContactBean to a row with its name, display phone, and either a network icon or a
 * generated avatar. On every bind it also decides whether the row's action bar is open at full
 * height or collapsed, by comparing the contact's unique tag with openedTag.
 * SearchRowToggleListener changes openedTag and animates the bars, while getView restores the
 * right state on recycled rows, so both must use the same getUniTag value. Rename and delete
 * clicks go to RenameClickListener and DeleteClickListener, which are made for the contact bound
 * at that moment.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.social.ContactSyncManager;
import cn.ralvitor.ecalendar.ui.base.views.AvatarView;
import cn.ralvitor.eloader.image.ImageOptions;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

/**
 * Contact tab list where tapping a row opens an action bar with rename and delete. At most one row
 * is open, named by openedTag; "" means none is open.
 */
final class ContactSearchAdapter extends BaseAdapter {
    Activity context;
    private int[] statusIcons = new int[]{R.drawable.tick_off, R.drawable.tick_on, R.drawable.radio_sel_gray};
    /**
     * getCount and getView read this list directly, so it must not be null.
     */
    ArrayList<ContactBean> contacts;
    /**
     * actionHelper and listView must be assigned before any row is clicked or a delete is
     * confirmed, because the click listeners dereference them.
     */
    public ContactSyncManager actionHelper;
    /**
     * It starts empty, so no row is open when the list first appears.
     */
    public String openedTag = "";
    public OnContactDeletedListener listener;
    /**
     * Shared with the caller; a deleted contact's tag is removed from this same list.
     */
    ArrayList<String> selectedTags;
    public View listView;

    public ContactSearchAdapter(Activity context, ArrayList<ContactBean> contacts, ArrayList<String> selectedTags, OnContactDeletedListener listener) {
        this.context = context;
        this.contacts = contacts;
        this.selectedTags = selectedTags;
        this.listener = listener;
    }

    @Override
    public final int getCount() {
        return this.contacts.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the boxed position, not the ContactBean, so callers must look the contact up in
        // contacts themselves.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ContactSearchRowHolder holder;
        if (convertView == null) {
            // The holder is built once per inflated row and kept in the row's tag, so a recycled
            // row takes the else branch and reuses it.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_contact_view4tab, null);
            holder = new ContactSearchRowHolder(this);
            holder.avatarView = (AvatarView) convertView.findViewById(R.id.view_avatar);
            holder.iconView = (ETNetworkImageView) convertView.findViewById(R.id.iv_avatar);
            holder.iconView.setScaleMode(ImageOptions.DEFAULT_OPTIONS);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_nick);
            holder.phoneView = (TextView) convertView.findViewById(R.id.tv_contact);
            holder.renameView = (TextView) convertView.findViewById(R.id.tv_rename);
            holder.removeView = (TextView) convertView.findViewById(R.id.tv_remove);
            holder.topLayout = (RelativeLayout) convertView.findViewById(R.id.rl_contact_info);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_action);
            // A new row starts collapsed, and the bind below sets its real state.
            holder.itemLayout.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ContactSearchRowHolder) convertView.getTag();
        }

        ContactBean contact = this.contacts.get(position);
        holder.nameView.setText(contact.getDisplayName());
        holder.phoneView.setText(ContactUtils.getDisplayPhone(this.context, contact));
        // With an http icon, the generated avatar is made INVISIBLE and still takes its space.
        // Without one, the network image view is GONE.
        if (ContactUtils.hasHttpIcon(contact)) {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.avatarView.setVisibility(View.INVISIBLE);
            holder.iconView.loadImage2(contact.icon, R.drawable.app_avatar);
        } else {
            holder.iconView.setVisibility(View.GONE);
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.avatarView.setContact(contact);
        }

        // Rebuilt on each bind, since a recycled row now shows a different contact.
        holder.topLayout.setOnClickListener(new SearchRowToggleListener(this, holder, contact));
        android.view.ViewGroup.LayoutParams params = holder.itemLayout.getLayoutParams();
        // only the opened item shows its action bar
        if (contact.getUniTag().equals(this.openedTag)) {
            // getDimension returns float pixels, and the cast truncates, so 48.6 becomes 48.
            int actionBarHeight = (int) this.context.getResources().getDimension(R.dimen.tab_contact_action_height);
            params.height = actionBarHeight;
            com.nineoldandroids.view.ViewHelper.setAlpha(holder.itemLayout, 1.0F);
            holder.itemLayout.setLayoutParams(params);
            holder.itemLayout.setVisibility(View.VISIBLE);
        } else {
            // Closed rows get height 0 as well as GONE, which clears any open height left on a
            // recycled row.
            params.height = 0;
            holder.itemLayout.setLayoutParams(params);
            holder.itemLayout.setVisibility(View.GONE);
        }

        // Made for each bind, so the actions use the contact this row shows now.
        holder.renameView.setOnClickListener(new RenameClickListener(this, contact));
        holder.removeView.setOnClickListener(new DeleteClickListener(this, contact));
        return convertView;
    }
}
