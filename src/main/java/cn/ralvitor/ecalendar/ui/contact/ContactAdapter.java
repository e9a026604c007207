/*
 * Binds a list of ContactBean rows for a sticky-header list. getView fills each row, and
 * getHeaderId and getHeaderView group rows by the first letter of fullSpell; getHeaderPosition
 * maps a header id back to its first row. A row can show a tick icon whose image is picked by
 * contact.status, and an invite label driven by ContactUtils.phoneFlagMap. Tapping a row goes to
 * ContactStatusClickListener, which toggles the status and reports it to the listener given to
 * setCheckMode. Tapping the invite label goes to ContactInviteClickListener, which creates
 * inviteLinkLoader and inviteDialog on first use and reuses them from then on.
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
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.social.InviteManager;
import cn.ralvitor.ecalendar.tools.task.activity.ContactSelectionListener;
import cn.ralvitor.ecalendar.ui.base.dialog.SimpleProgressDialog;
import cn.ralvitor.ecalendar.ui.base.views.AvatarView;
import cn.ralvitor.ecalendar.ui.base.views.stickylist.StickyHeaderAdapter;
import cn.ralvitor.eloader.image.ImageOptions;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

public final class ContactAdapter extends BaseAdapter implements StickyHeaderAdapter {
    /**
     * Stays null until the first invite tap; ContactInviteClickListener creates it then and reuses
     * it on later taps.
     */
    InviteManager inviteLinkLoader;
    /**
     * Indexed by contact.status: 0 is unticked, 1 is ticked and 2 is fixed and cannot be toggled,
     * so a status must stay within 0 to 2.
     */
    int[] tickDrawables = new int[]{R.drawable.tick_off, R.drawable.tick_on, R.drawable.tick_unable};
    /**
     * Set only through setCheckMode and may be null; both click listeners check for null before
     * calling it.
     */
    ContactSelectionListener listener;
    SimpleProgressDialog inviteDialog;
    Activity activity;
    private ArrayList<ContactBean> contacts;
    private boolean showCheckbox = true;
    private boolean showInvite = false;

    public ContactAdapter(Activity activity, ArrayList<ContactBean> contacts, boolean showInvite) {
        this.activity = activity;
        this.contacts = contacts;
        this.showInvite = showInvite;
    }

    /**
     * Tick visibility is applied only when a row view is first inflated, so call this before the
     * list creates its rows.
     */
    public final void setCheckMode(boolean showCheckbox, ContactSelectionListener listener) {
        this.showCheckbox = showCheckbox;
        this.listener = listener;
    }

    public final ContactBean getContact(int index) {
        return contacts.get(index);
    }

    @Override
    public final int getCount() {
        return contacts.size();
    }

    @Override
    public final Object getItem(int arg0) {
        // Returns the position itself as a boxed Integer, not the contact; use getContact to get
        // the bean.
        return arg0;
    }

    @Override
    public final long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public final View getView(int index, View view, ViewGroup parent) {
        ContactItemHolder holder;
        if (view == null) {
            // Inflated with a null parent, so the layout params of the XML root are dropped; the
            // AbsListView.LayoutParams set at the end of getView give the row its height.
            view = LayoutInflater.from(activity).inflate(R.layout.adapter_contact_view, null);
            holder = new ContactItemHolder(this);
            holder.nameView = (TextView) view.findViewById(R.id.tv_nick);
            holder.phoneView = (TextView) view.findViewById(R.id.tv_contact);
            holder.statusIcon = (ImageView) view.findViewById(R.id.iv_status);
            holder.avatarView = (AvatarView) view.findViewById(R.id.view_avatar);
            holder.avatarImage = (ETNetworkImageView) view.findViewById(R.id.iv_avatar);
            holder.avatarImage.setScaleMode(ImageOptions.ROUNDED);
            holder.registStatusView = (TextView) view.findViewById(R.id.tv_regist_status);
            // Label and tick visibility are set only at inflation, so a recycled row keeps the
            // flags it was created with.
            if (showInvite) {
                holder.registStatusView.setVisibility(View.VISIBLE);
            } else {
                holder.registStatusView.setVisibility(View.GONE);
            }
            if (showCheckbox) {
                holder.statusIcon.setVisibility(View.VISIBLE);
            } else {
                holder.statusIcon.setVisibility(View.GONE);
            }

            view.setTag(holder);
        } else {
            holder = (ContactItemHolder) view.getTag();
        }
        ContactBean contact = getContact(index);
        // Fills a missing icon from the phone-keyed ContactUtils.phoneIconMap and writes it into
        // the bean in the list, so later binds of the same contact already have it.
        if (TextUtils.isEmpty(contact.icon) && !TextUtils.isEmpty(contact.phone)
                && ContactUtils.phoneIconMap.containsKey(contact.phone)) {
            contact.icon = ContactUtils.phoneIconMap.get(contact.phone);
        }

        holder.nameView.setText(ContactUtils.getRemarkOrDisplayName(contact));
        holder.phoneView.setText(contact.phone);
        // Only one avatar shows: the network image for an http icon, otherwise the AvatarView with
        // the contact. When hidden, the AvatarView is set INVISIBLE rather than GONE, so it still
        // takes layout space.
        if (!ContactUtils.hasHttpIcon(contact)) {
            holder.avatarImage.setVisibility(View.GONE);
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.avatarView.setContact(contact);
        } else {
            holder.avatarImage.setVisibility(View.VISIBLE);
            holder.avatarView.setVisibility(View.INVISIBLE);
            holder.avatarImage.loadImage2(contact.icon, R.drawable.app_avatar);
        }
        holder.statusIcon.setImageResource(tickDrawables[contact.status]);

        // 是否注册已预先存贮, 不请求网络
        if (showInvite) {
            // A stored flag of 0 shows the invite label with a listener for this row's contact,
            // and any other flag hides it, as does a phone with no flag. Each branch resets the
            // listener because a recycled view would otherwise keep the previous contact's
            // listener.
            if (ContactUtils.phoneFlagMap.containsKey(contact.phone)) {
                int status = ContactUtils.phoneFlagMap.get(contact.phone);
                if (status == 0) {
                    holder.registStatusView.setVisibility(View.VISIBLE);
                    holder.registStatusView.setText(R.string.invite_title);
                    holder.registStatusView.setOnClickListener(new ContactInviteClickListener(this, contact));
                } else {
                    holder.registStatusView.setVisibility(View.GONE);
                    holder.registStatusView.setText("");
                    holder.registStatusView.setOnClickListener(null);
                    MLog.i(contact.phone + "已激活");
                }
            } else {
                holder.registStatusView.setOnClickListener(null);
                holder.registStatusView.setVisibility(View.GONE);
            }
        }

        if (showCheckbox) {
            // A new listener is attached on every bind, so a recycled view acts on the current
            // contact and holder.
            view.setOnClickListener(new ContactStatusClickListener(this, contact, holder));
        }
        // The row height comes from the contact_item_height dimension and is applied again on
        // every bind.
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                activity.getResources().getDimensionPixelSize(R.dimen.contact_item_height)));
        return view;
    }

    @Override
    public final View getHeaderView(int index, View view, ViewGroup parent) {
        ContactDateHeaderHolder holder;
        if (view == null) {
            holder = new ContactDateHeaderHolder(this);
            view = LayoutInflater.from(activity).inflate(R.layout.contact_data_header, null);
            holder.dateView = (TextView) view.findViewById(R.id.tv_date);

            view.setTag(holder);
        } else {
            holder = (ContactDateHeaderHolder) view.getTag();
        }
        // The header shows the first character of fullSpell in upper case, so "wang" gives "W";
        // fullSpell must not be empty.
        String time = contacts.get(index).fullSpell.substring(0, 1).toUpperCase();
        holder.dateView.setText(time);
        return view;
    }

    @Override
    public final long getHeaderId(int index) {
        // Rows that return the same getFirstChar2Long value belong under the same letter header.
        return contacts.get(index).getFirstChar2Long();
    }

    /**
     * Scans the rows in order and returns the first whose getFirstChar2Long equals headerId, or -1
     * if none matches. A headerId of 0 returns row 0 without checking the list.
     */
    public final int getHeaderPosition(long headerId) {
        if (headerId != 0) {
            for (int i = 0; i < getCount(); i++) {
                ContactBean contactBean = contacts.get(i);
                long id = contactBean.getFirstChar2Long();
                if (headerId == id) {
                    return i;
                }
            }
        } else {
            return 0;
        }
        return -1;
    }
}
