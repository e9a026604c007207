package cn.ralvitor.ecalendar.tools.search;

import java.util.Comparator;

import cn.ralvitor.ecalendar.bean.CalendarEvent;

final class ResultSorter
    implements Comparator
{

    final SearchBarView view;

    ResultSorter(SearchBarView searchbarview)
    {
        view = searchbarview;
    }

    // System calendar items first, then the newest time first
    @Override
    public final int compare(Object obj, Object obj1)
    {
        // -1 puts obj first. For example, non-system items with times 9 and 5 give -1, so 9 comes
        // before 5.
        int result = -1;
        CalendarEvent calendarevent = (CalendarEvent)obj;
        CalendarEvent calendarevent1 = (CalendarEvent)obj1;
        if(calendarevent.isSysCalendar)
        {
            // Two system items with times 5 and 9 give 1, so 9 sorts first.
            if(calendarevent1.isSysCalendar && calendarevent.time <= calendarevent1.time)
                result = calendarevent.time == calendarevent1.time ? 0 : 1;
        } else
        {
            if(!calendarevent1.isSysCalendar)
            {
                if(calendarevent.time > calendarevent1.time)
                    return result;
                if(calendarevent.time == calendarevent1.time)
                    return 0;
            }
            // Reached when obj is non-system and obj1 is a system item, or when obj is older; obj
            // goes after.
            result = 1;
        }
        return result;
    }
}
