package cn.ralvitor.ecalendar.ui.timepicker;

import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.tools.spinnerwheel.OnItemViewListener;

import im.ecloud.ecalendar.pro.R;

/**
 * Gives the item text in each wheel item view passed here white, the colour CycleItemChangedListener
 * uses for the current item.
 */
final class WheelItemStyleListener implements OnItemViewListener {
    final CycleChooseDialog owner;

    WheelItemStyleListener(CycleChooseDialog d) {
        owner = d;
    }

    @Override
    public final void onItemView(View view) {
        TextView textView = (TextView) view.findViewById(R.id.tv_cycle_item);
        textView.setTextColor(owner.activity.getResources().getColor(R.color.white));
    }
}
