package cn.ralvitor.ecalendar.ui.base.views.swipelayout;

import android.support.v7.widget.RecyclerView;

import cn.ralvitor.ecalendar.ui.adapter2.ItemBinder;

/**
 * RecyclerView adapter whose view holders bind themselves: each holder that is an ItemBinder is
 * handed to onBindItem with its position, its swipe row (if any) closed first.
 */
public abstract class SwipeItemHost extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.itemView instanceof SwipeLayout) {
            ((SwipeLayout) holder.itemView).closeNow();
        }
        if (holder instanceof ItemBinder) {
            onBindItem(position, (ItemBinder) holder);
        }
    }

    public abstract void onBindItem(int position, ItemBinder binder);
}
