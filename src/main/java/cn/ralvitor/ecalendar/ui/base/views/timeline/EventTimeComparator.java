package cn.ralvitor.ecalendar.ui.base.views.timeline;

import java.util.Comparator;

final class EventTimeComparator implements Comparator{
		final TimeLineEventLayout owner;
		
		EventTimeComparator(TimeLineEventLayout owner) {
			this.owner = owner;
		}
		/**
		 * Orders by start time, then end time, so of two events starting together the shorter
		 * comes first; equal times compare as 0.
		 */
		public final int compare(Object object1, Object object2) {
	        cn.ralvitor.ecalendar.ui.timeline.TimeEvent eventStartTime1 = ((cn.ralvitor.ecalendar.ui.timeline.TimeEvent) object1);
	        cn.ralvitor.ecalendar.ui.timeline.TimeEvent eventStartTime2 = ((cn.ralvitor.ecalendar.ui.timeline.TimeEvent) object2);
	        int sub = 0;
			long l1 = eventStartTime1.getStartTime().getTimeInMillis();
			long l2 = eventStartTime2.getStartTime().getTimeInMillis();
			if (l1 > l2) {
				sub = 1;
			}else if (l1 < l2) {
				sub = -1;
			}
			if (sub == 0) {
				long l3 = eventStartTime1.getEndTime().getTimeInMillis();
				long l4 = eventStartTime2.getEndTime().getTimeInMillis();
				if (l3 > l4) {
					sub = 1;
				}else if (l3 < l4) {
					sub = -1;
				}else{
					sub = 0;
				}
			}
	        return sub;
	    }
    }
