/*
 * Handles the delete button of the dialog built by EventActionHandler.confirmDelete, removing one
 * calendar event by one of three paths. An event with no server id, neither on the object nor in
 * the database, is deleted locally and a sync is requested. A collaborative event (lineType 8,
 * subCatId 8001) the user can't edit is deleted locally, and the user quits it through
 * InviteManager. Any other event is kept but marked with flag 7 and isSync 0. Each path ends by
 * passing the event to the ItemActionListener, if one was given.
 */
package cn.ralvitor.ecalendar.manager;

import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.social.InviteManager;
import cn.ralvitor.ecalendar.sync.SynService;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DeleteClickListener implements View.OnClickListener {
   final CalendarEvent item;
    final EventActionHandler owner;
   final String text;
   final ItemActionListener callback;

    DeleteClickListener(EventActionHandler eventActionHandler, CalendarEvent r, String tag, ItemActionListener l) {
      this.owner = eventActionHandler;
      this.item = r;
      this.text = tag;
      this.callback = l;
   }

   @Override
   @Instrumented
   public final void onClick(View view) {
      VdsAgent.onClick(this, view);
      CalendarDatabase mDb = CalendarDatabase.getInstance(this.owner.activity);
      // Both the object's serverId and the id stored in the database must be empty before the row
      // is dropped outright. If either holds a server id, the event falls through to the paths
      // below.
      if(TextUtils.isEmpty(item.serverId)){
          //如果以前没有sid。直接删除日历数据就可以了。
          if(TextUtils.isEmpty(CalendarDatabase.getInstance(this.owner.activity).getEventSidById(this.item.id))) {
              mDb.deleteCalendarEventById(this.item.id);
              // The alarm scheduler gets code 7 here, the same value the soft-delete path below
              // writes into flag.
              ReminderManager.getInstance(this.owner.activity).scheduleAlarmWithTag(this.item.id, 7, this.item.lineType, this.item.subCatId, this.text);
              SynService.requestSync(this.owner.activity, -1, false);
              if(this.callback != null) {
                 this.callback.onItemAction(this.item);
              }
              // Returning here keeps the callback at the end of the method from firing a second
              // time.
              return;
          }
      }
      boolean isCollabToQuit = this.item.lineType == 8
              && this.item.subCatId == 8001
              && !this.item.canEdit(owner.activity);
      if (isCollabToQuit) {
         MLog.d("删除 协作日历");
         ReminderManager.getInstance(this.owner.activity);
         ReminderManager.cancelAlarm(this.owner.activity,this.item.id,false);
         mDb.deleteCalendarEventById(this.item.id);
         new InviteManager(this.owner.activity.getApplicationContext()).quitSelf(this.item.getCreatorUidOrDefault(this.owner.activity), this.item.serverId, null);
         ReminderManager.getInstance(this.owner.activity);
         ReminderManager.postNotice(this.item.id, "");
      } else {
         MLog.d("删除 普通日历");
         // The row is kept and only its flag and sync state change. Writing isSync 0 before
         // requestSync lets the sync run see the changed row.
         this.item.flag = 7;
         this.item.isSync = 0;
         mDb.updateEventFlagAndSync(this.item.id, this.item.flag, this.item.isSync);
         ReminderManager.getInstance(this.owner.activity).scheduleAlarmWithTag(this.item.id, 7, this.item.lineType, this.item.subCatId, this.text);
         SynService.requestSync(this.owner.activity, -1, false);
      }

      if(this.callback != null) {
         this.callback.onItemAction(this.item);
      }

   }
}
