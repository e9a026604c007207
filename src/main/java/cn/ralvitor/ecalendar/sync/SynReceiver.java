/*
 * Reacts to the sync-complete broadcast by publishing EventBus events that tell subscribers
 * whether the sync downloaded data. When the sync ran in the background it also sends a follow-up
 * broadcast.
 */
package cn.ralvitor.ecalendar.sync;

import de.greenrobot.event.EventBus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.holder.EnabledFlag;
import cn.ralvitor.ecalendar.holder.DataChangedEvent;
import cn.ralvitor.ecalendar.common.MLog;

/**
 * 同步完成广播接收器
 */
public class SynReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("im.ecloud.ecalendar.pro_SynService_Complete".equals(intent
				.getAction())) {
			// A missing extra defaults to -1, which takes the same branch as a sync that
			// downloaded nothing.
			int downloadcount = intent.getIntExtra("download",
					-1);
			MLog.d("同步 download 数据:" + downloadcount);
			if (downloadcount > 0) {
				// Only a sync that brought data sends DataChangedEvent(1) and EnabledFlag(true).
				// Otherwise only EnabledFlag(false) is sent.
				EventBus.getDefault().post(new DataChangedEvent(1));
				EventBus.getDefault().post(new EnabledFlag(true));
			} else {
				EventBus.getDefault().post(new EnabledFlag(false));
			}
			// Read after the events are posted, so the follow-up broadcast does not depend on the
			// download count.
			boolean isbackground = intent.getBooleanExtra(
					"isbackground", false);
			if (isbackground) {
				MLog.d("isbackground: " + isbackground
						+ " MidData.ACTION_SYNSUCCESS_OR_ClearData");
				Intent i=new Intent("im.ecloud.ecalendar.pro_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA");
				context.sendBroadcast(i);
			}
		}
	}
}
