package cn.ralvitor.ecalendar.tools.todo;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.bean.TagBean;
import cn.ralvitor.ecalendar.bean.TodoBean;

import java.util.Collections;

/**
 * 子分组的待办列表通用Todo Handler
 */
final class TodoHandler extends Handler {
final TodoListView todoView;

TodoHandler(TodoListView todoView) {
    this.todoView = todoView;
}

@Override
public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
        case 0:
            if (todoView.rootView != null) {
                // When both lists are empty, the empty-state layout replaces the list.
                if (todoView.undoneList.size() == 0
                        && todoView.doneList.size() == 0) {
                    todoView.listView.setVisibility(View.GONE);
                    todoView.noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    todoView.listView.setVisibility(View.VISIBLE);
                    todoView.noDataLayout.setVisibility(View.GONE);
                }
                // The adapter is created on the first refresh and set on the list; later refreshes
                // only notify it.
                if (todoView.adapter == null) {
                    todoView.adapter = new TodoAdapter(todoView);
                    todoView.listView.setAdapter(todoView.adapter);
                } else {
                    todoView.adapter.notifyDataSetChanged();
                }
            }

            break;
        case 1:
            if (todoView.rootView != null) {// 保证弹出输入栏
                todoView.addEdit.requestFocus();
            }
            break;
        case 2:// 第存入数据库后
            TodoBean todo = (TodoBean) msg.obj;
            int type = msg.arg1;
            int extraInt = msg.arg2;
            if (type == 0)
        {
            todoView.undoneList.add(0, todo);
            todoView.addEdit.setText("");
            todoView.uiHandler.sendEmptyMessage(0);
            todoView.uiHandler.sendEmptyMessage(1);
            todoView.activity.setResult(Activity.RESULT_OK);
        }
    else if (type == 1)
		{
        todo.accomplish = extraInt;
        if (todo.accomplish == 0) {
            for (TagBean item : todo.items) {
                item.count = 0;
            }
            todoView.doneList.remove(todo);
            todoView.undoneList.add(todo);
            Collections.sort(todoView.undoneList,
                    todoView.sortComparator);
        } else {
            for (TagBean item : todo.items) {
                item.count = 1;
            }
            todoView.undoneList.remove(todo);
            todoView.doneList.add(todo);
            Collections.sort(todoView.doneList,
                    todoView.sortComparator);
        }
        todoView.uiHandler.sendEmptyMessage(0);
        todoView.activity.setResult(Activity.RESULT_OK);
    }
    else
        if (type == 2)
    {
        todo.star = extraInt;
        if (todo.accomplish != 0) {
            Collections.sort(todoView.doneList,
                    todoView.sortComparator);
		} else {
            Collections.sort(todoView.undoneList,
                    todoView.sortComparator);
		}
        todoView.uiHandler.sendEmptyMessage(0);
        todoView.activity.setResult(Activity.RESULT_OK);
    }
    else
        if (type == 3)
    {
        if (todo.accomplish == 0) {
            todoView.undoneList.remove(todo);
		} else {
            todoView.doneList.remove(todo);
		}
        todoView.uiHandler.sendEmptyMessage(0);
        todoView.activity.setResult(Activity.RESULT_OK);
    }
            break;

        case 5:
            if (todoView.rootView != null) {
                // Case 5 mirrors isWaiting onto the wait overlay.
                if (todoView.isWaiting)
        {
            todoView.waitLayout.setVisibility(View.VISIBLE);
        }
    else
        {
            todoView.waitLayout.setVisibility(View.GONE);
        }
            }
            break;
            default:
            break;
    }
}
}
