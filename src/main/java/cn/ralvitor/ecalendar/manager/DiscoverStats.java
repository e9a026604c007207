/*
 * Sends a Umeng analytics event with the fixed id "discover", carrying one map entry that maps
 * eventId to label.
 */
package cn.ralvitor.ecalendar.manager;

import cn.ralvitor.ecalendar.ApplicationManager;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public final class DiscoverStats{
	public static void logEvent(String eventId, String label) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(eventId, label);
		MobclickAgent.onEvent(ApplicationManager.appContext, "discover",  params);
	}
}
