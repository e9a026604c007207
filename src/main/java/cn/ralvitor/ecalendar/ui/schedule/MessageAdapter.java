/*
 * Supplies message rows to a swipe-enabled list, creating a MessageViewHolder per row. onBindItem
 * hands each message to the binder with its position. The message list, checked-position map and
 * id map all come from the caller and are kept by reference, so the caller's changes show here.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.bean.gson.MessageCollectResponseBean;
import cn.ralvitor.ecalendar.ui.adapter2.ItemBinder;
import cn.ralvitor.ecalendar.ui.base.views.swipelayout.SwipeItemHost;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class MessageAdapter extends SwipeItemHost {
    private LayoutInflater inflater;
    SparseArray<Integer> checkedPositions;
    ArrayList<MessageCollectResponseBean.MessageData> messages;
    Activity activity;
    HashMap<String, Integer> idMap;

    public MessageAdapter(Activity activity, ArrayList<MessageCollectResponseBean.MessageData> data, SparseArray<Integer> checkList, HashMap<String, Integer> idMap) {
        this.activity = activity;
        // Taken from the activity once and reused for every row.
        inflater = LayoutInflater.from(activity);
        messages = data;
        checkedPositions = checkList;
        this.idMap = idMap;
    }

    @Override
    public final void onBindItem(int position, ItemBinder binder) {
        binder.bind(position, messages.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the parent's layout params apply but RecyclerView adds the
        // view itself.
        View rootView = inflater.inflate(R.layout.adapter_all_message, parent, false);
        return new MessageViewHolder(this, rootView);
    }

    @Override
    public final int getItemCount() {
        return messages.size();
    }
}
