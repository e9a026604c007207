package cn.ralvitor.ecalendar.tools.search;

import java.util.Comparator;

import cn.ralvitor.ecalendar.bean.CalendarEvent;

final class ResultSorter
    implements Comparator
{

    final SearchBarView view;

    ResultSorter(SearchBarView searchBarView)
    {
        view = searchBarView;
    }

    // System calendar items first, then the newest time first
    @Override
    public final int compare(Object lhs, Object rhs)
    {
        // -1 puts lhs first. For example, non-system items with times 9 and 5 give -1, so 9 comes
        // before 5.
        int result = -1;
        CalendarEvent first = (CalendarEvent)lhs;
        CalendarEvent second = (CalendarEvent)rhs;
        if(first.isSysCalendar)
        {
            // Two system items with times 5 and 9 give 1, so 9 sorts first.
            if(second.isSysCalendar && first.time <= second.time)
                result = first.time == second.time ? 0 : 1;
        } else
        {
            if(!second.isSysCalendar)
            {
                if(first.time > second.time)
                    return result;
                if(first.time == second.time)
                    return 0;
            }
            // Reached when lhs is non-system and rhs is a system item, or when lhs is older; lhs
            // goes after.
            result = 1;
        }
        return result;
    }
}
