/*
 * Holds one group row's icon, avatar and name views, set up once per created row with a rounded
 * icon of corner radius 4. A tap on the row is reported as the row's current adapter position.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.ui.base.views.GroupAvatarView;
import cn.ralvitor.eloader.image.ImageOptions;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

public final class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    final GroupListAdapter adapter;
    private OnGroupClickListener clickListener;
    ETNetworkImageView iconView;
    GroupAvatarView avatarView;
    TextView nameView;


    public GroupViewHolder(GroupListAdapter groupListAdapter, View rootView, OnGroupClickListener cb) {
        super(rootView);
        adapter = groupListAdapter;
        clickListener = cb;
        nameView = (TextView) rootView.findViewById(R.id.tv_group_name);
        iconView = (ETNetworkImageView) rootView.findViewById(R.id.iv_group_icon);
        iconView.setScaleMode(ImageOptions.ROUNDED);
        iconView.setCornerRadius(4);
        avatarView = (GroupAvatarView) rootView.findViewById(R.id.view_group_avatar);
        rootView.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The listener is read from the adapter at click time, not from the copy passed to the
        // constructor, so taps are dropped while the adapter's listener is null.
        if(adapter.clickListener != null){
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) during removal or before
            // layout, and that value is passed on unchanged.
            adapter.clickListener.onGroupClick(getAdapterPosition());
        }
    }
}
