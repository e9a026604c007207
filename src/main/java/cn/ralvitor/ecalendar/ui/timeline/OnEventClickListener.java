/*
 * Receives the TimeEvent that lies under a confirmed single tap on the timeline.
 */
package cn.ralvitor.ecalendar.ui.timeline;

public interface OnEventClickListener {
    void onEventClick(TimeEvent timeEvent);
}
