package cn.ralvitor.ecalendar.tools.search.adapter;

import android.view.View;
import android.widget.BaseAdapter;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import cn.ralvitor.ecalendar.bean.TodoBean;

final class TodoCheckClickListener implements View.OnClickListener {
    final TodoRenderer owner;
    final BaseAdapter adapter;
    final TodoBean todoItem;

    TodoCheckClickListener(TodoRenderer owner, BaseAdapter adapter, TodoBean todoItem) {
        this.owner = owner;
        this.adapter = adapter;
        this.todoItem = todoItem;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        owner.toggleTodo(v, adapter, todoItem);
    }
}
