/*
 * Runs launch-time bookkeeping for an activity and later tears it down. start() stores a client
 * info string, compares the installed version code with the saved one, and updates the
 * consecutive-day launch count. It then adds a home shortcut if the prefs say none exists, and
 * after an 800 ms delay posts a ServiceStarter. stop() clears the foreground flag, drops anything
 * still queued on delayHandler and cancels the load task. The static helpers take the instance as
 * an argument and read its package-visible fields (context, prefs, syncAccount, loadTask), and the
 * Google API connection callbacks have empty bodies.
 */
package cn.ralvitor.ecalendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.ShortcutHelper;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ChannelHelper;
import cn.ralvitor.ecalendar.manager.FestivalDataLoader;
import cn.ralvitor.ecalendar.manager.TaskUtil;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.settings.importcountry.CountryHolidayImporter;
import cn.ralvitor.ecalendar.social.UserInfoManager;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.sync.account.LoginGuideActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import im.ecloud.ecalendar.pro.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 应用启动辅助类
 */

public final class AppStartupHelper implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Keeps the activity, which the shortcut helper needs, and its application context, which
	 * every other method uses, so the helper does not outlive the activity through context.
	 */
	public AppStartupHelper(Activity activity) {
		this.activity = activity;
		context = activity.getApplicationContext();
		prefs = CalendarPrefs.getInstance(context);
		syncAccount = SyncPreferences.getInstance(context);
	}

	@Override
	public final void onConnectionFailed(ConnectionResult result) {
	}

	@Override
	public final void onConnected(Bundle bundle) {
	}

	@Override
	public final void onConnectionSuspended(int i) {

	}

	/** 启动后台加载任务 */
	static void startLoadTask(AppStartupHelper helper) {
		// Stored on the helper so stop() can cancel this task if the screen stops while the import
		// is still running.
		helper.loadTask = new CountryImportTask(helper);
		TaskUtil.executeTask(helper.loadTask);
	}

	/** 距上次执行超过一小时时再执行一次检查任务 */
	static void runHourlyCheck(AppStartupHelper helper) {
		SettingsManager settings = SettingsManager.getInstance(helper.context);
		// 3600000 ms is one hour. The timestamp is written before the task is queued, so a second
		// call within the hour is skipped whatever the task's outcome.
		if (System.currentTimeMillis() - settings.getLastUpdateTime() > 3600000L) {
			settings.setLastUpdateTime(System.currentTimeMillis());
			TaskUtil.executeTask(new SilentSyncTask(helper));
		}
	}

	/** 未登录且距上次提示满七天时打开登录引导 */
	static void showLoginGuideIfNeeded(AppStartupHelper helper) {
		// A zero timestamp means nothing is recorded yet, so the first call only starts the
		// seven-day clock and never shows the guide.
		if (helper.prefs.getLastNoticeSaveDataTime() == 0L) {
			helper.prefs.setLastNoticeSaveDataTime(System.currentTimeMillis());
		} else if (TextUtils.isEmpty(helper.syncAccount.getUserId())
				&& TextUtils.isEmpty(helper.syncAccount.getNickname())
				&& System.currentTimeMillis() - helper.prefs.getLastNoticeSaveDataTime() >= 604800000L) {
			// Reached only when both user id and nickname are empty and at least 604800000 ms
			// (seven days) have passed since the stored time. NEW_TASK is needed because the start
			// comes from the application context, and the time is reset so the next prompt waits
			// another seven days.
			Intent intent = new Intent(helper.context, LoginGuideActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			helper.context.startActivity(intent);
			helper.prefs.setLastNoticeSaveDataTime(System.currentTimeMillis());
			CalendarUtils.showToast(helper.context, R.string.isShowSaveDataDialog);
		}
	}

	/** 加载节日数据，日本地区尚未导入时导入日本节日 */
	static void loadFestivals(AppStartupHelper helper) {
		FestivalDataLoader.refreshFestivals(helper.context);
		// countryCode is assigned in start(), so this check sees the device locale only after
		// start() has run.
		if ("JP".equals(CalendarUtils.countryCode) && !helper.prefs.hasJpHoliday()) {
			helper.checkImportCountry();
		}
		// Marked done whether or not the Japanese import ran or succeeded.
		helper.prefs.setFirstV4Done();
	}

	/** 开始唤起功能任务 */
	public final void start() {
		// Set before anything else because loadFestivals later compares it against JP.
		CalendarUtils.countryCode = Locale.getDefault().getCountry();
		appManager = ApplicationManager.getInstance();
		appManager.setInForeground(true);
		try {
			context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			String channel = ChannelHelper.getChannel(context);
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			String versionName = pi.versionName;
			// The stored string has the form and;<versionName>;<channel>.
			SyncPreferences.getInstance(context).setClientInfo(
					"and;"+ versionName + ";" + channel);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		try {
			int currentVer = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
			// A differing stored code, which includes a first install with nothing stored, clears
			// the saved city, restarts the launch streak at 1 and turns on the grade flag. An
			// equal code only advances the streak.
			if (prefs.getCurVersionCode() != currentVer) {
				prefs.setCurVersionCode(currentVer);
				SettingsManager.getInstance(context.getApplicationContext())
						.setCity("");
				recordDailyLaunch(true);
				prefs.setShowGrade(true);
			} else {
				recordDailyLaunch(false);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (!prefs.isShortcutAdded()) {
			new ShortcutHelper(activity).createShortcut();
		}
		// Posted on the helper's own Handler rather than run directly, so stop() can remove it if
		// the activity stops within the 800 ms.
		delayHandler.postDelayed(new ServiceStarter(this), 800);
	}

	/** 结束启动服务任务 */
	public final void stop() {
		// appManager is assigned only in start(), so stop() must follow a start() call on the same
		// instance.
		appManager.setInForeground(false);
		// Clears the pending ServiceStarter. cancel(false) does not interrupt a running
		// doInBackground; it only marks the task cancelled.
		delayHandler.removeCallbacksAndMessages(null);
		if (loadTask != null) loadTask.cancel(false);
	}

	/** 登录用户启动时刷新一次用户信息 */
	final void requestUserInfo() {
		new UserInfoManager().loadUserInfo(context, null);
	}

	/** 没有特殊节日记录时导入日本节日 */
	final void checkImportCountry() {
		CalendarDatabase.getInstance(context);
		// Existing special holiday records skip the import without setting the JP flag, so the
		// check repeats on every later loadFestivals call while the region is JP.
		boolean isOldData = CalendarDatabase.hasSpecialHolidayRecord();
		if (!isOldData) {
			boolean importSuccess = new CountryHolidayImporter(context)
					.importJapaneseHolidays();
			if (importSuccess) {
				// The flag is set only after a successful import, so a failed import is tried
				// again on a later launch.
				prefs.setJpHoliday();
			}
		}
	}

	/**
	 * Tracks how many consecutive days the app was opened. reset=true starts at today with count
	 * 1. Otherwise the day gap to the stored date decides the result: 1 adds one to the count,
	 * more than 1 restarts at 1, and 0 (same day) leaves everything as stored.
	 */
	private void recordDailyLaunch(boolean reset) {
		Calendar calendar = Calendar.getInstance();
		// Fields 11, 12 and 13 are Calendar.HOUR_OF_DAY, MINUTE and SECOND, so the stamp becomes
		// today at 00:00:00 but keeps the current milliseconds.
		calendar.set(11, 0);
		calendar.set(12, 0);
		calendar.set(13, 0);
		if (reset) {
			prefs.setLastStartDate(calendar.getTimeInMillis());
			prefs.setStartCount(1);
			return;
		}
		Long lastDate = Long.valueOf(prefs.getLastStartDate());
		Object startDate = lastDate;
		// With no stored date, today is used as the start, the gap computes to 0 days, and nothing
		// is written on this call.
		if (lastDate.longValue() == 0L)
			startDate = Long.valueOf(calendar.getTimeInMillis());
		long today = calendar.getTimeInMillis();
		long start = ((Long) startDate).longValue();
		long tolerance = 1000L;
		// 相隔天数
		int days = (int) ((today - start + tolerance) / 86400000);
		if (days == 1) {
			prefs.setStartCount(prefs.getStartCount() + 1);
			prefs.setLastStartDate(calendar.getTimeInMillis());
			return;
		}
		if (days > 1) {
			prefs.setStartCount(1);
			prefs.setLastStartDate(calendar.getTimeInMillis());
		}
	}

	Activity activity;
	private ApplicationManager appManager;
	/**
	 * Raw AsyncTask reference so stop() can cancel whichever task startLoadTask created; it is
	 * null until then.
	 */
	AsyncTask loadTask;
	CalendarPrefs prefs;
	SyncPreferences syncAccount;
	Context context;
	/**
	 * Created on the thread that constructs the helper, so the delayed ServiceStarter runs on that
	 * thread's looper.
	 */
	private Handler delayHandler = new Handler();
}
