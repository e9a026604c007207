/*
 * Decides on each run whether the weather needs refreshing. On the stored day, with no auto
 * locating under way, it asks for an update when the sync interval has passed or the hour crosses
 * between daytime and night. Otherwise it updates the location and sends message 1. While the
 * service runs, it reschedules itself for the next whole minute.
 */
package cn.ralvitor.ecalendar.service;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.SettingsManager;

import java.util.Calendar;

final class WeatherCheckHandler extends Handler {
    final MyService service;

    WeatherCheckHandler(MyService myService) {
        this.service = myService;
    }

    @Override
    public final void handleMessage(Message message) {
        Calendar instance = Calendar.getInstance();
        this.service.locator = SettingsManager.getInstance(this.service.getApplicationContext());
        // The date is packed as year*10000 + month*100 + day, with Calendar's zero-based month
        // shifted up by one; month index 2 and day 7 contribute 300 and 7.
        int yearMonth = instance.get(1) * 10000 + (instance.get(2) + 1) * 100;
        int today = instance.get(5) + yearMonth;
        int dateCode = this.service.locator.getDateCode();
        if (!this.service.autoLocating && today == dateCode) {
            int hour = instance.get(11);
            long syncInterval = this.service.locator.getSyncInterval();
            long lastSyncTime = this.service.locator.getLastSyncTime();
            // A stored sync time more than 10 seconds in the future is reset to now.
            if (System.currentTimeMillis() - lastSyncTime < -10000L) {
                this.service.locator.setLastSyncTime(System.currentTimeMillis());
            }
            boolean force = false;
            boolean shouldUpdate;
            // A sync interval of -1 turns off the interval rule.
            if (System.currentTimeMillis() - lastSyncTime > syncInterval && syncInterval != -1L) {
                force = true;
                shouldUpdate = true;
            } else {
                // update when switching between day (6:00-18:00) and night
                boolean daytimeChanged = this.service.locator.isAutoStart();
                // The flag changes only at a switch: night to day yields true here, day to night
                // yields the old true, and no switch yields false.
                if (hour >= 6 && hour < 18) {
                    this.service.locator.setAutoStart(true);
                    daytimeChanged = !daytimeChanged;
                } else {
                    this.service.locator.setAutoStart(false);
                }
                shouldUpdate = daytimeChanged;
            }
            if (!TextUtils.isEmpty(this.service.locator.getRegionCode()) && shouldUpdate) {
                Message updateMessage = new Message();
                updateMessage.what = 2;
                updateMessage.arg1 = force ? 1 : 0;
                this.service.handler.sendMessage(updateMessage);
            }
        } else {
            this.service.updateLocation();
            this.service.handler.sendEmptyMessage(1);
        }
        if (this.service.running) {
            // With 45000 ms past the minute, the next run comes 15000 ms later, at the minute
            // boundary.
            this.service.locationTimer.scheduleDelayed(60000L - System.currentTimeMillis() % 60000L);
        }
    }

    public final void scheduleDelayed(long delayMillis) {
        removeMessages(0);
        sendMessageDelayed(obtainMessage(0), delayMillis);
    }
}
