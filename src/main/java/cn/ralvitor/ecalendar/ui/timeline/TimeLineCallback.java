/*
 * An empty interface; TimeLinePresenter passes itself to setTimeLineCallback as one.
 */
package cn.ralvitor.ecalendar.ui.timeline;

public interface TimeLineCallback {}
