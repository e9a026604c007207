/*
 * Callback given to the more-button delete confirmation; once the action reports back, it closes
 * the editor through finishWithCallback().
 */
package cn.ralvitor.ecalendar.tools.todo;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.manager.ItemActionListener;

final class SaveCloseCallback implements ItemActionListener {
    final AddEditTodoActivity activity;

    SaveCloseCallback(AddEditTodoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemAction(CalendarEvent source) {
        activity.finishWithCallback();
    }
}
