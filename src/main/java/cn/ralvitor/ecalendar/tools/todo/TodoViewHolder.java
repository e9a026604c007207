package cn.ralvitor.ecalendar.tools.todo;

import android.widget.ImageView;
import android.widget.TextView;

final class TodoViewHolder {
TextView doneCountView;
final TodoListView todoView;
TextView titleView;
TextView timeView;
ImageView importantIcon;
ImageView subTodoIcon;
ImageView selectedIcon;

TodoViewHolder(TodoListView todoView) {
    this.todoView = todoView;
}
}
