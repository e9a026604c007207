/*
 * Handles a tap on one row of the alert dialog, where index is both the row position and the
 * position in the owner's shared options list. It changes tick states so that the no-alert row at
 * index 0 excludes every other row, then asks the owner to redraw all icons.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class AlertOptionClickListener implements View.OnClickListener {

    final NormalAlertTypeDialog owner;
    final int index;

    AlertOptionClickListener(NormalAlertTypeDialog dialog, int index) {
        this.owner = dialog;
        this.index = index;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Choosing no-alert clears every other tick; tapping it while already ticked leaves it
        // ticked, whereas other rows toggle, so unticking the last offset can leave nothing
        // ticked.
        if (index == 0) {
            if (!owner.options.get(0).selected) {
                int len = owner.options.size();
                for (int i = 0; i < len; i++) {
                    AlertOption item = owner.options.get(i);
                    if (item.selected) {
                        item.selected = false;
                    }
                }

                owner.options.get(0).selected = true;
            }
        } else {
            if (owner.options.get(index).selected) {// 取消选中当前选项
                owner.options.get(index).selected = false;
            } else {// 选择当前选项
                owner.options.get(index).selected = true;

                // 如果已经选择 "不提醒" 那么将其设置成取消选中状态
                if (owner.options.get(0).selected) {
                    owner.options.get(0).selected = false;
                }
            }
        }
        owner.refreshIcons();
    }
}
