package cn.ralvitor.ecalendar.holder;

import cn.ralvitor.ecalendar.bean.CalendarEvent;

/**
 * 日历事件实体类 及 是否选中 是否生效信息
 */
public final class EventSelection {
    public CalendarEvent event;
    public boolean selected;
    public boolean enabled=true;
    public int position;

    public EventSelection(CalendarEvent evt, int pos, boolean flag, boolean flag1) {
        event = evt;
        position = pos;
        selected = flag;
        enabled = flag1;
    }

    public EventSelection(CalendarEvent evt, int pos, boolean flag) {
        this(evt, pos, flag, true);
    }
}
