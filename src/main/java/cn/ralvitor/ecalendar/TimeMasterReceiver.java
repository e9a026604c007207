/*
 * Receiver for the activity that branches on the broadcast action. Both user actions post a
 * UserChangedEvent, reload the month view's avatar and refresh the bind prompt; a full user change
 * first also resets user state, rebinds the push alias and, when logged in, syncs common contacts.
 * Other actions run a sync, reload weather, or update the two label selections after a category
 * group change. Label state is shared through static ids on TimeMasterActivity and name fields on
 * the instance.
 */
package cn.ralvitor.ecalendar;

import de.greenrobot.event.EventBus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.holder.DataChangedEvent;
import cn.ralvitor.ecalendar.bus.event.UserChangedEvent;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.PushHelper;
import cn.ralvitor.ecalendar.social.ContactSyncManager;
import cn.ralvitor.ecalendar.sync.account.LoginManager;

/**
 * 广播接收器
 */
final class TimeMasterReceiver extends BroadcastReceiver {

    final TimeMasterActivity activity;

    TimeMasterReceiver(TimeMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Separates the two user actions, handled in the else branch, from all other actions.
        if (!"im.ecloud.ecalendar.pro_CN_ETOUCH_USER_CHANGED".equals(action) && !"im.ecloud.ecalendar.pro_CN_ETOUCH_USERINFO_CHANGED".equals(action)) {
            if ("im.ecloud.ecalendar.pro_EXEC_SYNC".equals(action)) {
                TimeMasterActivity.execSync(this.activity);
            } else if ("im.ecloud.ecalendar.pro_weather_change_unit".equals(action)) {
                // The month fragment may not exist yet, so weather is reloaded only when it does.
                if (this.activity.monthFragment != null) {
                    this.activity.monthFragment.loadWeather();
                }
            } else if ("im.ecloud.ecalendar.pro_ACTION_GROUP_CHANGE".equals(action)) {
                // Missing extras default to -1. Type 0 resets any label pointing at this category;
                // type 1 keeps the id and re-reads its name.
                int cid = intent.getIntExtra("catId", -1);
                int type = intent.getIntExtra("type", -1);
                if (type == 0) {
                    // The second label is checked before the first. Each match falls back to id -2
                    // with the default name from labelNames, index 2 for the second slot and 1 for
                    // the first, and posts a DataChangedEvent naming the slot that changed.
                    if (TimeMasterActivity.secondLabelId == cid) {
                        TimeMasterActivity.secondLabelId =  - 2;
                        this.activity.secondLabelName = this.activity.labelNames[2];
                        DataChangedEvent evt = new DataChangedEvent(2);
                        evt.setLabel(-2, 2);
                        EventBus.getDefault().post(evt);
                    }

                    if (TimeMasterActivity.firstLabelId == cid) {
                        TimeMasterActivity.firstLabelId =  - 2;
                        this.activity.firstLabelName = this.activity.labelNames[1];
                        DataChangedEvent evt = new DataChangedEvent(2);
                        evt.setLabel(-2, 1);
                        EventBus.getDefault().post(evt);
                    }
                } else if (type == 1) {
                    if (TimeMasterActivity.secondLabelId == cid) {
                        // Reassigning the same id has no effect; only the displayed name is
                        // refreshed through getCategoryName.
                        TimeMasterActivity.secondLabelId = cid;
                        this.activity.secondLabelName = this.activity.getCategoryName(TimeMasterActivity.secondLabelId);
                    }

                    if (TimeMasterActivity.firstLabelId == cid) {
                        TimeMasterActivity.firstLabelId = cid;
                        this.activity.firstLabelName = this.activity.getCategoryName(TimeMasterActivity.firstLabelId);
                    }
                }
            }
        } else {
            if("im.ecloud.ecalendar.pro_CN_ETOUCH_USER_CHANGED".equals(action)) {
                MLog.d("MidData.action_user_changed");
                // Only a full user change reaches this reset, the alias rebind and the contact
                // sync, not a user-info change.
                CalendarUtils.onUserChanged(context);
                //切换或登录用户之后，重新绑定 alias
                PushHelper.bindPushAlias(context,true);
                // 登录后请求一次常用联系人
				if (LoginManager.isLoggedIn(context)) {
					MLog.d("\u767b\u5f55\u540e\u8bf7\u6c42\u4e00\u6b21\u5e38\u7528\u8054\u7cfb\u4eba");
					new ContactSyncManager().syncDownToDb(context);
				}
            }
            // Both user actions reach these remaining steps.
            EventBus.getDefault().post(new UserChangedEvent());
            if (this.activity.monthFragment != null) {
                this.activity.monthFragment.loadAvatar();
            }

            this.activity.refreshBindPrompt();
        }
    }

}
