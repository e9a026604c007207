/*
 * Receives the CalendarEvent once a delete finishes, from DeleteClickListener or PostDeleteTask.
 */
package cn.ralvitor.ecalendar.manager;

import cn.ralvitor.ecalendar.bean.CalendarEvent;

public interface ItemActionListener {
   void onItemAction(CalendarEvent r);
}
