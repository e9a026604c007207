/*
 * Wraps a calendar event with its list position and selected and enabled flags, all public and
 * mutable. The three-argument constructor passes to the four-argument one with enabled set to
 * true.
 */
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

    public EventSelection(CalendarEvent evt, int pos, boolean isSelected, boolean isEnabled) {
        event = evt;
        position = pos;
        selected = isSelected;
        enabled = isEnabled;
    }

    public EventSelection(CalendarEvent evt, int pos, boolean isSelected) {
        this(evt, pos, isSelected, true);
    }
}
