package cn.ralvitor.ecalendar.manager;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.common.CalendarDataCache;
import cn.ralvitor.ecalendar.holder.DataChangedEvent;

import de.greenrobot.event.EventBus;

/**
 * Clears CalendarDataCache before the listener is told about the deleted item, then posts a
 * DataChangedEvent(9) event.
 */
final class PostDeleteTask implements Runnable {
   final ItemActionListener callback;
   final CalendarEvent item;

    PostDeleteTask(EventActionHandler eventActionHandler, ItemActionListener l, CalendarEvent r) {
      this.callback = l;
      this.item = r;
   }

   @Override
   public final void run() {
      CalendarDataCache.clearCache();
      if(this.callback != null) {
         this.callback.onItemAction(this.item);
      }

      EventBus.getDefault().post(new DataChangedEvent(9));
   }
}
