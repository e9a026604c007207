/*
 * Handler for the system task setting screen that refreshes its setting view on message 1011.
 * Messages are dropped while the activity's isRunning flag is false. The view's class depends on
 * the platform: ICE_CREAM_SANDWICH and newer use SystemTaskSettingView, while older versions use
 * the legacy view, which also needs notifyDataChanged.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.tools.task.view.LegacySystemTaskSettingView;
import cn.ralvitor.ecalendar.tools.task.view.SystemTaskSettingView;

final class SystemTaskSettingHandler extends Handler {
        final SystemTaskSettingActivity activity;

        SystemTaskSettingHandler(SystemTaskSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            if (activity.isRunning) {
                switch (msg.what) {
                    case 1011:
                        // The cast must match the view type the activity created for this API
                        // level, or a ClassCastException follows.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                            ((SystemTaskSettingView) activity.settingView).refresh();
                        else {
                            ((LegacySystemTaskSettingView) activity.settingView).refresh();
                            ((LegacySystemTaskSettingView) activity.settingView).notifyDataChanged();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
