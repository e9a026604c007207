package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;

import cn.ralvitor.ecalendar.bean.TodoBean;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class SelectClickListener implements View.OnClickListener {
final TodoAdapter adapter;

SelectClickListener(TodoAdapter adapter) {
    this.adapter = adapter;
}

@Override
@Instrumented
public final void onClick(View v) {
    VdsAgent.onClick(this, v);
    // Taps are dropped while the wait state is on.
    if (adapter.todoView.isWaiting)
        return;
    int position = (Integer) v.getTag();
    TodoBean todo;
    if (position > adapter.todoView.undoneList.size()) {
        todo = adapter.todoView.doneList.get(position
                - adapter.todoView.undoneList.size() - 1);
    } else {
        todo = adapter.todoView.undoneList.get(position);
    }
    if (todo.accomplish == 0) {
        adapter.todoView.saveTodo(todo, 1, 1);
    } else {
        adapter.todoView.saveTodo(todo, 1, 0);
    }

}
}
