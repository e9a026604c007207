/*
 * Sends the feedback and post requests and turns the feedback list response into NoteData items.
 * Each request method does the same preparation: an MD5 device id from three SettingsManager
 * values, an encrypted JSON token holding the sync access token and device, and a Hashtable of
 * common fields. CalendarUtils.signParams signs that table last. The static publish, delete and
 * reply methods return whatever NetworkUtils returns, or their initial empty string when a caught
 * exception stops them first. Listing runs in a thread: loadFeedbackList starts
 * FeedbackListLoadThread, which calls parseFeedbackList and posts results through the shared
 * handler, while currentPage and totalPages keep the paging of the latest parsed response.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈与帖子相关网络接口的管理类
 *
 */
public final class FeedbackManager {
	/**
	 * new Handler() binds to the Looper of the thread that builds the singleton, so list callbacks
	 * run on the thread of the first getInstance call.
	 */
	Handler handler = new Handler();
	
	private static FeedbackManager instance = null;
	/**
	 * The instance is created on first call and reused afterwards, so its handler and paging
	 * counters are shared by every caller.
	 */
	public static FeedbackManager getInstance() {
		if(instance == null) {
			instance = new FeedbackManager();
		}
		
		return instance;
	}
	
	/**
	 * Both counters stay 0 until a response is parsed, then take its page and total fields,
	 * defaulting to 1.
	 */
	int currentPage = 0;
	int totalPages = 0;
	
	/**
	 * 调用接口发布反馈
	 * @param context
	 * @param imagePaths
	 * @param coverUrl
	 * @param coverWidth
	 * @param coverHeigth
	 * @param content
	 * @return
	 */
	public static String publishFeedback(Context context, String imagePaths, String coverUrl, String coverWidth, String coverHeigth,
			String content) {
		
		// Stays empty when a JSONException stops the request before httpPost returns.
		String json = "";
		SyncPreferences sync = SyncPreferences.getInstance(context.getApplicationContext());
		SettingsManager settingsManager = SettingsManager.getInstance(context.getApplicationContext());
		String devstr = settingsManager.getDeviceId2() + settingsManager.getMacAddress2() + settingsManager.getSubscriberId2();
		String devid = CalendarUtils.md5(devstr.getBytes());
		PackageInfo pi = null;
		PackageManager pm = context.getPackageManager();
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		new AppVersionInfo(context.getApplicationContext());
		try {
			JSONObject jsonFuid = new JSONObject();
			jsonFuid.put("acctk", sync.getAccessToken());
			jsonFuid.put("up", "ANDROID");
			jsonFuid.put("device", sync.getDeviceId());
			String fuid = jsonFuid.toString();
			byte[] bt = fuid.getBytes();
			fuid = CryptoUtils.encrypt(bt);

			Hashtable<String, String> hs = new Hashtable<String, String>();
			hs.put("app_key", "YOUR_APP_KEY");
			hs.put("app_ts", System.currentTimeMillis() + "");
			hs.put("devid", devid);
			// The encrypted token and user id are added only for the international service;
			// otherwise the request carries only devid as identity.
			if (ApplicationManager.internationalService) {
				hs.put("auth_token", fuid);
				hs.put("uid", sync.getUserId());
			}
			hs.put("content", content);
			hs.put("cover", coverUrl);
			hs.put("cover_width", coverWidth);
			hs.put("cover_height", coverHeigth);
			hs.put("attachment_address", imagePaths);
			hs.put("channel", ChannelHelper.getChannel(context));
			hs.put("locale", "zh_CN");
			hs.put("local_svc_version", pi.versionCode + "");
			// Signing must be the last put so that every field above is covered.
			hs.put("app_sign", CalendarUtils.signParams(hs));

			// The raw response string is returned unparsed; callers read its status themselves.
			json = NetworkUtils.getInstance().httpPost("https://api.example/api/feedback/publish", hs);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return json;
	}
	
	/**
	 * 读取图片尺寸
	 * 
	 * @param filePath
	 * @return
	 */
	public static int[] getImageSize(String filePath) {
		// With inJustDecodeBounds set, decodeFile reads only the image header and fills outWidth
		// and outHeight without allocating pixels.
		BitmapFactory.Options temp = new BitmapFactory.Options();
		temp.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, temp);
		// Result is {width, height}, for example {1920, 1080}; when the file cannot be decoded the
		// fields hold -1.
		int size[] = { temp.outWidth, temp.outHeight };
		return size;
	}
	
	/**
	 * 开启线程加载反馈列表
	 * @param page 回调时传回的位置
	 * @param context
	 * @param flag 请求的页码
	 * @param callback
	 */
	public void loadFeedbackList(int page, Context context, int flag, NoteListCallback callback) {
		// Arguments are handed on swapped: flag becomes the requested page and page becomes the
		// position echoed to the callback.
		new FeedbackListLoadThread(this, context, flag, callback, page).start();
	}

	/**
	 * 解析查询到的列表数据到集合当中
	 * @param json
	 * @return
	 */
	ArrayList<NoteData> parseFeedbackList(String json) {
		// The result is never null; it is empty when parsing throws or the status is not 1000.
		ArrayList<NoteData> list = new ArrayList<NoteData>();

		try {
			JSONObject jsObject = new JSONObject(json);
			// The paging counters are set before the status check, so even a response with another
			// status updates them.
			currentPage = jsObject.optInt("page", 1);
			totalPages = jsObject.optInt("total", 1);
			int status = jsObject.optInt("status");
			if (status == 1000) {
				JSONArray records = jsObject.optJSONArray("data");
				// A missing data array leaves len at 0 and yields an empty list.
				int len = 0;
				if (records != null) {
					len = records != null ? records.length() : 0;
				}
				for (int i = 0; i < len; i++) {
					// Entries that are not JSON objects are skipped.
					JSONObject record = records.optJSONObject(i);
					if(record == null) {
						continue;
					}
					NoteData data;
					try {
						// A JSONException in one record drops only that record; for example three
						// records where the second has an unsupported type produce a list of two.
						data = parseFeedbackItem(record);
					} catch (JSONException e) {
						e.printStackTrace();
						continue;
					}
					if(data == null) {
						continue;
					}
					// The raw JSON record is kept on each item alongside the parsed fields.
					data.json = record;
					list.add(data);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
		
	}

	/**
	 * 解析单条数据到数据实体中，不支持的类型返回null
	 * @param item
	 * @return
	 */
	private NoteData parseFeedbackItem(JSONObject item) throws JSONException {

		String createType = "";
		createType = item.optString("type", "");

		NoteData data = new NoteData();
		data.noteId = item.optInt("id", 0);
		data.type = createType;

		// Only the exact type strings RTEXT and PHOTO are kept, and the two types take their
		// summary from different keys.
		if (data.type.equals("RTEXT")) {
			/***
			 * 文字类型
			 */
			data.summary = item.optString("summary", "");
		} else if (data.type.equals("PHOTO")) {
			/***
			 * 图文类型
			 */
			data.summary = item.optString("content", "");
		} else {
			// Returning null tells parseFeedbackList to skip the record.
			return null;
		}
		
		// 解析发布者信息
		JSONObject user = item.optJSONObject("user");
		// Without a user object these fields keep NoteData's defaults.
		if (user != null) {
			data.time = user.optString("nick", "");
			data.avatar = user.optString("avatar", "");
			data.date = user.optString("last_user_nick", "");
			data.name = user.optString("last_user_avatar", "");
			data.url = user.optString("last_user_tag", "");
		}

		// 解析封面图信息
		JSONObject cover = item.optJSONObject("cover");
		if (cover != null) {
			data.picUrl = cover.optString("url", "");
		}
		// 解析附加图片的信息
		String imageString = item.optString("attachment_address", "");
		if(!TextUtils.isEmpty(imageString)) {
			// attachment_address holds JSON text inside a string; for example
			// {"img":["a.jpg","b.jpg"]} adds two pictures, and malformed text throws, which drops
			// the whole record.
			JSONObject jsImage = new JSONObject(imageString);
			JSONArray jsImgArray = jsImage.optJSONArray("img");
			int len = 0;
			if (jsImgArray != null) {
				len = jsImgArray != null ? jsImgArray.length() : 0;
			}
			for (int i = 0; i < len; i++) {
				data.pictures.add(jsImgArray.getString(i));
			}
		}
		// Runs after the user block, so avatar holds share_link whether or not a user object was
		// present.
		data.avatar = item.optString("share_link", "");
		data.location = item.optString("go_out", "");
		data.tag = item.optString("create_time", "");
		//评论的数量
		JSONObject stats = item.optJSONObject("stats");
		if(stats != null) {
			data.commentCount = stats.optInt("comments", 0);
		}
		data.likeCount = item.optInt("is_my_post", 0);
		data.source = item.optString("callbackData", "");
		// When no attachment images exist, the cover URL becomes the only picture, so an item with
		// a cover never has an empty pictures list.
		if((data.pictures.size() == 0) && (!TextUtils.isEmpty(data.picUrl))) {
			data.pictures.add(data.picUrl);
		}
		return data;
	}
	
	/**
	 * 删除帖子
	 * 
	 * @param context
	 * @param post_id
	 * @return
	 */
	public static String deletePost(Context context, String post_id) {
		// Returned unchanged when any exception occurs, including a failed package lookup, since
		// everything runs inside one try.
		String json = "";
		SyncPreferences sync = SyncPreferences.getInstance(context);
		SettingsManager settingsMnanager = SettingsManager.getInstance(context);
		new AppVersionInfo(context.getApplicationContext());
		try {
			JSONObject jsonFuid = new JSONObject();
			jsonFuid.put("acctk", sync.getAccessToken());
			jsonFuid.put("up", "ANDROID");
			jsonFuid.put("device", sync.getDeviceId());
			String fuid = jsonFuid.toString();
			byte[] bt = fuid.getBytes();
			fuid = CryptoUtils.encrypt(bt);
			String tempDevce = settingsMnanager.getDeviceId2() + settingsMnanager.getMacAddress2() + settingsMnanager.getSubscriberId2();
			String devid = CalendarUtils.md5(tempDevce.getBytes());
			// Here the package lookup sits inside the main try, so a NameNotFoundException skips
			// the request entirely.
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			String local_svc_version = pi.versionCode + "";

			Hashtable<String, String> hs = new Hashtable<String, String>();
			hs.put("app_key", "YOUR_APP_KEY");
			hs.put("app_ts", System.currentTimeMillis() + "");
			hs.put("devid", devid);
			if (ApplicationManager.internationalService) {
				hs.put("auth_token", fuid);
				hs.put("uid", sync.getUserId());
			}
			hs.put("post_id", post_id);
			hs.put("locale", "zh_CN");
			hs.put("local_svc_version", local_svc_version);
			hs.put("channel", ChannelHelper.getChannel(context));
			hs.put("app_sign", CalendarUtils.signParams(hs));

			// Returns the raw delete response for the caller to inspect.
			json = NetworkUtils.getInstance().httpPost("https://api.example/api/post/delete", hs);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return json;
	}

	/**
	 * 回复评论
	 * @param context
	 * @param content 回复评论的内容
	 * @param post_id 帖子的id
	 * @param comment_id 回复评论的id
	 * @return
	 */
	public static String replyComment(Context context, String content, String post_id, String comment_id) {
		// Empty unless httpPost returns; every exception is caught below and only logged.
		String json = "";
		SyncPreferences sync = SyncPreferences.getInstance(context);
		SettingsManager settingsMnanager = SettingsManager.getInstance(context);
		new AppVersionInfo(context.getApplicationContext());
		try {
			JSONObject jsonFuid = new JSONObject();
			jsonFuid.put("acctk", sync.getAccessToken());
			jsonFuid.put("up", "ANDROID");
			jsonFuid.put("device", sync.getDeviceId());
			String fuid = jsonFuid.toString();
			byte[] bt = fuid.getBytes();
			fuid = CryptoUtils.encrypt(bt);
			String tempDevce = settingsMnanager.getDeviceId2() + settingsMnanager.getMacAddress2() + settingsMnanager.getSubscriberId2();
			String devid = CalendarUtils.md5(tempDevce.getBytes());
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			String local_svc_version = pi.versionCode + "";

			Hashtable<String, String> hs = new Hashtable<String, String>();
			hs.put("app_key", "YOUR_APP_KEY");
			hs.put("app_ts", System.currentTimeMillis() + "");
			hs.put("devid", devid);
			// Hashtable order does not matter to the request, but every field must be in before
			// app_sign is computed.
			hs.put("local_svc_version", local_svc_version);
			if (ApplicationManager.internationalService) {
				hs.put("auth_token", fuid);
				hs.put("uid", sync.getUserId());
			}
			hs.put("post_id", post_id);
			hs.put("comment_id", comment_id);
			hs.put("content", content);
			// Replies are always sent as non-anonymous.
			hs.put("is_anonymous", "0");
			hs.put("locale", "zh_CN");
			hs.put("channel", ChannelHelper.getChannel(context));
			hs.put("app_sign", CalendarUtils.signParams(hs));

			// The raw reply response is returned to the caller.
			json = NetworkUtils.getInstance().httpPost("https://api.example/api/comments/reply", hs);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return json;
	}
	
	/**
	 * 删除评论
	 * @param context
	 * @param commentsId
	 * @return
	 */
	public static String deleteComment(Context context, String commentsId) {
		// Empty unless the request completes; only JSONException is caught below.
		String json = "";
		SyncPreferences sync = SyncPreferences.getInstance(context.getApplicationContext());
		SettingsManager settingsMnanager = SettingsManager.getInstance(context.getApplicationContext());
		String tempDevce = settingsMnanager.getDeviceId2() + settingsMnanager.getMacAddress2() + settingsMnanager.getSubscriberId2();
		String devid = CalendarUtils.md5(tempDevce.getBytes());
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = null;
		new AppVersionInfo(context.getApplicationContext());
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		try {
			JSONObject jsonFuid = new JSONObject();
			jsonFuid.put("acctk", sync.getAccessToken());
			jsonFuid.put("up", "ANDROID");
			jsonFuid.put("device", sync.getDeviceId());
			String fuid = jsonFuid.toString();
			byte[] bt = fuid.getBytes();
			fuid = CryptoUtils.encrypt(bt);
			Hashtable<String, String> hs = new Hashtable<String, String>();
			hs.put("app_key", "YOUR_APP_KEY");
			hs.put("app_ts", System.currentTimeMillis() + "");
			hs.put("devid", devid);
			if (ApplicationManager.internationalService) {
				hs.put("auth_token", fuid);
				hs.put("uid", sync.getUserId());
			}
			hs.put("locale", "zh_CN");
			hs.put("local_svc_version", pi.versionCode + "");
			// comments_id identifies the single comment to delete and is included in the signed
			// fields.
			hs.put("comments_id", commentsId);
			hs.put("channel", ChannelHelper.getChannel(context));
			hs.put("app_sign", CalendarUtils.signParams(hs));

			// The raw delete response is returned as is.
			json = NetworkUtils.getInstance().httpPost("https://api.example/api/comments/delete", hs);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}
}
