/*
 * Orders timeline events by start time and, when starts are equal, by end time, so that a sort
 * visits events in time order before they are grouped into collision columns.
 */
package cn.ralvitor.ecalendar.ui.base.views.timeline;

import java.util.Comparator;

final class EventTimeComparator implements Comparator{
		final TimeLineEventLayout owner;
		
		EventTimeComparator(TimeLineEventLayout owner) {
			this.owner = owner;
		}
		/**
		 * Both arguments must be TimeEvent instances. The milliseconds are compared rather than
		 * subtracted. For example, two 9:00 starts with ends of 10:00 and 9:30 return 1.
		 */
		public final int compare(Object lhs, Object rhs) {
	        cn.ralvitor.ecalendar.ui.timeline.TimeEvent lhsEvent = ((cn.ralvitor.ecalendar.ui.timeline.TimeEvent) lhs);
	        cn.ralvitor.ecalendar.ui.timeline.TimeEvent rhsEvent = ((cn.ralvitor.ecalendar.ui.timeline.TimeEvent) rhs);
	        int result = 0;
			long lhsStart = lhsEvent.getStartTime().getTimeInMillis();
			long rhsStart = rhsEvent.getStartTime().getTimeInMillis();
			if (lhsStart > rhsStart) {
				result = 1;
			}else if (lhsStart < rhsStart) {
				result = -1;
			}
			if (result == 0) {
				long lhsEnd = lhsEvent.getEndTime().getTimeInMillis();
				long rhsEnd = rhsEvent.getEndTime().getTimeInMillis();
				if (lhsEnd > rhsEnd) {
					result = 1;
				}else if (lhsEnd < rhsEnd) {
					result = -1;
				}else{
					result = 0;
				}
			}
	        return result;
	    }
    }
