/*
 * Binds the activity's contacts list to member rows and decides, per row, which buttons are shown
 * and which listener each one gets. When fromAdd is set, rows offer only a close button that
 * removes the member. Otherwise each row has an expandable action panel whose buttons depend on
 * four things: whether the contact has a phone, whether its tag is in contactsByTag, whether its
 * phone is in invitedPhones, and whether the viewer is the owner. Row 0 is always special: it
 * shows actionText and an outlined avatar, and it never gets a remove or expand button. pendingTag
 * links binding with ExpandItemListener by marking the one row whose panel stays open.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

final class MembersAdapter extends android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder> {
    
    final MembersActivity activity;

    MembersAdapter(MembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(this.activity.activity).inflate(R.layout.adapter_contact4member_expand, null);
        return new MemberViewHolder(this.activity, convertView);
    }

    @Override
    public int getItemCount() {
        // Reads the live list, so the remove listeners notify the adapter right after changing it.
        return this.activity.contacts.size();
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {

        MemberViewHolder memberViewHolder = (MemberViewHolder) holder;

        final ContactBean bean = this.activity.contacts.get(position);

        // height is the open-panel height: one action-item height for each button that will be
        // visible, plus 2 px and 16 dp.
        int height = 0;
        if (memberViewHolder.membersActivity.fromAdd) {
            // 从创建或编辑过来的时候，不做高度计算
            height = 0;
        } else {
            int actionRows = 0;
            // These counts mirror the visibility rules below. With a phone, sendCallText and
            // freeRemindText always show, which gives the base of 2, and saveWecalText,
            // saveContactText and removeText add one each when shown. Without a phone, only
            // saveWecalText and removeText can show.
            if (!TextUtils.isEmpty(bean.phone)) {
                //不为空
                actionRows += 2;
                if (!memberViewHolder.membersActivity.contactsByTag.containsKey(bean.getUniTag())) {
                    actionRows++;
                }
                if (!memberViewHolder.membersActivity.invitedPhones.containsKey(bean.phone)) {
                    actionRows++;
                }
                if (memberViewHolder.membersActivity.isOwner && position != 0) {
                    actionRows++;
                }
            } else {
                //为空
                if (!memberViewHolder.membersActivity.contactsByTag.containsKey(bean.getUniTag())) {
                    actionRows += 1;
                }
                // Example: no phone, tag already in contactsByTag and not owner gives 0 rows, so
                // the height is just 2 px plus 16 dp.
                if (memberViewHolder.membersActivity.isOwner && position != 0) {
                    actionRows++;
                }
            }
            // Example: phone present, tag in neither map, owner, position 3 gives 5 rows. With a
            // 40px item height and 16dp = 32px, height = 200 + 2 + 32 = 234.
            height = (int) (actionRows * memberViewHolder.membersActivity.appContext.getResources().getDimension(R.dimen.people_action_item_height)) + 2 + CalendarUtils.dipToPx(memberViewHolder.membersActivity.appContext, 16f);
        }
        // Stored on the holder because ExpandItemListener reads it later, when this row is opened.
        memberViewHolder.itemHeight = height;

        // itemView carries the same uni tag that pendingTag and the contact maps use as their key.
        memberViewHolder.itemView.setTag(bean.getUniTag());
        memberViewHolder.nameText.setText(ContactUtils.getRemarkOrDisplayName(bean));
        memberViewHolder.contactText.setText(ContactUtils.getDisplayPhone(memberViewHolder.membersActivity.appContext, bean));
        // Without an http icon the drawn AvatarView is used and the network image is hidden. With
        // one, the network image loads and the AvatarView is set INVISIBLE, so it still takes up
        // its space.
        if (!ContactUtils.hasHttpIcon(bean)) {
            memberViewHolder.avatarImage.setVisibility(View.GONE);
            memberViewHolder.avatarView.setVisibility(View.VISIBLE);

            // Only row 0 gets a 1 dp outline. Every other row resets it to 0 because holders are
            // recycled and could keep an earlier row's stroke.
            if (position == 0) {
                memberViewHolder.avatarView.setStrokeWidth(CalendarUtils.dipToPx(memberViewHolder.membersActivity.activity, 1f));
            } else {
                memberViewHolder.avatarView.setStrokeWidth(0);
            }

            // When ContactUtils.getRemarkOrDisplayName returns something other than the display name, the avatar
            // shows the shown name as text instead of the contact.
            if (!bean.getDisplayName().equals(memberViewHolder.nameText.getText().toString())) {
                memberViewHolder.avatarView.setPlaceholderText(memberViewHolder.nameText.getText().toString());
            } else {
                memberViewHolder.avatarView.setContact(bean);
            }

        } else {
            memberViewHolder.avatarImage.setVisibility(View.VISIBLE);
            memberViewHolder.avatarView.setVisibility(View.INVISIBLE);

            // The same rule holds for network images: a theme2 border of 1 dp on row 0, and a
            // transparent border of 0 dp on every other row.
            if (position == 0) {
                memberViewHolder.avatarImage.setBorder(this.activity.activity.getResources().getColor(R.color.theme2), CalendarUtils.dipToPx(this.activity.activity, 1f));
            } else {
                memberViewHolder.avatarImage.setBorder(this.activity.activity.getResources().getColor(R.color.trans), CalendarUtils.dipToPx(this.activity.activity, 0f));
            }

            // app_avatar is the fallback drawable given along with the icon URL.
            memberViewHolder.avatarImage.loadImage2(bean.icon, R.drawable.app_avatar);

        }

        if (position == 0) {
            memberViewHolder.actionText.setVisibility(View.VISIBLE);
        } else {
            memberViewHolder.actionText.setVisibility(View.GONE);
        }

        // In add or edit mode the action panel never shows, and only rows after the first get a
        // close button wired to RemoveMemberListener.
        if (memberViewHolder.membersActivity.fromAdd) {
            // 添加或编辑过来
            memberViewHolder.actionLayout.setVisibility(View.GONE);
            if (position == 0) {
                memberViewHolder.deleteButton.setVisibility(View.GONE);
            } else {
                memberViewHolder.deleteButton.setImageResource(R.drawable.close_round);
                memberViewHolder.deleteButton.setOnClickListener(new RemoveMemberListener(memberViewHolder, bean));
                memberViewHolder.deleteButton.setVisibility(View.VISIBLE);
            }
        } else {
            // 详情界面过来
            memberViewHolder.actionLayout.setVisibility(View.VISIBLE);

            // The color and listener are reset on every bind because InsertContactListener greys
            // the text and removes its handler after a tap, and a recycled holder would otherwise
            // keep that state.
            memberViewHolder.saveContactText.setTextColor(memberViewHolder.membersActivity.appContext.getResources().getColor(R.color.gray_new2));
            memberViewHolder.saveContactText.setOnClickListener(new InsertContactListener(memberViewHolder, bean));
            memberViewHolder.saveWecalText.setTextColor(memberViewHolder.membersActivity.appContext.getResources().getColor(R.color.gray_new2));
            memberViewHolder.saveWecalText.setOnClickListener(new AddToWecalListener(memberViewHolder, bean, position));
            // A single listener instance is shared by the arrow button and the info area, so both
            // toggle the same panel.
            final ExpandItemListener expandListener = new ExpandItemListener(memberViewHolder, bean);
            memberViewHolder.removeText.setOnClickListener(new DeleteMemberListener(memberViewHolder, bean));
            memberViewHolder.freeRemindText.setOnClickListener(new ShowContactDetailListener(memberViewHolder, bean));
            memberViewHolder.sendCallText.setOnClickListener(new DialPhoneListener(memberViewHolder, bean));

            if (position != 0) {
                memberViewHolder.deleteButton.setVisibility(View.VISIBLE);

                // Accepted contacts get a close button that removes them directly, and they have
                // no expand behaviour; their info area is also left without a click handler
                // further down.
                if (memberViewHolder.membersActivity.acceptedContacts.containsKey(bean.getUniTag())) {
                    memberViewHolder.deleteButton.setImageResource(R.drawable.close_round);
                    memberViewHolder.deleteButton.setOnClickListener(new RemoveMemberClickListener(memberViewHolder, bean));
                } else {
                    memberViewHolder.deleteButton.setOnClickListener(expandListener);
                    // The arrow points up only for the row whose tag matches pendingTag, which is
                    // the row ExpandItemListener last opened.
                    if (bean.getUniTag().equals(memberViewHolder.membersActivity.pendingTag)) {
                        memberViewHolder.deleteButton.setImageResource(R.drawable.arrow_contacts_up);
                    } else {
                        memberViewHolder.deleteButton.setImageResource(R.drawable.arrow_contacts_down);
                    }
                }
            } else {
                memberViewHolder.deleteButton.setVisibility(View.GONE);
            }

            // These visibility choices must stay in step with the actionRows count above, or an
            // open panel gets the wrong height.
            if (TextUtils.isEmpty(bean.phone)) {
                // 不能发短信，不能设定日程
                memberViewHolder.sendCallText.setVisibility(View.GONE);
                memberViewHolder.freeRemindText.setVisibility(View.GONE);
                if (memberViewHolder.membersActivity.contactsByTag.containsKey(bean.getUniTag())) {
                    memberViewHolder.saveWecalText.setVisibility(View.GONE);
                } else {
                    memberViewHolder.saveWecalText.setVisibility(View.VISIBLE);
                }
                memberViewHolder.saveContactText.setVisibility(View.GONE);
            } else {
                // 能发短信，设定日程
                memberViewHolder.sendCallText.setVisibility(View.VISIBLE);
                memberViewHolder.freeRemindText.setVisibility(View.VISIBLE);
                if (memberViewHolder.membersActivity.contactsByTag.containsKey(bean.getUniTag())) {
                    memberViewHolder.saveWecalText.setVisibility(View.GONE);
                } else {
                    memberViewHolder.saveWecalText.setVisibility(View.VISIBLE);
                }
                if (!memberViewHolder.membersActivity.invitedPhones.containsKey(bean.phone)) {
                    memberViewHolder.saveContactText.setVisibility(View.VISIBLE);
                } else {
                    memberViewHolder.saveContactText.setVisibility(View.GONE);
                }
            }

            if (memberViewHolder.membersActivity.isOwner && position != 0) {
                memberViewHolder.removeText.setVisibility(View.VISIBLE);
            } else {
                memberViewHolder.removeText.setVisibility(View.GONE);
            }

            // Setting a null listener removes any handler left from an earlier bind of this
            // recycled holder.
            if (memberViewHolder.membersActivity.fromAdd || memberViewHolder.membersActivity.acceptedContacts.containsKey(bean.getUniTag())) {
                memberViewHolder.infoLayout.setOnClickListener(null);
            } else {
                memberViewHolder.infoLayout.setOnClickListener(expandListener);
            }

            // Because holders are recycled, the panel state is rebuilt from pendingTag on every
            // bind. The matching row is set open at full height with alpha reset to 1, and every
            // other row is closed at height 0.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) memberViewHolder.actionLayout.getLayoutParams();
            if (bean.getUniTag().equals(memberViewHolder.membersActivity.pendingTag)) {
                lp.height = memberViewHolder.itemHeight;
                com.nineoldandroids.view.ViewHelper.setAlpha(memberViewHolder.actionLayout, 1f);
                memberViewHolder.actionLayout.setLayoutParams(lp);
                memberViewHolder.actionLayout.setVisibility(View.VISIBLE);
            } else {
                lp.height = 0;
                memberViewHolder.actionLayout.setLayoutParams(lp);
                memberViewHolder.actionLayout.setVisibility(View.GONE);
            }

        }
    }
}
