/*
 * On every connectivity broadcast it retries failed task syncs whatever the network state, and
 * only when CalendarUtils reports a connection does it rebind the push alias with false.
 */
package cn.ralvitor.ecalendar.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.PushHelper;
import cn.ralvitor.ecalendar.tools.task.activity.TaskHelper;

/**
 * 监听网络状态变化
 *
 */
public class NetConnectChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		TaskHelper.resendFailedSync(context);
		if (CalendarUtils.isNetworkConnected(context)) {
			PushHelper.bindPushAlias(context, false);
		}
	}

}
