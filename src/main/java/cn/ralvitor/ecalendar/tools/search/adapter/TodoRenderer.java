package cn.ralvitor.ecalendar.tools.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.TodoBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.sync.SynService;

import im.ecloud.ecalendar.pro.R;

public final class TodoRenderer extends ItemViewBuilder {
    /**
     * Set on every buildView call, so it holds the context of the most recent bind.
     */
    Context context;

    public TodoRenderer() {
        super();
    }

    /**
     * Flips the done state of a todo, updates its check icon and writes the
     * stored copy back to the database.
     */
    void toggleTodo(View v, BaseAdapter adapter, TodoBean todoItem) {
        int id = todoItem.id;
        TodoBean bean;
        // reload the stored copy of the todo
        if (id != -1) {
            CalendarDatabase.getInstance(context);
            Cursor cursor = CalendarDatabase.queryEventById(id);
            // When the query returns null or no row, bean stays null and the database is not
            // updated.
            if (cursor != null && cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex("id");
                int sidIndex = cursor.getColumnIndex("sid");
                int flagIndex = cursor.getColumnIndex("flag");
                int isSynIndex = cursor.getColumnIndex("isSyn");
                int isRingIndex = cursor.getColumnIndex("isRing");
                int titleIndex = cursor.getColumnIndex("title");
                int catIdIndex = cursor.getColumnIndex("catId");
                int dataIndex = cursor.getColumnIndex("data");
                int timeIndex = cursor.getColumnIndex("time");
                int sYearIndex = cursor.getColumnIndex("syear");
                int sMonthIndex = cursor.getColumnIndex("smonth");
                int sDateIndex = cursor.getColumnIndex("sdate");
                int sHourIndex = cursor.getColumnIndex("shour");
                int sMinuteIndex = cursor.getColumnIndex("sminute");
                int nYearIndex = cursor.getColumnIndex("nyear");
                int nMonthIndex = cursor.getColumnIndex("nmonth");
                int nDateIndex = cursor.getColumnIndex("ndate");
                int nHourIndex = cursor.getColumnIndex("nhour");
                int nMinuteIndex = cursor.getColumnIndex("nminute");
                int isNormalIndex = cursor.getColumnIndex("isNormal");
                int lineTypeIndex = cursor.getColumnIndex("lineType");
                bean = new TodoBean();
                bean.id = cursor.getInt(idIndex);
                bean.serverId = cursor.getString(sidIndex);
                bean.flag = cursor.getInt(flagIndex);
                bean.isSync = cursor.getInt(isSynIndex);
                bean.isRing = cursor.getInt(isRingIndex);
                bean.title = cursor.getString(titleIndex);
                bean.catId = cursor.getInt(catIdIndex);
                bean.data = cursor.getString(dataIndex);
                bean.time = cursor.getLong(timeIndex);
                bean.startYear = cursor.getInt(sYearIndex);
                bean.startMonth = cursor.getInt(sMonthIndex);
                bean.startDate = cursor.getInt(sDateIndex);
                bean.startHour = cursor.getInt(sHourIndex);
                bean.startMinute = cursor.getInt(sMinuteIndex);
                bean.endYear = cursor.getInt(nYearIndex);
                bean.endMonth = cursor.getInt(nMonthIndex);
                bean.endDate = cursor.getInt(nDateIndex);
                bean.endHour = cursor.getInt(nHourIndex);
                bean.endMinute = cursor.getInt(nMinuteIndex);
                bean.isNormal = cursor.getInt(isNormalIndex);
                bean.lineType = cursor.getInt(lineTypeIndex);
                // data is parsed here and rebuilt with toJsonString before the update, so these two
                // calls stay paired.
                bean.parseJson(bean.data);
                // The cursor is closed on both the found and not-found paths.
                cursor.close();
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                bean = null;
            }
        } else {
            bean = null;
        }
        // groupIndex is looked up from catId only while it still holds -1, so later taps reuse the
        // first lookup.
        if (todoItem.groupIndex == -1) {
            todoItem.groupIndex = TodoBean.queryFieldById(context, todoItem.catId);
        }
        // Any nonzero value becomes 0 and 0 becomes 1. For example, 1 gives 0, 2 gives 0, and 0
        // gives 1.
        if (todoItem.accomplish == 0) {
            todoItem.accomplish = 1;
        } else {
            todoItem.accomplish = 0;
        }
        if (bean != null) {
            bean.accomplish = todoItem.accomplish;
        }
        // The view is the check ImageView that buildView attached the listener to.
        ImageView clickIv = (ImageView) v;
        if (todoItem.accomplish == 0) {
            clickIv.setImageResource(R.drawable.todo_false);
        } else {
            clickIv.setImageResource(R.drawable.todo_true);
        }
        // Clears isSync and sets flag 6 before the update, then refreshes reminders and syncs the
        // same id.
        if (bean != null) {
            CalendarDatabase.getInstance(context);
            bean.isSync = 0;
            bean.data = bean.toJsonString();
            bean.flag = 6;
            // The update result is only logged. Reminder scheduling and sync run whatever it
            // returns.
            MLog.d("ZQX", "\u66f4\u65b0\u5f85\u529e\uff1a" + CalendarDatabase.updateCalendarEvent(bean));
            ReminderManager.getInstance(context).scheduleAlarm(bean.id, bean.flag, bean.lineType, bean.subCatId);
            SynService.requestSync(context, bean.id, false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public final View buildView(Context context, CalendarEvent eventBean, BaseAdapter adapter, View convertView) {
        this.context = context;
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = ((Activity) context).getLayoutInflater().inflate(
                    R.layout.notebook_todo_list_item, null);
            holder.container = (LinearLayout) convertView.findViewById(R.id.layout_wait);
            holder.container.setVisibility(View.GONE);
            holder.remarkView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.thumbView = (ImageView) convertView.findViewById(R.id.iv_todo);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_now_common_time);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        holder.remarkView.setText(eventBean.title);
        TodoBean todo = (TodoBean) eventBean;
        eventBean.getFormattedStartTime();
        if (eventBean.isAlarmFlag()) {
            holder.timeView.setText(CalendarUtils.formatDate(eventBean.startYear, eventBean.startMonth,
                    eventBean.startDate, eventBean.isNormal)
                    + " "
                    + context.getResources().getString(R.string.allday));
        } else {
            holder.timeView.setText(CalendarUtils.formatDate(eventBean.startYear, eventBean.startMonth,
                    eventBean.startDate, eventBean.isNormal)
                    + " " + eventBean.getFormattedStartTime());
        }
        if (todo.accomplish == 0) {
            holder.thumbView.setImageResource(R.drawable.todo_false);
        } else {
            holder.thumbView.setImageResource(R.drawable.todo_true);
        }
        holder.thumbView.setTag(eventBean.id);
        holder.thumbView.setOnClickListener(new TodoCheckClickListener(this, adapter, todo));

        // As in the to-do list, the time row shows only when the to-do rings.
        if (todo.isRing != 0) {
            holder.container.setVisibility(View.VISIBLE);
        } else {
            holder.container.setVisibility(View.GONE);
        }
        return convertView;
    }

}
