/*
 * Holds one block to draw on the timeline: its time span, title, colors and flags, plus the source
 * CalendarEvent in bean for click handling. Equality and hashing use only eventId. As a result,
 * the several pieces that splitAcrossDays makes for one event compare equal and share a hash.
 */
package cn.ralvitor.ecalendar.ui.timeline;

import cn.ralvitor.ecalendar.bean.CalendarEvent;

import java.util.Calendar;

public final class TimeEvent {
    public CalendarEvent bean = null;
    private boolean canceled;
    private Calendar startTime;
    private Calendar endTime;
    private String title;
    private int backgroundColor;
    private int textColor;
    private boolean completed;
    private long eventId;

    /**
     * Keeps the passed Calendar objects themselves, so later changes a caller makes to them show
     * through getStartTime and getEndTime.
     */
    public TimeEvent(long eventId, String title, Calendar startTime, Calendar endTime, int backgroundColor, int textColor, boolean canceled, boolean completed) {
        this.eventId = eventId;
        this.title = title;
        this.startTime = startTime;
        this.endTime = endTime;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.canceled = canceled;
        this.completed = completed;
    }

    public final boolean isCanceled() {
        return canceled;
    }

    public final Calendar getStartTime() {
        return startTime;
    }

    public final Calendar getEndTime() {
        return endTime;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final int getBackgroundColor() {
        return backgroundColor;
    }

    public final int getTextColor() {
        return textColor;
    }

    public final boolean isCompleted() {
        return completed;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }
        return eventId == ((TimeEvent) o).eventId;
    }

    @Override
    public final int hashCode() {
        // Folds the high 32 bits of eventId into the low ones, which keeps the hash consistent
        // with equals comparing only eventId.
        return((int)(eventId ^ eventId >>> 32));
    }
}
