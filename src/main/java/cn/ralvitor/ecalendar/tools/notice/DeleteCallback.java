/*
 * Receives the callback passed to the delete confirmation and posts message 4 to the detail
 * activity's handler, which reports the deletion and closes the screen.
 */
package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.manager.ItemActionListener;

final class DeleteCallback implements ItemActionListener {

	final MenuItemClickListener owner;

	DeleteCallback(MenuItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemAction(CalendarEvent item) {
		owner.activity.handler.sendEmptyMessage(4);
	}

}
