/*
 * Passed to confirmDelete. When called, it finishes the activity held in NoticeAddActivity's
 * activity field and ignores the event it receives.
 */
package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.manager.ItemActionListener;

final class NoticeSaveCallback implements ItemActionListener {
    final NoticeItemClickListener listener;

    NoticeSaveCallback(NoticeItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onItemAction(CalendarEvent notice) {
        listener.activity.activity.finish();
    }
}
