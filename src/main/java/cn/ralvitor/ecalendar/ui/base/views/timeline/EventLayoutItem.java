/*
 * Holds one timeline event with its computed placement: width and left are fractions of the row
 * width, and top and bottom are minutes of the day. The bounds field starts as null.
 */
package cn.ralvitor.ecalendar.ui.base.views.timeline;

import android.graphics.RectF;

public final class EventLayoutItem {
		public RectF bounds;
        public cn.ralvitor.ecalendar.ui.timeline.TimeEvent event;
        public float width, left, top, bottom;
        final TimeLineEventLayout owner;

        public EventLayoutItem(TimeLineEventLayout owner, cn.ralvitor.ecalendar.ui.timeline.TimeEvent event) {
        	this.owner = owner;
            this.event = event;
            this.bounds = null;
        }

        public final String toString() {
            return "left:" + left + "width:" + width + "top:" + top + "bottom:" + bottom;
        }
    }
