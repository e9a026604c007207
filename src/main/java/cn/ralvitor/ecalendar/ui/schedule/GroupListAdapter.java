/*
 * Binds contact groups to RecyclerView rows, showing each group's icon, name and member avatars.
 * Row clicks reach a listener by position through the holders this adapter creates.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

public final class GroupListAdapter extends RecyclerView.Adapter {
    /**
     * Package-visible so holders read the current listener at click time.
     */
    OnGroupClickListener clickListener;
    private Context context;
    private ArrayList<ContactGroupBean> groups = new ArrayList<>();
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.activity_contactgroup_adapter, null);
        return new GroupViewHolder(this, rootView, clickListener);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        GroupViewHolder holder = (GroupViewHolder) viewHolder;
        ContactGroupBean data = groups.get(position);
        holder.iconView.loadImage2(data.icon, R.drawable.default_group_icon);
        holder.nameView.setText(data.name);
        // Each row is tagged with the position it was last bound to.
        holder.itemView.setTag(position);
        Object tag = holder.avatarView.getTag();
        // The avatar tag holds group id and member count, e.g. "12_3". A recycled row rebuilds its
        // avatars only when it shows another group or the count changed; the same group with the
        // same count keeps what is drawn.
        String tagStr = data.groupId + "_" + data.member.size();
        if(tag == null || !((String) tag).equals(tagStr)){
            holder.avatarView.setMembers(data.getGroupAvatars(4));
            holder.avatarView.setTag(tagStr);
        }
    }

    public GroupListAdapter(Context context, ArrayList<ContactGroupBean> groups, OnGroupClickListener cb) {
        this.groups = groups;
        clickListener = cb;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        return groups.size();
    }



}
