/*
 * Callback passed along with a delete confirmation from the menu; when the action reports back, it
 * closes the editor activity through the parent listener's reference.
 */
package cn.ralvitor.ecalendar.tools.todo;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.manager.ItemActionListener;

final class MoreMenuCallback implements ItemActionListener {
    final ItemClickListener parent;

    MoreMenuCallback(ItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onItemAction(CalendarEvent source) {
        parent.activity.finishWithCallback();
    }
}
