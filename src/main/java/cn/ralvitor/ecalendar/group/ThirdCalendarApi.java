/*
 * Calls the third-party calendar endpoints. fetchThirdCalendarConfigs sends a GET with the user
 * id, access token and device id from SyncPreferences and parses the JSON list into
 * ThirdCalendarInfo objects; addThirdCalendarAccount posts the credentials with the same
 * identifiers in the query string and returns the raw response. Both methods block on the network
 * and are static, so getInstance is not needed to call them.
 */
package cn.ralvitor.ecalendar.group;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.sync.SyncPreferences;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ThirdCalendarApi {
    private static ThirdCalendarApi instance = null;

    public static ThirdCalendarApi getInstance() {
        if (instance == null) {
            instance = new ThirdCalendarApi();
        }
        return instance;
    }

    /**
     * 第三方日历列表
     */
    public static ArrayList<ThirdCalendarInfo> fetchThirdCalendarConfigs(Context activity) {
        // Stays null for an empty response, a status other than 1000, missing "data" or a JSON
        // error; an empty "data" array gives an empty list instead.
        ArrayList<ThirdCalendarInfo> configs = null;
        SyncPreferences preference = SyncPreferences.getInstance(activity.getApplicationContext());
        String url = "https://client.calendar.example/api/auth/thirdcalendar/config";
        // Hashtable rejects null values, so a null user id, token or device id throws
        // NullPointerException before any request is sent.
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("app_key", "YOUR_APP_KEY");
        params.put("uid", preference.getUserId());
        params.put("acctk", preference.getAccessToken());
        params.put("up", "ANDROID");
        params.put("device", preference.getDeviceId());
        String result = NetworkUtils.getInstance().httpGet(url, params);
        MLog.d("ThirdCalendar", "PPPPPPPPP__________--->" + result);
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject resultObject = new JSONObject(result);
                // optInt returns 0 when "status" is missing, which fails the 1000 check.
                int status = resultObject.optInt("status");
                if (status == 1000) {
                    if (resultObject.has("data")) {
                        JSONArray data = resultObject.getJSONArray("data");
                        int count = data.length();
                        configs = new ArrayList<>();
                        for (int i = 0; i < count; i++) {
                            ThirdCalendarInfo calendarInfo = new ThirdCalendarInfo();
                            JSONObject item = data.optJSONObject(i);
                            // optString yields an empty string for a missing key, so these fields
                            // are never null.
                            calendarInfo.name = item.optString("name");
                            calendarInfo.imageUrl = item.optString("image");
                            calendarInfo.service = item.optString("service");
                            calendarInfo.type = item.optString("type");
                            configs.add(calendarInfo);
                        }

                    }
                }
            }
        } catch (JSONException e) {
            // A parse failure discards any entries already added.
            e.printStackTrace();
            configs = null;
        }
        return configs;

    }

    /**
     * 添加第三方日历账户
     */
    public static String addThirdCalendarAccount(Context activity, String service, String user_name, String password,
            String service_host) {
        SyncPreferences preference = SyncPreferences.getInstance(activity.getApplicationContext());
        // Each argument must be non-null, or Hashtable.put throws.
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("service", service);
        params.put("user_name", user_name);
        params.put("password", password);
        params.put("service_host", service_host);
        // The identifiers travel in the query string, while the service, credentials and host go
        // in the POST parameters.
        String url = "https://client.calendar.example/api/auth/thirdcalendar/account" + "?app_key=YOUR_APP_KEY&uid="
                + preference.getUserId() + "&device=" + preference.getDeviceId() + "&acctk="
                + preference.getAccessToken() + "&up=ANDROID";
        String result = NetworkUtils.getInstance().httpPost(url, params);
        MLog.d("ThirdCalendar", "jjjjjjjjjjjjjj--->" + result);
        return result;
    }

}
