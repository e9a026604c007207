/*
 * Static date helpers for the month picker. Two of them test a DayCell's midnight against Calendar
 * bounds, one inclusive on both ends and one for on-or-after. A third labels an ordered list of
 * selected cells as the left end, middle or right end of a band.
 */
package cn.ralvitor.ecalendar.ui.base.views.monthpicker;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Calendar;

public final class RangeUtils
{
    private static SparseArray<ArrayList<DayCell>> listCache = new SparseArray<ArrayList<DayCell>>();
    private static SparseArray<Boolean> booleanCache = new SparseArray<Boolean>();
    
    /**
     * The order of selDays sets the result: three cells become LEFT, MIDDLE, RIGHT; a single cell
     * gets 0, drawn as a lone circle; an empty list is left untouched.
     */
    protected static void assignRangePositions(ArrayList<DayCell> selDays)
    {
        int size = selDays.size();
        if (size > 1)
        {
            for (int i = 0; i < size; i++)
            {
                DayCell day = selDays.get(i);
                if (i == 0)
                {
                    day.rangePosition = DayCell.RANGE_LEFT;
                }
                else if (i < size - 1)
                {
                    day.rangePosition = DayCell.RANGE_MIDDLE;
                }
                else
                {
                    day.rangePosition = DayCell.RANGE_RIGHT;
                }
            }
        }
        else if (size == 1)
        {
            selDays.get(0).rangePosition = 0;
        }
    }
    
    protected static boolean isBetween(DayCell day, Calendar startDate,
            Calendar endDate)
    {
        // Builds the cell's midnight in startDate's calendar and zone; both bounds are inclusive
        // at their exact instants.
        Calendar dayDate = (Calendar) startDate.clone();
        dayDate.set(day.year, day.month - 1, day.day, 0, 0, 0);
        long millis = dayDate.getTimeInMillis();
        return millis >= startDate.getTimeInMillis()
                && millis <= endDate.getTimeInMillis();
    }
    
    protected static boolean isOnOrAfter(DayCell day, Calendar date)
    {
        Calendar dayDate = (Calendar) date.clone();
        dayDate.set(day.year, day.month - 1, day.day, 0, 0, 0);
        long millis = dayDate.getTimeInMillis();
        // The reference date is also cut to midnight, so a cell on the same day passes at any time
        // of that day.
        Calendar dateDay = (Calendar) date.clone();
        dateDay.set(dateDay.get(Calendar.YEAR), dateDay.get(Calendar.MONTH),
                dateDay.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        return millis >= dateDay.getTimeInMillis();
    }
}
