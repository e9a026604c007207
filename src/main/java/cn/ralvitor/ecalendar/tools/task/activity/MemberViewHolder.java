/*
 * Holds the views of one member row, found by id in the inflated layout, plus a link to
 * MembersActivity that every click listener on the row uses to reach shared state. The upper part
 * shows the name, the contact text, the avatar and a right-side image button. The lower action
 * panel holds the save, call, invite and remove buttons. MembersAdapter fills these on each bind
 * and stores the computed panel height in itemHeight.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.ui.base.views.AvatarView;

import cn.ralvitor.eloader.image.ImageOptions;

import im.ecloud.ecalendar.pro.R;

final class MemberViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {
    final MembersActivity membersActivity;

    public TextView actionText;
    public LinearLayout actionLayout;
    public RelativeLayout infoLayout;
    public TextView contactText;
    public TextView nameText;
    public AvatarView avatarView;
    public ETNetworkImageView avatarImage;
    /**
     * Depending on the bind, shows either close_round, which removes the member, or an up or down
     * arrow that toggles the action panel.
     */
    public ImageView deleteButton;
    public TextView saveWecalText;
    public TextView saveContactText;
    public TextView sendCallText;
    public TextView freeRemindText;
    public TextView removeText;
    /**
     * Full height of this row's action panel, set on every bind and passed to expandItem when the
     * row opens; it is 0 when the screen was opened from add or edit.
     */
    public int itemHeight = 0;

    public MemberViewHolder(MembersActivity activity,View itemView){
        super(itemView);
        membersActivity = activity;
        nameText = (TextView) itemView.findViewById(R.id.tv_nick);
        contactText = (TextView) itemView.findViewById(R.id.tv_contact);
        actionText = (TextView) itemView.findViewById(R.id.tv_action);
        avatarView = (AvatarView) itemView.findViewById(R.id.view_avatar);
        avatarImage = (ETNetworkImageView) itemView.findViewById(R.id.iv_avatar);
        deleteButton = (ImageView) itemView.findViewById(R.id.iv_delete);

        avatarImage.setScaleMode(ImageOptions.AVATAR);

        // 详情下的
        actionLayout = (LinearLayout) itemView.findViewById(R.id.ll_action);
        infoLayout = (RelativeLayout) itemView.findViewById(R.id.rl_people_info);
        freeRemindText = (TextView) itemView.findViewById(R.id.tv_free_remind);
        sendCallText = (TextView) itemView.findViewById(R.id.tv_send_call);
        saveContactText = (TextView) itemView.findViewById(R.id.tv_save2contact);
        saveWecalText = (TextView) itemView.findViewById(R.id.tv_save2wecal);
        removeText = (TextView) itemView.findViewById(R.id.tv_remove);
    }
}
