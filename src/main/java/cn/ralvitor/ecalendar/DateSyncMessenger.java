/*
 * Reacts to calendar actions for TimeMasterActivity. On completion it sends a message through the
 * bound service's Messenger. On a date change it compares the new date with a reference date key
 * and posts message 2001 to the UI handler when the before, equal or after result differs from the
 * activity's tabIndexOffset.
 */
package cn.ralvitor.ecalendar;

import android.os.Message;

final class DateSyncMessenger implements CalendarActionListener {
    final TimeMasterActivity activity;

    DateSyncMessenger(TimeMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        // serviceMessenger is null until MessengerServiceConnection connects and again after a
        // disconnect, so nothing is sent then.
        if (activity.serviceMessenger != null) {
            // replyTo makes the service answer through clientMessenger, which wraps uiHandler.
            Message msg = Message.obtain(null, -1, 0, 0);
            msg.replyTo = activity.clientMessenger;
            try {
                activity.serviceMessenger.send(msg);
            } catch (Exception e) {
                // A failed send is only logged and then dropped.
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onDateChanged(int y, int m, int d) {
        final int cd = TimeMasterActivity.toDateKey(y, m, d);
        // retryCount holds the reference date key. Zero means it is unset, so it is filled once
        // from the current year, month and date.
        if (activity.retryCount == 0) {
            activity.retryCount = TimeMasterActivity.toDateKey(activity.currentYear, activity.currentMonth,
                    activity.currentDate);
        }
        // 1 when the date lies after the current date, -1 when before, 0 when equal
        int indexOffset;
        if (cd > activity.retryCount) {
            indexOffset = 1;
        } else if (cd == activity.retryCount) {
            indexOffset = 0;
        } else {
            indexOffset = -1;
        }
        // Posting only on a change avoids repeated messages; SyncMessageHandler applies arg1
        // through setTabIndexOffset.
        if (activity.tabIndexOffset != indexOffset) {
            Message message = activity.uiHandler.obtainMessage(2001);
            message.arg1 = indexOffset;
            message.sendToTarget();
        }
    }
}
