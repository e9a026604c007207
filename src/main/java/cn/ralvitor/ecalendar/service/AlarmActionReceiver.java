/*
 * Lets a running alarm reminder screen react to broadcasts. A close or snooze-cancel broadcast for
 * its own alarm id drops pending handler messages 10 and 11, then closes or dismisses the screen.
 * A screen-off broadcast snoozes it unless it is already snoozing.
 */
package cn.ralvitor.ecalendar.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AlarmActionReceiver extends BroadcastReceiver {
    final AlarmRemindFgmActivity activity;

    AlarmActionReceiver(AlarmRemindFgmActivity alarmRemindFgmActivity) {
        this.activity = alarmRemindFgmActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(this.activity.closeAction)) {
            // A missing alarmId extra reads as -1, so it matches only when the activity's own id
            // is -1.
            if (intent.getIntExtra("alarmId", -1) == this.activity.alarmId) {
                this.activity.remindHandler.removeMessages(10);
                this.activity.remindHandler.removeMessages(11);
                this.activity.finish();
            }
        } else if (action.equals("im.ecloud.ecalendar.pro_ACTION_SUISENT_ALARMSNOOZE_CANCEL")) {
            if (intent.getIntExtra("alarmId", -1) == this.activity.alarmId) {
                this.activity.remindHandler.removeMessages(10);
                this.activity.remindHandler.removeMessages(11);
                this.activity.snoozeCallback.onDismiss();
            }
        } else if (action.equals("im.ecloud.ecalendar.pro_ACTION_ETOUCH_WIDGET_SCREEN_OFF") && !this.activity.isSnoozing) {
            this.activity.snoozeCallback.onSnooze();
        }
    }
}
