/*
 * Routes item clicks in BirthdayDetailActivity: after the click is reported to the GrowingIO
 * agent, position 0 and position 1 go to the activity's two item handlers.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class BirthdayDetailItemClickListener implements AdapterView.OnItemClickListener {
    final BirthdayDetailActivity activity;

    BirthdayDetailItemClickListener(BirthdayDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        VdsAgent.onItemClick(this, adapterView, view, position, id);
        // The check admits a position equal to menuItems.length, but only 0 and 1 act, so with two
        // items a click at 2 falls through to default.
        if (position <= this.activity.menuItems.length) {
            switch (position) {
                case 0:
                    this.activity.handleFirstItemClick();
                    return;
                case 1:
                    this.activity.handleSecondItemClick();
                    return;
                default:
                    return;
            }
        }
    }
}
