package cn.ralvitor.ecalendar.tools.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.TodoBean;

import im.ecloud.ecalendar.pro.R;

public final class TodoPlainRenderer extends ItemViewBuilder {
    public TodoPlainRenderer() {
        super();
    }

    @Override
    public final View buildView(Context context, CalendarEvent eventBean, BaseAdapter adapter, View convertView) {
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = ((Activity) context).getLayoutInflater().inflate(
                    R.layout.notebook_todo_list_item, null);
            holder.remarkView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.thumbView = (ImageView) convertView.findViewById(R.id.iv_todo);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        holder.remarkView.setText(eventBean.title);
        TodoBean todo = (TodoBean) eventBean;
        if (todo.accomplish == 0) {
            holder.thumbView.setImageResource(R.drawable.todo_false);
        } else {
            holder.thumbView.setImageResource(R.drawable.todo_true);
        }

        // The background is reset to white on every bind, recycled rows included.
        convertView.setBackgroundColor(Color.WHITE);
        return convertView;
    }

}
