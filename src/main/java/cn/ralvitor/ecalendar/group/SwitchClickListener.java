/*
 * Forwards a tap on a row's check icon to the activity's handler as message 1234, with the tapped
 * view in obj and the row position in arg1. The handler then swaps the icon and toggles that
 * calendar on the main thread.
 */
package cn.ralvitor.ecalendar.group;

import android.os.Message;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class SwitchClickListener implements View.OnClickListener {
    final ManageCalendarAdapter adapter;
    final int position;

    SwitchClickListener(ManageCalendarAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        // VdsAgent records the click before the message is built.
        VdsAgent.onClick(this, view);
        Message msg = adapter.activity.handler.obtainMessage();
        msg.obj = view;
        msg.arg1 = position;
        msg.what = 1234;
        msg.sendToTarget();
    }
}
