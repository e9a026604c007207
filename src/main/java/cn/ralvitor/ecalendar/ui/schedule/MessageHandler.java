/*
 * Applies changes to NewMessageActivity's message list according to msg.what. Code 1 moves the
 * buffered page into messages, optionally after a full reset; 1001 zeroes one message's sum; 1002
 * removes one message; 1004 zeroes every sum; 1003 clears the list, the buffer and the date
 * groups. It works directly on the activity's messages, messageBuffer and dateGroupSizes and then
 * notifies the adapter.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.bean.gson.MessageCollectResponseBean;

/**
 * Applies message list updates to NewMessageActivity.
 */
final class MessageHandler extends Handler {

    final NewMessageActivity activity;

    MessageHandler(NewMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1: {
                // Captured before any clearing: on a full reload it sizes the removal notice,
                // otherwise it is where new rows start. Example: 20 messages and a buffer of 10
                // give an insert of 10 at 20, or, with isFirst 1, a removal of 20 followed by an
                // insert of 10 at 0.
                int startIndex = activity.messages.size();
                // msg.obj must be an Integer; null would fail on unboxing.
                int isFirst = (Integer) msg.obj;
                if (isFirst == 1) {   // full reload
                    activity.messages.clear();
                    activity.dateGroupSizes.clear();
                    activity.adapter.notifyItemRangeRemoved(0, startIndex);
                    startIndex = 0;
                }
                if (activity.messageBuffer.size() > 0) {
                    activity.messages.addAll(activity.messageBuffer);
                }
                if (activity.messages.size() == 0) {
                    NewMessageActivity.showEmpty(activity);
                } else {
                    NewMessageActivity.showContent(activity);
                    NewMessageActivity.groupByDate(activity);
                }
                // Must run before the buffer is cleared, because the buffer's size is the inserted
                // count.
                activity.adapter.notifyItemRangeInserted(startIndex, activity.messageBuffer.size());
                activity.messageBuffer.clear();
            }
            break;
            case 1001: {
                // findPosition's result is used as an index without a check, so the key must match
                // a message in the list.
                int i = NewMessageActivity.findPosition(activity, (msg.obj.toString()));
                activity.messages.get(i).sum = 0;
                activity.adapter.notifyItemChanged(i);
            }
            break;
            case 1002: {
                int i = NewMessageActivity.findPosition(activity, (msg.obj.toString()));
                activity.messages.get(i).sum = 0;
                // The same index is reported to the adapter below as the removed position.
                activity.messages.remove(i);
                if (activity.messages.size() > 0) {
                    NewMessageActivity.showContent(activity);
                    activity.adapter.notifyItemRemoved(i);
                    activity.adapter.notifyDataSetChanged();
                    activity.recyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    // When the last message was removed, the empty view is shown without notifying
                    // the adapter.
                    NewMessageActivity.showEmpty(activity);
                }
            }
            break;
            case 1004: {
                for (MessageCollectResponseBean.MessageData data : activity.messages) {
                    data.sum = 0;
                }
                activity.recyclerView.getAdapter().notifyDataSetChanged();
            }
            break;
            case 1003: {
                // Unlike case 1, this does not call showEmpty.
                activity.dateGroupSizes.clear();
                activity.messages.clear();
                activity.messageBuffer.clear();
                activity.recyclerView.getAdapter().notifyDataSetChanged();
            }
            break;
            default:
                break;
        }
    }
}
