package cn.ralvitor.ecalendar.tools.task.view;

import cn.ralvitor.ecalendar.bean.gson.ActiveDetailResponseBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.social.ActiveDetailListener;

import im.ecloud.ecalendar.pro.R;

/**
 * Task detail loaded by sid: the server copy replaces the shown task, which is stored as synced.
 * Status 2001 means the task is gone from the server, so its reminder is cancelled.
 */
final class TaskSendCallback implements ActiveDetailListener {
    final TaskDetailHeader host;

    TaskSendCallback(TaskDetailHeader host) {
        this.host = host;
    }

    @Override
    public final void onDetailLoaded(ActiveDetailResponseBean bean) {
        host.hideLoading();
        if (host.activity.isFinishing()) {
            return;
        }
        ActiveDetailResponseBean.Content content = bean.data.contentObj;
        host.task.title = content.title;
        host.task.note = content.note;
        host.task.isRing = content.isRing;
        host.task.ring = content.ring;
        host.task.isNormal = content.isNormal;
        host.task.startYear = content.syear;
        host.task.startMonth = content.smonth;
        host.task.startDate = content.sdate;
        host.task.startHour = content.shour;
        host.task.startMinute = content.sminute;
        host.task.advance = content.advance;
        host.task.cycle = content.cycle;
        host.task.cycleWeek = content.cycleWeek;
        host.task.time = content.time;
        // the owner comes with the row; parseJson reads data, so data is set first
        host.task.creatorUid = bean.data.uid != 0 ? String.valueOf(bean.data.uid) : host.task.creatorUid;
        host.task.data = content.data;
        host.task.otherData = content.otherData;
        host.task.parseJson(content.data, host.context);
        host.task.isSync = 1;
        CalendarDatabase.getInstance(host.context);
        if (host.task.id == -1) {
            // first load of a task known only by its sid: stored as a new task row
            host.task.serverId = bean.data.id;
            host.task.lineType = 8;
            host.task.subCatId = 8001;
            host.task.flag = 6;
            host.task.id = (int) CalendarDatabase.insertCalendarEvent(host.task);
        } else {
            CalendarDatabase.updateCalendarEvent(host.task);
        }
        host.loadTaskData();
        TaskDetailHeader.resetContactsFromCloud(host);
        host.updateLocation();
        host.callback.onOpen();
        TaskDetailHeader.showEditTimeTip(host);
    }

    @Override
    public final void onDetailFailed(ActiveDetailResponseBean bean) {
        host.hideLoading();
        if (bean != null && bean.status == 2001) {
            CalendarUtils.showToast(host.context, R.string.task_may_be_del);
            host.cancelReminder();
        }
    }
}
