/*
 * Binds a caller-owned list of contacts to rows that show the name, phone, avatar and a tick icon
 * chosen by ContactBean.status. A row can also show an invite label, but only when
 * ContactUtils.phoneFlagMap maps the phone to 0. In checkable mode a row tap goes to
 * ContactCheckClickListener, which flips the status and reports it to selectionListener. Label
 * taps go to InviteClickListener, which creates inviteDialog and inviteLinkRequester on this
 * adapter the first time and reuses them after. setSelectionMode should run before rows are
 * inflated, because the tick's visibility is only set at inflation.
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
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.social.InviteManager;
import cn.ralvitor.ecalendar.tools.task.activity.ContactSelectionListener;
import cn.ralvitor.ecalendar.ui.base.dialog.SimpleProgressDialog;
import cn.ralvitor.ecalendar.ui.base.views.AvatarView;
import cn.ralvitor.eloader.image.ImageOptions;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

public final class ContactListAdapter extends BaseAdapter {
    Activity context;
    private ArrayList<ContactBean> contacts;
    ContactSelectionListener selectionListener;
    /**
     * Drawables indexed by ContactBean.status: 0 is tick_off, 1 is tick_on and 2 is
     * radio_sel_gray. A status outside 0..2 throws ArrayIndexOutOfBoundsException in getView.
     */
    int[] statusIcons;
    /**
     * Decides tick visibility when a row is inflated and whether a bind attaches the toggle
     * listener. Recycled rows keep the visibility they were created with.
     */
    private boolean checkable;
    /**
     * Both of these are created lazily by InviteClickListener and live as long as the adapter.
     */
    SimpleProgressDialog inviteDialog;
    InviteManager inviteLinkRequester;

    public ContactListAdapter(Activity context, ArrayList<ContactBean> contacts) {
        statusIcons = new int[]{R.drawable.tick_off, R.drawable.tick_on, R.drawable.radio_sel_gray};
        this.checkable = true;
        this.context = context;
        this.contacts = contacts;
    }

    public final void setSelectionMode(boolean checkable, ContactSelectionListener selectionListener) {
        this.checkable = checkable;
        this.selectionListener = selectionListener;
    }

    @Override
    public final int getCount() {
        return this.contacts.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position boxed as an Integer, not the contact; use getContact to get the
        // bean.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ContactListRowHolder holder;
        if (convertView == null) {
            // The row is inflated with a null root, so the layout's own root params are dropped.
            // That is why explicit AbsListView params are set before returning.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_contact_view, null);
            holder = new ContactListRowHolder(this);
            holder.avatarView = (AvatarView) convertView.findViewById(R.id.view_avatar);
            holder.networkAvatarView = (ETNetworkImageView) convertView.findViewById(R.id.iv_avatar);
            holder.networkAvatarView.setScaleMode(ImageOptions.DEFAULT_OPTIONS);
            holder.nickView = (TextView) convertView.findViewById(R.id.tv_nick);
            holder.contactView = (TextView) convertView.findViewById(R.id.tv_contact);
            holder.registStatusView = (TextView) convertView.findViewById(R.id.tv_regist_status);
            holder.statusIconView = (ImageView) convertView.findViewById(R.id.iv_status);
            // Set only here, so changing checkable later does not affect rows that already exist.
            holder.statusIconView.setVisibility(this.checkable ? View.VISIBLE : View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ContactListRowHolder) convertView.getTag();
        }
        ContactBean bean = this.contacts.get(position);
        holder.nickView.setText(ContactUtils.getRemarkOrDisplayName(bean));
        holder.contactView.setText(bean.phone);
        // A contact with an http icon loads it over the network with app_avatar as the
        // placeholder. The AvatarView is made INVISIBLE, not GONE, so it keeps its space. Without
        // an http icon, the network view is GONE and AvatarView draws the contact.
        if (ContactUtils.hasHttpIcon(bean)) {
            holder.networkAvatarView.setVisibility(View.VISIBLE);
            holder.avatarView.setVisibility(View.INVISIBLE);
            holder.networkAvatarView.loadImage2(bean.icon, R.drawable.app_avatar);
        } else {
            holder.networkAvatarView.setVisibility(View.GONE);
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.avatarView.setContact(bean);
        }
        holder.statusIconView.setImageResource(this.statusIcons[bean.status]);
        // Three cases: no map, or the phone is missing from it, hides the label. Flag 0 shows the
        // invite_title label. Any other flag hides the label, clears its text and logs the phone.
        if (ContactUtils.phoneFlagMap == null || !ContactUtils.phoneFlagMap.containsKey(bean.phone)) {
            holder.registStatusView.setVisibility(View.GONE);
        } else if (ContactUtils.phoneFlagMap.get(bean.phone).intValue() == 0) {
            holder.registStatusView.setVisibility(View.VISIBLE);
            holder.registStatusView.setText(R.string.invite_title);
        } else {
            holder.registStatusView.setVisibility(View.GONE);
            holder.registStatusView.setText("");
            MLog.i(bean.phone + "已激活");
        }
        // A new invite listener is attached on every bind, since recycled rows keep their old one.
        holder.registStatusView.setOnClickListener(new InviteClickListener(this));
        if (this.checkable) {
            // The listener captures this bean and holder, so it is rebuilt on each bind to follow
            // view recycling.
            convertView.setOnClickListener(new ContactCheckClickListener(this, bean, holder));
        }
        // -1 is MATCH_PARENT width; the height comes from contact_item_height.
        convertView.setLayoutParams(new AbsListView.LayoutParams(-1, this.context.getResources().getDimensionPixelSize(R.dimen.contact_item_height)));
        return convertView;
    }

    public final ContactBean getContact(int index) {
        return this.contacts.get(index);
    }
}
