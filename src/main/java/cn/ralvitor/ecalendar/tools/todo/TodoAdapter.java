package cn.ralvitor.ecalendar.tools.todo;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.TagBean;
import cn.ralvitor.ecalendar.bean.TodoBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

//SubCategory列表通用适配器
final class TodoAdapter extends BaseAdapter{
private View.OnClickListener selectClickListener = new SelectClickListener(this);
private View.OnClickListener importantClickListener = new ImportantClickListener(this);
final TodoListView todoView;

TodoAdapter(TodoListView todoView) {
this.todoView = todoView;
}

@Override
public final int getCount() {
    int count = 0;
    if (todoView.showDone) {
        if (todoView.doneList.size() == 0) {
            count = todoView.undoneList.size();
        } else {
            count = todoView.undoneList.size() + todoView.doneList.size() + 1;
        }
    } else {
        if (todoView.doneList.size() == 0) {
            count = todoView.undoneList.size();
        } else {
            count = todoView.undoneList.size() + 1;
        }
    }
    return count;
}

@Override
public final Object getItem(int position) {
    // Nothing is served through getItem or getItemId; the listeners map positions to undoneList
    // and doneList themselves.
    return null;
}

@Override
public final long getItemId(int position) {
    return 0;
}

@Override
public final int getViewTypeCount() {
    return 2;
}

@Override
public final int getItemViewType(int position) {
    // Type 1 is the divider, always at index undoneList.size(); when doneList is empty, getCount
    // stops before that index.
    if (position == todoView.undoneList.size()) {
        return 1;
    } else {
        return 0;
    }
}

@Override
public final View getView(int position, View convertView, ViewGroup parent) {
    if (position == todoView.undoneList.size()) {
        if (convertView == null || convertView.getTag() != null) {
            convertView = todoView.inflater.inflate(
                    R.layout.adapter_todo_list_done, null);
            convertView.findViewById(R.id.layout_main).setOnClickListener(new DoneRowClickListener(this));
        }
    } else {
        TodoBean todo = null;
        if (position > todoView.undoneList.size()) {
            todo = todoView.doneList.get(position - todoView.undoneList.size()
                    - 1);
        } else {
            todo = todoView.undoneList.get(position);
        }

        int total = todo.items.size();
        TodoViewHolder holder = null;
        if (convertView == null || convertView.getTag() == null) {
            convertView = todoView.inflater.inflate(R.layout.adapter_todo_list,
                    null);
            holder = new TodoViewHolder(todoView);
            holder.selectedIcon = (ImageView) convertView
                    .findViewById(R.id.iv_selected);
            holder.selectedIcon.setOnClickListener(selectClickListener);
            holder.importantIcon = (ImageView) convertView
                    .findViewById(R.id.iv_important);
            holder.importantIcon.setOnClickListener(importantClickListener);
            holder.subTodoIcon = (ImageView) convertView
                    .findViewById(R.id.iv_hassubtodo);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.doneCountView = (TextView) convertView
                    .findViewById(R.id.tv_doneCount);
            convertView.setTag(holder);
        } else {
            holder = (TodoViewHolder) convertView.getTag();
        }
        // 避免点击的Position不对
        holder.selectedIcon.setTag(Integer.valueOf(position));
        holder.importantIcon.setTag(Integer.valueOf(position));

        holder.titleView.setText(todo.title);
        if (todo.accomplish == 0) {
            holder.selectedIcon.setImageResource(R.drawable.todo_false);
            holder.titleView.setTextColor(Color.BLACK);
        } else {
            holder.selectedIcon.setImageResource(R.drawable.todo_true);
            holder.titleView.setTextColor(Color.GRAY);
        }

        if (todo.items.size() > 0) {
            holder.subTodoIcon.setImageResource(R.drawable.widget_xg_right);
        } else {
            holder.subTodoIcon.setImageResource(R.drawable.blank);
        }
        if (todo.star == 0) {
            holder.importantIcon.setImageResource(R.drawable.todo_star_off);
        } else {
            holder.importantIcon.setImageResource(R.drawable.todo_star_on);
        }

        if (todo.isRing == 0) {
            holder.timeView.setVisibility(View.GONE);
        } else {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(CalendarUtils.formatDate(todo.startYear,
                    todo.startMonth, todo.startDate, todoView.activity)
                    + " "
                    + CalendarUtils.formatTime(todo.startHour, todo.startMinute));
        }

        if (todo.items.size() == 0) {
            holder.doneCountView.setVisibility(View.GONE);
        } else {
            holder.doneCountView.setVisibility(View.VISIBLE);
            // Counts sub-items whose count is above zero; items with counts 1, 0, 1, 0 show "2/4".
            int done = 0;
            for (TagBean item : todo.items) {
                if (item.count > 0) {
                    done++;
                }
            }
            holder.doneCountView.setText(done + "/" + total);
        }

    }

    return convertView;
}
}
