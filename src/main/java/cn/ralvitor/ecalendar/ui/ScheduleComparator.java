/*
 * Orders CalendarEvent items for a schedule list. With customOrder on, items of itemType 3 go
 * first when ascending, or cycleType, cycleDay and cycleMonthDay decide first otherwise. Past
 * that, unfinished items precede accomplished ones, unless both are accomplished higher priority
 * goes first, and start times are compared against offsetMinutes.
 */
package cn.ralvitor.ecalendar.ui;

import cn.ralvitor.ecalendar.bean.CalendarEvent;

import java.util.ArrayList;
import java.util.Comparator;

public final class ScheduleComparator
  implements Comparator
{
  private boolean customOrder = false;
  private boolean ascending = true;
  private int offsetMinutes = 0;

  @Override
  public final int compare(Object object1, Object object2)
  {
    // Starts at -1, so any path that leaves it unset puts bean1 first.
    int i = -1;
    CalendarEvent bean1 = (CalendarEvent)object1;
    CalendarEvent bean2 = (CalendarEvent)object2;
    if (customOrder)
    {
      if (ascending)
      {
        if ((bean1.itemType == 3) && (bean2.itemType != 3))
          return i;
        if ((bean2.itemType == 3) && (bean1.itemType != 3))
          return 1;
      }
      else
      {
        // Smaller cycle values sort first, field by field; only on a full tie does itemType 3 go
        // first.
        if (bean1.cycleType > bean2.cycleType)
          return 1;
        if (bean1.cycleType < bean2.cycleType)
          return i;
        if (bean1.cycleDay > bean2.cycleDay)
          return 1;
        if (bean1.cycleDay < bean2.cycleDay)
          return i;
        if (bean1.cycleMonthDay > bean2.cycleMonthDay)
          return 1;
        if ((bean1.cycleMonthDay < bean2.cycleMonthDay) || ((bean1.itemType == 3) && (bean2.itemType != 3)))
          return i;
        if ((bean2.itemType == 3) && (bean1.itemType != 3))
          return 1;
      }
    }
    // accomplish 1 sorts after 0; when bean1 is 0 and bean2 is 1 neither branch runs and -1
    // stands.
    if ((bean1.accomplish == 1) && (bean2.accomplish == 0))
      i = 1;
    else if ((bean1.accomplish != 0) || (bean2.accomplish != 1))
    {
      // Priority is skipped only when both items are accomplished.
      if ((bean1.accomplish != 1) || (bean2.accomplish != 1))
      {
        if (bean1.priority > bean2.priority)
          return i;
        if (bean1.priority < bean2.priority)
          return 1;
      }
      int j = this.offsetMinutes;
      int k = bean1.startHour * 60 + bean1.startMinute - j;
      // E.g. offset 600: starts 10:30 (30) and 11:00 (60) give -1; 9:00 (-60) and 9:30 (-30) give
      // 1, so 9:30 leads; a start exactly at the offset (0) counts as past.
      int n = bean2.startHour * 60 + bean2.startMinute - j;
      // items still ahead of the offset come first, earliest first; past ones follow, latest first
      if (k == n)
        i = 0;
      else if ((k > 0) && (n > 0) ? k > n : k <= n)
        i = 1;
    }
    return i;
  }

  /**
   * Minutes since midnight that compare subtracts from both start times; it sets where upcoming
   * ends and past begins.
   */
  public final void setOffsetMinutes(int offsetMinutes)
  {
    this.offsetMinutes = offsetMinutes;
  }

  // index of the closest upcoming item at or after hour:minute, -1 if none
  public static int findNearestEventIndex(ArrayList<CalendarEvent> list, int hour, int minute)
  {
    int index = 0;
    if (list.size() <= 0)
      index = -1;
    else
    {
      // 1440 is a day in minutes, so any same-day start can win the first match.
      int nearest = 1440;
      int now = hour * 60 + minute;
      int size = list.size();
      int n = 0;
      index = -1;
      while (n < size)
      {
        CalendarEvent bean = list.get(n);
        int diff;
        // Accomplished items and itemType 3 are skipped, carrying the current best forward.
        if ((bean.accomplish != 1) && (bean.itemType != 3))
        {
          int startHour = bean.startHour;
          diff = bean.startMinute + startHour * 60 - now;
          // Using <= lets a later item with an equal gap replace the earlier one; e.g. now 540,
          // starts at 600 and 570 pick the 570 item.
          if ((diff >= 0) && (diff <= nearest))
            index = n;
          else
            diff = nearest;
        }
        else
          diff = nearest;
        n++;
        nearest = diff;
      }
    }
    return index;
  }

  /**
   * E.g. 13:45 gives 825.
   */
  public static int toMinutes(int hour, int minute)
  {
    return hour * 60 + minute;
  }
}
