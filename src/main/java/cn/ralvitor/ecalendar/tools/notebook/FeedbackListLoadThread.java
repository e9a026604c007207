/*
 * Fetches one page of the feedback list on a background thread. It builds and signs the same
 * request parameters as the FeedbackManager request methods and calls the list endpoint with
 * httpGet. It then posts one of three outcomes to the manager's handler. Status 1000 leads to
 * parsed items through FeedbackListCallbackRunnable, any other status goes to IndexedRefreshTask
 * with that status, and any exception goes to RefreshTask.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.common.CryptoUtils;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.app.AppVersionInfo;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ChannelHelper;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.sync.SyncPreferences;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 加载反馈列表的线程，结果通过回调在主线程返回
 */
final class FeedbackListLoadThread extends Thread {
	final Context context;
	final boolean enabled;
	final NoteListCallback callback;
	final int page;
	final int position;
	final FeedbackManager manager;

	/**
	 * loadFeedbackList passes its flag argument here as page and its page argument as position;
	 * page goes into the request, while position is only echoed back to the callback.
	 */
	FeedbackListLoadThread(FeedbackManager manager, Context context, int page, NoteListCallback callback, int position) {
		this.manager = manager;
		this.context = context;
		this.enabled = true;
		this.page = page;
		this.callback = callback;
		this.position = position;
	}

	@Override
	public final void run() {
		try {
			new AppVersionInfo(this.context.getApplicationContext());
			SyncPreferences sync = SyncPreferences.getInstance(this.context.getApplicationContext());
			SettingsManager settingsMnanager = SettingsManager.getInstance(this.context.getApplicationContext());
			String devstr = settingsMnanager.getDeviceId2() + settingsMnanager.getMacAddress2()
					+ settingsMnanager.getSubscriberId2();
			// The three settings values are joined and only their MD5 is sent as devid.
			String devid = CalendarUtils.md5(devstr.getBytes());
			PackageManager pm = this.context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(this.context.getPackageName(), 0);

			JSONObject jsonFuid = new JSONObject();
			jsonFuid.put("acctk", sync.getAccessToken());
			jsonFuid.put("up", "ANDROID");
			jsonFuid.put("device", sync.getDeviceId());
			String fuid = jsonFuid.toString();
			byte[] bt = fuid.getBytes();
			// The access-token JSON is encrypted here, but it is sent as auth_token only when
			// internationalService is set.
			fuid = CryptoUtils.encrypt(bt);

			Hashtable<String, String> hs = new Hashtable<String, String>();
			hs.put("app_key", "YOUR_APP_KEY");
			hs.put("app_ts", System.currentTimeMillis() + "");
			hs.put("devid", devid);
			if (ApplicationManager.internationalService) {
				hs.put("auth_token", fuid);
				hs.put("uid", sync.getUserId());
			}
			hs.put("page", page + "");
			hs.put("locale", "zh_CN");
			hs.put("local_svc_version", pi.versionCode + "");
			hs.put("channel", ChannelHelper.getChannel(context));
			// The signature covers only the entries already in the table, so it must stay the last
			// put; any parameter added after it is unsigned.
			hs.put("app_sign", CalendarUtils.signParams(hs));

			String json = NetworkUtils.getInstance().httpGet("https://api.example/api/feedback/list", hs);
			// A response without a status field counts as 0 and takes the failure branch.
			int status = new JSONObject(json).optInt("status", 0);
			if (status == 1000) {
				// Parsing runs on this worker thread and also updates the manager's currentPage
				// and totalPages before the result is posted.
				ArrayList<NoteData> notes = manager.parseFeedbackList(json);
				manager.handler.post(new FeedbackListCallbackRunnable(this, notes));
			} else {
				manager.handler.post(new IndexedRefreshTask(this, status));
			}
		} catch (Exception e) {
			e.printStackTrace();
			manager.handler.post(new RefreshTask(this));
		}
	}
}
