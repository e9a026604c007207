/*
 * Posts content to a secretary endpoint and fetches its list, both through RequestBuilder's
 * WithAuth calls. submitSecretary adds a JSON snapshot of the device, built by buildDeviceInfo,
 * only while a preference flag is set. It then clears the flag, so the snapshot goes out once. The
 * context supplies preferences and the package name; the activity supplies the window, system
 * services and locale for the snapshot.
 */
package cn.ralvitor.ecalendar.social;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import cn.ralvitor.ecalendar.bean.gson.SecretaryResponseBean;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ChannelHelper;
import cn.ralvitor.ecalendar.manager.RequestBuilder;

import java.util.Hashtable;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class SecretaryApi extends BaseApi {
	public final void submitSecretary(Context context, Activity activity, JSONObject jsonObject, ResultCallback callback) {

		final String requestUrl = "http://service-c.example/lizhi/api/secretary/add?";
		final Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("content", jsonObject.toString());
		if (CalendarPrefs.getInstance(context).isSendPhoneInfo()) {
			params.put("info", buildDeviceInfo(activity));
			// Cleared right after building, so later submissions omit info until the flag is set
			// again.
			CalendarPrefs.getInstance(context).setSendPhoneInfo(false);
		}
		// vip is 1 only when the package name equals the listed one, otherwise 0.
		params.put("vip", String.valueOf(context.getPackageName().equals("im.ecloud.ecalendar.pro") ? 1 : 0));
		RequestBuilder.postRequestWithAuth(context, requestUrl, params,
				SecretaryResponseBean.class, new SecretaryBindCallback(this, callback));
	}
	
	private static String buildDeviceInfo(Activity activity) {
		JSONObject json = new JSONObject();
		try {
			// devid is an MD5 digest of the three SettingsManager values joined end to end,
			// encoded with the platform default charset.
			json.put("devid", CalendarUtils.md5((SettingsManager.getInstance(activity).getDeviceId2()
						+ SettingsManager.getInstance(activity).getMacAddress2()
						+ SettingsManager.getInstance(activity).getSubscriberId2()).getBytes()));
			json.put("os", "Android");
			json.put("osVersion", android.os.Build.VERSION.RELEASE);
			PackageManager packageManager = activity.getPackageManager();
			try {
				PackageInfo packageInfo = packageManager.getPackageInfo(
						activity.getPackageName(), 0);
				json.put("appVersion", packageInfo.versionName);
				json.put("pkg", packageInfo.packageName);
				json.put("vercode", packageInfo.versionCode);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			json.put("deviceModel", android.os.Build.DEVICE);
			WindowManager windowManager = activity.getWindowManager();
			// Written as width*height in pixels, for example 1080*1920.
			json.put("resolution", windowManager.getDefaultDisplay().getWidth()
					+ "*" + windowManager.getDefaultDisplay().getHeight());
			ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			// Empty string when there is no active network.
			json.put("access", networkInfo != null ? networkInfo.getTypeName() : "");
			TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			String numeric = tm.getSimOperator();
			String operator = "";
			// Codes outside the listed ones, and a null code, leave carrier empty.
			if (numeric != null) {
				if (numeric.equals("46000") || numeric.equals("46002") || numeric.equals("46007")) {
					operator = "CMCC";
				} else if (numeric.equals("46001")) {
					operator = "CUCC";
				} else if (numeric.equals("46003")) {
					operator = "CTCC";
				}
			}
			json.put("carrier", operator);
			json.put("channel", ChannelHelper.getChannel(activity));
			JSONObject lbsJson = SettingsManager.getInstance(activity).getLocation();
			// getString throws JSONException when a key is missing; the outer catch then returns
			// the JSON built so far, without this and every later field.
			json.put("lat", lbsJson.getString("lat"));
			json.put("lon", lbsJson.getString("lon"));
			json.put("cityId", SettingsManager.getInstance(activity).getRegionCode());
			json.put("cpu", android.os.Build.CPU_ABI);
			json.put("appkey", "YOUR_APP_KEY");
			json.put("sdkVersion", android.os.Build.VERSION.SDK_INT);
			json.put("country", activity.getResources().getConfiguration().locale.getCountry());
			// Raw offset in hours with integer division, ignoring daylight saving: +8:00 gives
			// 28,800,000 ms and so 8, while +5:30 truncates to 5.
			json.put("timezone", TimeZone.getDefault().getRawOffset() / 1000 / 60 / 60);
			json.put("language", activity.getResources().getConfiguration().locale.getLanguage());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	public final void loadList(Context context, long latest, ActionListener callback) {
		final String requestUrl = "http://service-c.example/lizhi/api/secretary/list?";
		final Hashtable<String, String> params = new Hashtable<String, String>();
		// Unlike the message lists, the timestamp is always sent, including 0.
		params.put("timestamp", String.valueOf(latest));
		RequestBuilder.getRequestWithAuth(context, requestUrl, params,
				SecretaryResponseBean.class, new SecretaryResultCallback(this, callback));
	}
}
