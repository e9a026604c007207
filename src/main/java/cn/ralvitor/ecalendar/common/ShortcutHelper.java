/*
 * Asks the launcher, through the install-shortcut broadcast, to add a home-screen icon with the
 * app name and icon that opens SplashActivity, then records in preferences that the shortcut was
 * added.
 */
package cn.ralvitor.ecalendar.common;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.ralvitor.ecalendar.SplashActivity;

import im.ecloud.ecalendar.pro.R;

public final class ShortcutHelper {
	
	private Activity activity;
	
	public ShortcutHelper(Activity activity) {
		this.activity = activity;
	}
	
	public final void createShortcut() {
		try{
			Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");  
			// 得到程序名  
			String applicationName = activity.getResources().getString(R.string.app_name);  
			intent.putExtra(Intent.EXTRA_SHORTCUT_NAME,applicationName );  
			// 定义程序Intent，并设置Activity名称  
			intent.putExtra("duplicate", false);
			Intent startIntent = new Intent("android.intent.action.MAIN"); 
			PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0); 
			startIntent.setComponent(new ComponentName(packageInfo.packageName, SplashActivity.class.getName()));
			// 设置快捷方式的名称和Icon  
			intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,startIntent);  
	        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(activity, R.drawable.app_icon);  
	        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);  
	        activity.sendBroadcast(intent);  
	        // Recorded right after sending, since the broadcast gives no confirmation that a
	        // launcher created the icon; skipped when the package lookup throws.
	        CalendarPrefs.getInstance(activity).setShortcutAdded();
		}catch(PackageManager.NameNotFoundException e){
			e.printStackTrace();
		}
	}
	
}
