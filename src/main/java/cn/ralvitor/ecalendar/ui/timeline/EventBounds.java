/*
 * Pairs a TimeEvent with the rectangle it occupies on screen. bounds starts null, and tap hit
 * tests skip an entry until it is set.
 */
package cn.ralvitor.ecalendar.ui.timeline;

import android.graphics.RectF;

final class EventBounds {
    public float posBottom;
    public float posLeft;
    public float posRight;
    public float posTop;
    final TimeLineView timeLineView;
    public TimeEvent event;
    public RectF bounds;

    public EventBounds(TimeLineView view, TimeEvent event) {
        timeLineView = view;
        this.event = event;
        bounds = null;
    }
}
