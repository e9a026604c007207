/*
 * Recolours a cycle wheel's labels when its selection moves: the item left becomes color_999999
 * and the newly chosen one white. Each lookup sits in its own try block, so if the old item's view
 * cannot be found the failure is only logged and the new item is still coloured.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import android.widget.TextView;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.tools.spinnerwheel.OnItemChangedListener;

import im.ecloud.ecalendar.pro.R;

final class CycleItemChangedListener implements OnItemChangedListener {
    final CycleItemHolder holder;
    final CycleChooseDialog owner;

    CycleItemChangedListener(CycleChooseDialog d, CycleItemHolder cycleHolder) {
        owner = d;
        holder = cycleHolder;
    }

    @Override
    public final void onItemChanged(int oldIndex, int newIndex) {
        TextView view;
        try {
            // A null item view or a missing tv_cycle_item raises an exception here, which the
            // catch below logs.
            view = (TextView) holder.wheelView.getItemView(Integer.valueOf(oldIndex)).findViewById(
                    R.id.tv_cycle_item);
            view.setTextColor(owner.activity.getResources().getColor(R.color.color_999999));
        } catch (Exception e) {
            MLog.e("can not find old item:" + oldIndex);
        }

        try {
            view = (TextView) holder.wheelView.getItemView(Integer.valueOf(newIndex)).findViewById(
                    R.id.tv_cycle_item);
            view.setTextColor(owner.activity.getResources().getColor(R.color.white));
        } catch (Exception e) {
            MLog.e("can not find new item:" + newIndex);
        }
    }
}
