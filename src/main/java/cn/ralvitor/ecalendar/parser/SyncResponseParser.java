/*
 * Posts a sync request and converts the JSON reply into a ChannelBean, with the response status
 * copied into bean.name as text. Only a status of 1000 plus a data object unlocks the three
 * sections. data.cats.synced supplies category entries. data.sync supplies forecast items, the
 * remaining count and per-item errors. The raw next_sync_payload object is kept as well. The
 * random key read from settings at construction is removed from each uuid before it is stored.
 */
package cn.ralvitor.ecalendar.parser;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.CategoryBean;
import cn.ralvitor.ecalendar.bean.ChannelBean;
import cn.ralvitor.ecalendar.bean.ForecastItemBean;
import cn.ralvitor.ecalendar.bean.LinkInfoBean;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.NetworkUtils;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SyncResponseParser {
	private String userId = "";
	private int pendingCount = 0;
	private Context context;

	public SyncResponseParser(Context context) {
		this.context = context;
		// Read once here; a key changed later in settings is not seen by this instance.
		userId = SettingsManager.getInstance(context).getRandomKey();
	}

	public final ChannelBean parseSyncResponse(String requestStr,
			Hashtable<String, String> requestParams) throws JSONException {
		// A malformed body, or a missing required field, makes the JSONObject constructor or a
		// getX call throw JSONException to the caller.
		String resultString = NetworkUtils.getInstance().httpPost(requestStr,
				requestParams);
		ChannelBean bean = new ChannelBean();
		// An empty or null reply skips all parsing and returns a bean holding only its defaults.
		if (!TextUtils.isEmpty(resultString)) {
			JSONObject obj = new JSONObject(resultString);
			if (obj.has("status")) {
				bean.name = String.valueOf(obj.getInt("status"));
			}
			if (bean.name.equals("1000") && obj.has("data")) {
				JSONObject section = obj.getJSONObject("data");
				if (section.has("cats")) {
					section = section.getJSONObject("cats");
					if (section.has("synced")) {
						JSONArray array = section.getJSONArray("synced");
						int arrayLength = array.length();
						bean.channelItems = new ArrayList<>();
						for (int i = 0; i < arrayLength; i++) {
							JSONObject objc = array.getJSONObject(i);
							CategoryBean item = new CategoryBean();
							item.catImage = objc.has("tagImage") ? objc
									.getString("tagImage") : "";
							item.catId = objc.has("tagId") ? objc
									.getString("tagId") : "";
							item.action = objc.has("action") ? objc
									.getString("action") : "";
							item.catName = objc.has("tagName") ? objc
									.getString("tagName") : "";
							// A missing updatetime falls back to the current time in milliseconds.
							item.createTime = objc.has("updatetime") ? objc
									.getLong("updatetime") : System
									.currentTimeMillis();
							if (objc.has("uuid")) {
								// With key "k9", a uuid of "k9-42" is stored as "-42". Every
								// occurrence of the key is removed, not just a leading one.
								item.uuid = objc.getString("uuid").replace(userId, "");
							}
							// Absent isShow and isNotice flags default to 1.
							item.isShow = objc.has("isShow") ? objc.getInt("isShow") : 1;
							item.isNotice = objc.has("isNotice") ? objc.getInt("isNotice") : 1;
							bean.channelItems.add(item);
						}
					}
				}
				if (obj.getJSONObject("data").has("sync")) {
					section = obj.getJSONObject("data").getJSONObject("sync");
					// A negative left count is clamped, so -3 becomes 0.
					bean.total = section.has("left") ? section.getInt("left") : 0;
					if (bean.total < 0) {
						bean.total = 0;
					}
					if (section.has("synced")) {
						JSONArray array = section.getJSONArray("synced");
						int arrayLength = array.length();
						for (int i = 0; i < arrayLength; i++) {
							JSONObject objc = array.getJSONObject(i);
							ForecastItemBean item = new ForecastItemBean();
							// id is required: getString throws JSONException when it is missing,
							// unlike the optional fields below.
							item.sid = objc.getString("id");
							item.creatorUid = objc.optString("uid");
							item.coFlag = objc.optBoolean("coFlag");
							item.selfJson = objc.optString("self_json");
							// optString gives "" for a missing tx, and Long.valueOf("") throws
							// NumberFormatException, which is not caught in this method.
							item.tx = Long.valueOf(objc.optString("tx"));
							item.action = objc.optString("act");
							item.type = objc.optString("type");
							item.catSid = objc.optString("catid");
							item.subCatId = objc.optString("sub_catid");
							item.extendJson = objc.optString("extend_json");
							item.lastUpdateTime = objc.has("lastupdate_time") ? Long
									.valueOf(objc.getString("lastupdate_time")) : 0;
							item.createTime = objc.has("create_time") ? Long.valueOf(objc
									.getString("create_time")) : 0;
							if (objc.has("content")) {
								item.content = objc.optString("content");
							}
							item.actTime = objc.optString("actTime");
							if (objc.has("uuid")) {
								item.localId = objc.getString("uuid").replace(userId, "");
							}
							// Items without format_versioncode get 40.
							item.formatVersionCode = objc.has("format_versioncode") ? objc.getInt("format_versioncode") : 40;
							bean.forecastItems.add(item);
						}
					}
					if (section.has("error") && section.has("error")) {
						JSONArray array = section.getJSONArray("error");
						int arrayLength = array.length();
						// linkItems is only allocated for a non-empty error array; otherwise it
						// keeps the bean's default.
						if (arrayLength > 0) {
							bean.linkItems = new ArrayList<>();
							for (int i = 0; i < arrayLength; i++) {
								JSONObject objc = array.getJSONObject(i);
								LinkInfoBean item = new LinkInfoBean();
								// Each error entry is copied into a LinkInfoBean field by field:
								// id into url, act into imageUrl, type into title and errorcode
								// into summary.
								item.url = objc.optString("id");
								item.imageUrl = objc.optString("act");
								item.title = objc.optString("type");
								item.summary = objc.optString("errorcode");
								bean.linkItems.add(item);
							}
						}
					}
				}
				// The payload is kept as a JSONObject and is not parsed further here.
				if (obj.getJSONObject("data").has("next_sync_payload")) {
					bean.rawJson = obj.getJSONObject("data").getJSONObject(
							"next_sync_payload");
				}
			}
		}
		return bean;
	}
}
