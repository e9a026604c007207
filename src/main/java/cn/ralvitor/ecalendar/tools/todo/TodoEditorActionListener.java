package cn.ralvitor.ecalendar.tools.todo;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class TodoEditorActionListener implements
TextView.OnEditorActionListener {
final TodoListView todoView;

TodoEditorActionListener(TodoListView todoView) {
    this.todoView = todoView;
}

@Override
public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    boolean enterred = false;
    if (actionId == EditorInfo.IME_ACTION_DONE) {
        todoView.addTodoFromInput();
        enterred = true;
    }
    return enterred;
}
}
