/*
 * Holds the views, wheel and adapter of one row built in CycleChooseDialog.show(), so listeners
 * and updateSelection can reach them by row. show() fills the fields after construction; the
 * constructor does not.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.tools.spinnerwheel.WheelHorizontalView;

final class CycleItemHolder {
    public TextView titleView, endTokenView;
    public ImageView statusView;
    public WheelHorizontalView wheelView;
    public CycleWheelAdapter adapter;
    public LinearLayout weekLayout;
    public ViewGroup wheelContainer;
    public RelativeLayout statusLayout;
    final CycleChooseDialog owner;

    CycleItemHolder(CycleChooseDialog d) {
        super();
        owner = d;
    }
}
