/*
 * Fills one row of the message list from a MessageCollectResponseBean.MessageData item, reading
 * the owning MessageAdapter's shared state: messages for the date text, checkedPositions to decide
 * which rows show the date block and the divider, idMap for the count badge and read action, and
 * activity for resources. The constructor looks every child view up once, and bind rewrites them
 * each time the holder is reused. bind builds the title line from the item's type and contentType
 * and attaches new click listeners bound to the current item.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.gson.MessageCollectResponseBean;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.manager.DateTextUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.tools.task.activity.TaskHelper;
import cn.ralvitor.ecalendar.ui.adapter2.ItemBinder;
import cn.ralvitor.ecalendar.ui.base.views.swipelayout.SwipeDirection;
import cn.ralvitor.ecalendar.ui.base.views.swipelayout.SwipeLayout;
import cn.ralvitor.eloader.image.ImageOptions;

import im.ecloud.ecalendar.pro.R;

final class MessageViewHolder extends RecyclerView.ViewHolder implements ItemBinder {
    final MessageAdapter adapter;
    /**
     * iv_cutting_line：分割线布局
     * rl_data：日期布局
     * tv_title：标题
     * tv_note：内容
     * tv_time：时间
     * tv_week：周
     * tv_date：日期
     * iv_icon：图标
     * action_menu：菜单
     * tv_messagesum：数量
     */
    private View cuttingLine;
    private RelativeLayout dataLayout;
    private TextView titleView;
    private TextView noteView;
    private TextView timeView;
    private TextView weekView;
    private TextView dateView;
    private ETNetworkImageView iconView;
    private SwipeLayout swipeLayout;
    private TextView readView;
    private TextView deleteView;
    TextView messageSumView;


    public MessageViewHolder(MessageAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        cuttingLine = view.findViewById(R.id.iv_cutting_line);
        dataLayout = (RelativeLayout) view.findViewById(R.id.rl_data);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        noteView = (TextView) view.findViewById(R.id.tv_note);
        timeView = (TextView) view.findViewById(R.id.tv_time);
        weekView = (TextView) view.findViewById(R.id.tv_week);
        dateView = (TextView) view.findViewById(R.id.tv_date);
        iconView = (ETNetworkImageView) view.findViewById(R.id.iv_icon);
        // Avatar scaling is set once here rather than in bind, because the same image view is
        // reused for every item this holder shows.
        iconView.setScaleMode(ImageOptions.AVATAR);
        swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe_menu);
        // A drag in the Right direction reveals the child tagged action_menu, and the delete and
        // read buttons are looked up inside the same swipe layout.
        swipeLayout.addDrag(SwipeDirection.Right, swipeLayout.findViewWithTag("action_menu"));
        deleteView = (TextView) swipeLayout.findViewById(R.id.tv_action_delete);
        readView = (TextView) swipeLayout.findViewById(R.id.tv_action_read);
        messageSumView = (TextView) view.findViewById(R.id.tv_messagesum);
    }


    /**
     * Expects adapter.messages to have an entry at position, because the date text is read from
     * there and not from item. A null item leaves every view as the previous bind left it.
     */
    @Override
    public final void bind(final int position, Object item) {
        final MessageCollectResponseBean.MessageData itemData = (MessageCollectResponseBean.MessageData) item;
        if (itemData != null) {
            timeView.setText(itemData.getTimeStr());
            dateView.setText(adapter.messages.get(position).getDateStr());
            weekView.setText(DateTextUtils.getWeekText(itemData.createTime));
            // Row 0 always shows the date block, and other rows show it only when checkedPositions
            // has a non-null entry for them. INVISIBLE rather than GONE keeps the block's space,
            // so the row layout does not shift.
            if (position == 0) {
                dataLayout.setVisibility(View.VISIBLE);
            } else {
                if (adapter.checkedPositions.get(position) != null) {
                    dataLayout.setVisibility(View.VISIBLE);
                } else {
                    dataLayout.setVisibility(View.INVISIBLE);
                }
            }
            // The divider shows under the last row and under any row whose next position has a
            // checkedPositions entry. The size test comes first, so the next-position lookup is
            // skipped on the last row; with 5 messages, position 4 always shows it.
            if (position >= adapter.messages.size() - 1 || adapter.checkedPositions.get(position + 1) != null) {
                cuttingLine.setVisibility(View.VISIBLE);
            } else {
                cuttingLine.setVisibility(View.GONE);
            }
            CharSequence html;
            // The badge and read action appear only when idMap is non-empty and holds the item's
            // contentId, and the badge text is that map value. Both missing cases hide them again,
            // which matters when the row is reused from an item that showed them.
            if (adapter.idMap != null && adapter.idMap.size() > 0) {
                if (adapter.idMap.containsKey(itemData.contentId)) {
                    messageSumView.setVisibility(View.VISIBLE);
                    messageSumView.setText(String.valueOf((Object) adapter.idMap.get(itemData.contentId)));
                    readView.setVisibility(View.VISIBLE);
                } else {
                    messageSumView.setVisibility(View.GONE);
                    readView.setVisibility(View.GONE);
                }
            } else {
                messageSumView.setVisibility(View.GONE);
                readView.setVisibility(View.GONE);
            }
            Resources r = adapter.activity.getResources();
            // parseContent runs before type, contentType, toUsers and toUser are read below.
            itemData.parseContent();
            // Type 2 shows a fixed canceled text, type 1 shows the sender name followed by an
            // action word, and any other type goes to the final branch.
            if (itemData.type == 2) {
                html = Html.fromHtml(r.getString(R.string.agenda_canceled));
            } else if (itemData.type == 1) {
                // With recipients, contentType 2 and 5 pick add_one_pic, and every other value
                // picks add_one_remark.
                if (itemData.toUsers != null && itemData.toUsers.size() > 0) {
                    html = ContactUtils.getRemarkOrDefault(itemData.phone, itemData.name);
                    html = ContactUtils.getRemarkOrDefault(itemData.phone, html.toString());
                    String action;
                    switch (itemData.contentType) {
                        case 1:
                            action = adapter.activity.getApplicationContext().getString(R.string.add_one_remark);
                            break;
                        case 2:
                            action = adapter.activity.getApplicationContext().getString(R.string.add_one_pic);
                            break;
                        case 4:
                            action = adapter.activity.getApplicationContext().getString(R.string.add_one_remark);
                            break;
                        case 5:
                            action = adapter.activity.getApplicationContext().getString(R.string.add_one_pic);
                            break;
                        default:
                            action = adapter.activity.getApplicationContext().getString(R.string.add_one_remark);
                            break;
                    }
                    // The name is drawn in #333333, followed by a space and the action in
                    // gray_new3.
                    html = TaskHelper.buildColoredText(html.toString(), Color.parseColor("#333333"), " " + action,
                            adapter.activity.getApplicationContext().getResources().getColor(R.color.gray_new3));
                } else {
                    html = ContactUtils.getRemarkOrDefault(itemData.phone, itemData.name);
                    html = ContactUtils.getRemarkOrDefault(itemData.phone, html.toString());
                    String action;
                    // Without recipients, contentType 4 and 5 show '@' plus toUser's remark or
                    // nick, or a bare '@' when toUser is null.
                    switch (itemData.contentType) {
                        case 1:
                            action = adapter.activity.getApplicationContext().getString(R.string.add_one_remark);
                            break;
                        case 2:
                            action = adapter.activity.getApplicationContext().getString(R.string.add_one_pic);
                            break;
                        case 4:
                        case 5:
                            action = "@";
                            if (itemData.toUser != null) {
                                action = "@" + ContactUtils.getRemarkOrNick((itemData.toUser));
                            }
                            break;
                        default:
                            action = adapter.activity.getApplicationContext().getString(R.string.add_one_remark);
                            break;
                    }
                    html = TaskHelper.buildColoredText(html.toString(), Color.parseColor("#333333"), " " + action,
                            adapter.activity.getApplicationContext().getResources().getColor(R.color.gray_new3));
                }
            } else {
                // Every type other than 1 and 2 gets its wording from
                // TaskHelper.buildShortActionMessage.
                html = ContactUtils.getRemarkOrDefault(itemData.phone, itemData.name);
                html = TaskHelper.buildShortActionMessage(adapter.activity.getApplicationContext(), itemData.contentType, html.toString(),
                        itemData.phone, itemData.toUsers);
            }
            // The title gets the built line, the note gets the item's own title text, and the
            // avatar falls back to app_avatar.
            titleView.setText(html);
            noteView.setText(itemData.title);
            iconView.loadImage2(itemData.avatar, R.drawable.app_avatar);
            // Listeners are created on every bind, so a reused row always acts on the item it
            // currently shows.
            swipeLayout.getSurfaceView().setOnClickListener(new MessageItemClickListener(this, itemData));
            deleteView.setOnClickListener(new MarkMessageReadListener(this, itemData));
            readView.setOnClickListener(new DeleteMessageListener(this, itemData));
        }
    }
}
