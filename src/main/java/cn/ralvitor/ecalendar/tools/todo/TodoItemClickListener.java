package cn.ralvitor.ecalendar.tools.todo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.TodoBean;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class TodoItemClickListener implements AdapterView.OnItemClickListener{
final TodoListView todoView;

TodoItemClickListener(TodoListView todoView) {
    this.todoView = todoView;
}

@Override
@Instrumented
public final void onItemClick(AdapterView<?> parent, View view, int position,
        long id) {
    VdsAgent.onItemClick(this, parent, view, position, id);
    // The divider row has type 1 and handles its own clicks to toggle the done section.
    if (todoView.adapter.getItemViewType(position) == 1) {
        return;
    }
    if (todoView.isWaiting)
        return;
    TodoBean todo;
    if (position > todoView.undoneList.size()) {
        todo = todoView.doneList.get(position - todoView.undoneList.size() - 1);
    } else {
        todo = todoView.undoneList.get(position);
    }
    Intent intent = new Intent(todoView.activity, AddEditTodoActivity.class);
    intent.putExtra("id", todo.id);
    intent.putExtra("sub_catid", todo.subCatId);
    todoView.activity.startActivityForResult(intent, 3);
}
}
