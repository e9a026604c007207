/*
 * Binds one ContactBean into a RecyclerView row for ContactMemberAdapter, showing the name, the
 * phone and either a network avatar or an AvatarView. If the adapter's showSwipe flag is set when
 * the holder is built, the row also shows a tick icon from adapter.tickIcons, indexed by status.
 * In that mode a tap on the row passes its position to adapter.listener.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.ui.adapter2.ItemBinder;
import cn.ralvitor.ecalendar.ui.base.views.AvatarView;
import cn.ralvitor.eloader.image.ImageOptions;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

public final class ContactViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder implements View.OnClickListener, ItemBinder<ContactBean> {
    final ContactMemberAdapter adapter;
    private TextView nameView;
    private TextView phoneView;
    private ETNetworkImageView avatarImage;
    private AvatarView avatarView;
    private ImageView statusIcon;

    public ContactViewHolder(ContactMemberAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        phoneView = (TextView) itemView.findViewById(R.id.tv_phone);
        avatarImage = (ETNetworkImageView) itemView.findViewById(R.id.iv_headimage);
        avatarView = (AvatarView) itemView.findViewById(R.id.view_avatar);
        // statusIcon is looked up, and the row made clickable, only in this mode. bind reads
        // statusIcon under the same flag, so showSwipe must not change between creating a holder
        // and binding it.
        if (adapter.showSwipe) {
            statusIcon = (ImageView) itemView.findViewById(R.id.iv_status);
            itemView.setOnClickListener(this);
        }
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (adapter.listener != null) {
            // getAdapterPosition gives the row's current position, which can differ from the
            // position last passed to bind after items move, and can be RecyclerView.NO_POSITION
            // (-1) while the layout is being updated.
            adapter.listener.onItemClick(getAdapterPosition());
        }
    }

    @Override
    public final void bind(int position, ContactBean contact) {
        // A null contact leaves the views showing whatever the previous bind put there.
        if (contact != null) {
            nameView.setText(contact.getDisplayName());
            // A missing phone shows an empty string, which clears any number left from the contact
            // bound before.
            String title = "";
            if (!TextUtils.isEmpty(contact.phone)) {
                title = contact.phone;
            }
            phoneView.setText(title);
            // The rounded scale mode and a corner radius of 4 are applied again on every bind.
            avatarImage.setScaleMode(ImageOptions.ROUNDED);
            avatarImage.setCornerRadius(4);
            // The avatar check reads adapter.members at this position while the image loads
            // contact.icon; these are the same bean only when the caller passes
            // members.get(position).
            if (ContactUtils.hasHttpIcon(adapter.members.get(position))) {
                avatarView.setVisibility(View.GONE);
                avatarImage.setVisibility(View.VISIBLE);
                avatarImage.loadImage2(contact.icon, R.drawable.app_avatar);
            } else {
                avatarView.setVisibility(View.VISIBLE);
                avatarImage.setVisibility(View.GONE);
                avatarView.setContact(adapter.members.get(position));
            }
            if (adapter.showSwipe) {
                statusIcon.setImageResource(adapter.tickIcons[contact.status]);
            }
        }
    }

}
