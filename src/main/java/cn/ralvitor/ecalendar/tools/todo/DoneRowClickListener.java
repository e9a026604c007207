package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DoneRowClickListener implements View.OnClickListener{
final TodoAdapter adapter;

DoneRowClickListener(TodoAdapter adapter) {
    this.adapter = adapter;
}

@Override
@Instrumented
public final void onClick(View v) {
    VdsAgent.onClick(this, v);
    // getCount reads this flag, so the redraw either adds the done rows or drops them.
    adapter.todoView.showDone = !adapter.todoView.showDone;
    adapter.todoView.adapter.notifyDataSetChanged();
}
}
