package cn.ralvitor.ecalendar.tools.todo;

import java.util.Comparator;

import cn.ralvitor.ecalendar.bean.TodoBean;

final class TodoComparator implements Comparator {
final TodoListView todoView;

TodoComparator(TodoListView todoView) {
    this.todoView = todoView;
}

@Override
public final int compare(Object lhs, Object rhs) {
    // mark stays 1 (lhs after rhs) unless lhs has the higher star (-1), an equal star and a later
    // time (-1), or both values equal (0).
    int mark = 1;
    TodoBean one = (TodoBean) lhs;
    TodoBean another = (TodoBean) rhs;
    if (one.star >= another.star) {
        if (one.star > another.star) {
            mark = -1;
        } else {
            if (one.time >= another.time) {
                if (one.time > another.time) {
                    mark = -1;
                } else {
                    mark = 0;

                }

            }

        }

    }
    return mark;
}
}
