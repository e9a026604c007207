/*
 * Provides the app's HTTP helpers behind a lazily created singleton. Form POSTs and GETs go
 * through OkHttp; if the OkHttp client could not be constructed, they go through an HttpExecutor
 * that is created on first need and then reused. Every URL passes through route first, and request
 * failures are logged and turned into an empty or partial string rather than an exception. Static
 * helpers report connectivity and build the user agent, which the instance caches in userAgent.
 * File uploads let IOException reach the caller.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.eloader.toolbox.HttpUrlStack;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.internal.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 通用的HTTP访问工具类
 *
 */
public final class NetworkUtils {

	private static NetworkUtils instance = null;

	/**
	 * 表单类的媒体类型
	 */
	public static final MediaType formMediaType = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

	/**
	 * 请求使用的UA
	 */
	String userAgent = "";

	/**
	 * OkHttp请求执行体初始化是否出错
	 * <p>
	 * 初始化出错时，转为使用
	 * {@link #fallbackClient}，fallbackClient使用Apache
	 * HttpClient作为请求执行体
	 */
	private boolean clientInitFailed = false;
	private OkHttpClient client = null;
	/**
	 * 兜底策略
	 * <p>
	 * 当
	 * {@link #clientInitFailed}为true的时候，使用该类对象执行请求
	 */
	private HttpExecutor fallbackClient = null;

	private NetworkUtils() {

		// If appContext is null, buildUserAgent's own catch absorbs the failure and the agent
		// holds only its fixed prefix and closing brace.
		userAgent = buildUserAgent(ApplicationManager.appContext);
		try {
			// Catching Error as well as Exception keeps a failure to load or build the OkHttp
			// client from escaping; either way, clientInitFailed sends every request to the
			// fallback.
			client = new OkHttpClient();
		} catch (Error e) {
			clientInitFailed = true;
		} catch (Exception e) {
			clientInitFailed = true;
			e.printStackTrace();
		}
	}

	/**
	 * Where the system property "ecalendar.server" holds a server address (e.g.
	 * "http://127.0.0.1:8080"), the scheme and host of the app's own server URLs (hosts ending in
	 * ".example") are replaced by it; the eloader stack does the same (HttpUrlStack.rewriteServerUrl).
	 */
	public static String route(String url) {
		// A null URL is returned as null rather than passed to the rewriter.
		return url == null ? null : HttpUrlStack.rewriteServerUrl(url);
	}

	public static NetworkUtils getInstance() {
		if (instance == null) {
			instance = new NetworkUtils();
		}
		return instance;
	}

	public static StringBuffer uploadFile(String account, String fileName) throws IOException {
		System.currentTimeMillis();

		StringBuffer ret = new StringBuffer();
		BufferedReader reader = null;
		try {
			// The account is concatenated into the query without encoding, and route may then
			// replace the scheme and host.
			final String target = route("http://upload.calendar-app.example/upload" + "?uid=" + account + "&key=YOUR_UPLOAD_KEY"
					+ "&app_key=YOUR_APP_KEY");
			MultipartUploader uploader = new MultipartUploader(target);
			uploader.addField("uid", account);
			File file = new File(fileName);
			// The FileInputStream is handed to the uploader; a missing file throws
			// FileNotFoundException straight to the caller.
			uploader.addFile("file", file.getPath(), new FileInputStream(file));

			InputStream in = uploader.finish();
			reader = new BufferedReader(new InputStreamReader(in));
			String line;
			while ((line = reader.readLine()) != null) {
				ret.append(line);
			}
		} finally {
			if (reader != null)
				reader.close();
		}
		return ret;
	}

	/**
	 * 使用okhttp发送POST请求
	 */
	public final String httpPost(String serverUrl, Hashtable<String, String> form) {
		serverUrl = route(serverUrl);
		StringBuffer result = new StringBuffer();
		StringBuilder debug = new StringBuilder();
		try {
			if (clientInitFailed || client == null) {
				//如果client初始化出错
				if (fallbackClient == null) {
					fallbackClient = new HttpExecutor(this);
				}
				result.append(fallbackClient.postForm(serverUrl, form));
			} else {
				// The debug text collects the URL and every form field with its value, and is
				// logged together with the result at the end.
				debug.append("\nPost:").append(serverUrl);
				ParamBuilder paramsBuilder = new ParamBuilder();
				if (form != null) {
					Enumeration<String> keys = form.keys();
					while (keys.hasMoreElements()) {
						String key = keys.nextElement();
						String value = form.get(key);
						debug.append("\n").append(key).append("=").append(value);
						paramsBuilder.addParam(key, value);
					}
				}

				// For example, fields a="1" and b="x y" give "a=1&b=x+y", in Hashtable enumeration
				// order rather than insertion order.
				String content = paramsBuilder.toQueryString();
				MediaType contentType = formMediaType;

				Charset charset = Util.UTF_8;
				// formMediaType already names utf-8, so this keeps UTF-8; the re-parse runs only
				// for a media type without a charset.
				if (contentType != null) {
					charset = contentType.charset();
					if (charset == null) {
						charset = Util.UTF_8;
						contentType = MediaType.parse(contentType + "; charset=utf-8");
					}
				}
				RequestBody requestBody = RequestBody.create(contentType, content.getBytes(charset));

				if (TextUtils.isEmpty(userAgent)) {
					userAgent = buildUserAgent(ApplicationManager.appContext);
				}

				Request httpRequest = new Request.Builder().url(serverUrl).method("POST", requestBody)
						.header("user-agent", userAgent).build();

				// The body text is returned for any status code, not only 200; a failing call ends
				// in the catch and leaves result empty.
				result.append(client.newCall(httpRequest).execute().body().string());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		MLog.i(debug + "\n====================\nResult:" + result.toString());
		return result.toString();
	}

	/**
	 * 使用okhttp发送GET请求
	 */
	public final String httpGet(String serverUrl, Hashtable<String, String> params) {
		ParamBuilder paramsBuilder = new ParamBuilder();
		if (params != null) {
			Enumeration<String> keys = params.keys();
			while (keys.hasMoreElements()) {
				String key = keys.nextElement();
				String value = params.get(key);
				paramsBuilder.addParam(key, value);
			}
		}
		return doGet(serverUrl, paramsBuilder);
	}

	/**
	 * okhttp发送Get请求
	 */
	private String doGet(String serverUrl, ParamBuilder params) {
		serverUrl = route(serverUrl);
		StringBuffer sb = new StringBuffer();
		try {
			String paramUrl;
			if (serverUrl.contains("?"))
				paramUrl = serverUrl + params.toQueryString();
			else
				paramUrl = serverUrl + "?" + params.toQueryString();
			if (clientInitFailed || client == null) {
				//如果client初始化出错
				if (fallbackClient == null) {
					fallbackClient = new HttpExecutor(this);
				}
				sb.append(fallbackClient.get(paramUrl));
			} else {
				// Only the part before any ? or # is logged, which keeps query values out of the
				// log.
				MLog.d(null, "Get:" + paramUrl.replaceAll("[?#].*", ""));
				Request httpRequest = new Request.Builder().header("user-agent", userAgent).url(paramUrl)
						.build();
				sb.append(client.newCall(httpRequest).execute().body().string());
			}

		} catch (Exception e) {
			// Because the return is in finally, any throwable, even an Error, is discarded and the
			// text gathered so far is returned.
			e.printStackTrace();
		} finally {
			return sb.toString();
		}
	}

	/**
	 * 判断当前网络连接是否为WIFI
	 */
	public static boolean isWifi(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null) {
				// The active network's type name must equal exactly "WIFI"; with no active network
				// the result is false.
				if (info.getTypeName().equals("WIFI")) {

					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 判断是否具有网络连接
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return info != null && info.isConnectedOrConnecting();
	}

	/**
	 * True only while the active network is connected (not merely connecting).
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String buildUserAgent(Context context) {
		StringBuilder builder = new StringBuilder();
		// The result looks like " ssy={Android;WeCal;V<version>;<channel>;<region>;<network
		// type>}", and the network type is left out when there is no active network.
		builder.append(" ssy={Android;WeCal;");
		try {
			// This lookup's result is not used, but a missing package throws here and skips all
			// the app details.
			context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

			builder.append("V").append(pinfo.versionName).append(";");
			builder.append(String.valueOf(ChannelHelper.getChannel(context))).append(";");
			builder.append(SettingsManager.getInstance(context).getRegionCode());

			ConnectivityManager conn = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (conn != null) {
				NetworkInfo info = conn.getActiveNetworkInfo();
				if (info != null) {
					builder.append(";").append(info.getTypeName());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		builder.append("}");
		return builder.toString();
	}
}
