/*
 * Redraws one tick of FacebookTaskSettingActivity from the stored CalendarPrefs flag: what 1000
 * updates the key-1 birthday row and 1001 the key-2 event row.
 */
package cn.ralvitor.ecalendar.tools.facebook;

import android.os.Handler;
import android.os.Message;

import im.ecloud.ecalendar.pro.R;

final class FacebookTaskSettingHandler extends Handler {

    final FacebookTaskSettingActivity activity;

    FacebookTaskSettingHandler(FacebookTaskSettingActivity activity) {
        this.activity = activity;
    }

    @Override public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any other what value is ignored.
        switch (msg.what) {
            case 1000:
                activity.birthdayTick.setImageResource(
                    activity.settings.isFacebookDataShow(1) ? R.drawable.tick_on : R.drawable.tick_off);
                break;
            case 1001:
                activity.eventTick.setImageResource(
                    activity.settings.isFacebookDataShow(2) ? R.drawable.tick_on : R.drawable.tick_off);
                break;
        }
    }
}
