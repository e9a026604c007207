/*
 * Supplies the events of one month, given the year and a month numbered from 1.
 */
package cn.ralvitor.ecalendar.ui.timeline;

import java.util.List;

public interface EventProvider {
    List<? extends TimeEvent> getEvents(int year, int month);
}
