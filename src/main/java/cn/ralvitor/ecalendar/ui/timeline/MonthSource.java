/*
 * Translates calendar dates to a numeric month position and fetches events by integer position.
 */
package cn.ralvitor.ecalendar.ui.timeline;

import java.util.Calendar;
import java.util.List;

public interface MonthSource {
    double getPosition(Calendar calendar);

    List<? extends TimeEvent> getEvents(int position);
}
