package cn.ralvitor.ecalendar.tools.todo;

import android.view.KeyEvent;
import android.view.View;

final class TodoKeyListener implements View.OnKeyListener{
final TodoListView todoView;

TodoKeyListener(TodoListView todoView) {
    this.todoView = todoView;
}

@Override
public final boolean onKey(View v, int keyCode, KeyEvent event) {
    boolean enterwas = false;
    if ((keyCode == KeyEvent.KEYCODE_ENTER)
            && (event.getAction() == KeyEvent.ACTION_UP)) {
        todoView.addTodoFromInput();
        enterwas = true;
    }
    return enterwas;
}
}
