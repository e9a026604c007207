/*
 * Reads the snooze preference file, whose only setting here is whether alarms ring even in silent
 * mode, defaulting to true.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.content.SharedPreferences;

public final class SnoozePrefs {
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	private Context context;
	private String prefName = "Suisent_snooze";

	public SnoozePrefs(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		editor = prefs.edit();
	}
	
	// 闹钟设置中的 “开启静音状态也响铃”
	public final boolean isIgnoreSilent() {
		// The key spelling "isIgnoreSlient" must match what is stored.
		return prefs.getBoolean("isIgnoreSlient", true);
	}
	
}
