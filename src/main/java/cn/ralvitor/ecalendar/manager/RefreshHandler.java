/*
 * Handler that maps three message kinds to broadcast tasks and runs them on a private
 * single-thread executor, one at a time in arrival order, off the handler's own thread.
 */
package cn.ralvitor.ecalendar.manager;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class RefreshHandler extends Handler {
    final ReminderManager owner;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    RefreshHandler(ReminderManager reminderManager) {
        // The no-argument Handler constructor binds to the creating thread's Looper, so
        // construction needs a thread that has one.
        super();
        owner = reminderManager;
    }

    @Override
    public final void handleMessage(Message message) {
        // For what 0, arg1 carries the change code and arg2 the reminder id; other what values
        // start no task.
        if (message.what == 0) {
            int noticeId = message.arg2;
            int flag = message.arg1;
            executor.execute(
                    new NoticeBroadcastTask(this, noticeId, flag));
        } else if (message.what == 1) {
            executor.execute(new DbChangedBroadcastTask(this));
        } else if (message.what == 2) {
            executor.execute(new WidgetBroadcastTask(this));
        }
        super.handleMessage(message);
    }
}
