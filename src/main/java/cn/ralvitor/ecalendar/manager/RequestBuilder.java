/*
 * Builds JSON requests for server calls, adds each to the shared RequestManager queue and returns
 * it to the caller. GET variants append an encoded query string to the url, while POST variants
 * hand the parameter table to JsonRequest along with method code 1. Before sending,
 * addCommonParams or addAuthParams can write extra entries and a signature into the caller's own
 * Hashtable, so the table passed in is changed in place. Response, error and client events all
 * reach the one StatusResultListener through three wrapper objects built around it.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.CryptoUtils;
import cn.ralvitor.ecalendar.common.app.AppVersionInfo;
import cn.ralvitor.ecalendar.imageloader.JsonRequest;
import cn.ralvitor.ecalendar.imageloader.RequestManager;
import cn.ralvitor.ecalendar.sync.SyncPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestBuilder {
    /**
     * GET 请求，附加公共参数并签名后拼接到 url 上
     */
    public static <T extends RespStatusResultBean> cn.ralvitor.eloader.Request<T> getRequest(
            Context context,
            String url,
            Hashtable<String, String> params,
            Class<T> responseClass,
            StatusResultListener<T> statusResultListener) {
        context = context.getApplicationContext();
        if (!url.contains("?")) {
            url += "?";
        }

        // params must be non-null, since addCommonParams writes into it; the signature is added
        // before the query string is built, so app_sign appears in the url.
        addCommonParams(context, params);
        url += buildQueryString(params);

        // 参数中含有登录令牌，日志中只输出地址部分
        MLog.d(url.substring(0, url.indexOf('?') + 1));
        if (url.startsWith("test://")) {

        }
        JsonRequest<T> jsonRequest = new JsonRequest<>(url, responseClass,
                new StatusLoaderHandler(statusResultListener), new ErrorLoaderHandler(
                statusResultListener), new StatusClientHandler(
                statusResultListener));

        // 设置 tag
        String tagStr = null;
        if (!TextUtils.isEmpty(tagStr)) {
            jsonRequest.setTag(tagStr);
        }

        jsonRequest.disableFormMode();

        // getInstance is called only for its effect, ahead of the static getRequestQueue; its
        // return value is discarded.
        RequestManager.getInstance(context);
        RequestManager.getRequestQueue().add(jsonRequest);

        return jsonRequest;
    }

    /**
     * GET 请求，不附加公共参数也不签名，参数原样拼接到 url 上
     */
    public static <T extends RespStatusResultBean> cn.ralvitor.eloader.Request<T> getRequestNoSign(
            Context context,
            String url,
            Hashtable<String, String> params,
            Class<T> responseClass,
            StatusResultListener<T> statusResultListener) {
        context = context.getApplicationContext();
        if (!url.contains("?")) {
            url += "?";
        }
        // Parameters go into the query as given, with nothing added and no app_sign computed, so a
        // null params table throws NullPointerException here when buildQueryString reads its keys.
        url += buildQueryString(params);

        // 参数中含有登录令牌，日志中只输出地址部分
        MLog.d(url.substring(0, url.indexOf('?') + 1));
        JsonRequest<T> jsonRequest = new JsonRequest<>(url, responseClass,
                new StatusLoaderHandler(statusResultListener), new ErrorLoaderHandler(
                statusResultListener), new StatusClientHandler(
                statusResultListener));

        jsonRequest.disableFormMode();

        RequestManager.getInstance(context);
        RequestManager.getRequestQueue().add(jsonRequest);

        return jsonRequest;
    }

    /**
     * POST 请求，不附加公共参数
     */
    public static <T extends RespStatusResultBean> cn.ralvitor.eloader.Request<T> postRequest(
            Context context,
            String path,
            Hashtable<String, String> paramsInside,
            Class<T> responseClass,
            StatusResultListener<T> statusResultListener) {
        // Delegates with extendedLocalInfo false, so only the caller's parameters are sent.
        return postRequest(context, path, paramsInside, responseClass, statusResultListener,
                false);
    }

    /**
     * POST 请求，extendedLocalInfo 为 true 时附加公共参数
     */
    public static <T extends RespStatusResultBean> cn.ralvitor.eloader.Request<T> postRequest(
            Context context,
            String path,
            Hashtable<String, String> paramsInside,
            Class<T> responseClass,
            StatusResultListener<T> statusResultListener,
            boolean extendedLocalInfo) {
        // Delegates with a null tag, which leaves the request untagged.
        return postRequest(null, context, path, paramsInside, responseClass, statusResultListener,
                extendedLocalInfo);
    }

    /**
     * 带 tag 的 POST 请求，extendedLocalInfo 为 true 时附加公共参数
     */
    public static <T extends RespStatusResultBean> cn.ralvitor.eloader.Request<T> postRequest(
            String tag,
            Context context,
            String path,
            Hashtable<String, String> paramsInside,
            Class<T> responseClass,
            StatusResultListener<T> statusResultListener,
            boolean extendedLocalInfo) {
        String url = path;

        context = context.getApplicationContext();
        // A null table is replaced by an empty one, so addCommonParams and JsonRequest always get
        // a map; a non-null table is written into in place.
        paramsInside = paramsInside == null ? new Hashtable<String, String>()
                : paramsInside;
        if (extendedLocalInfo) {
            addCommonParams(context, paramsInside);
        }

        if (url.startsWith("test://")) {

        }
        // Unlike the GET variants, the url is left unchanged and the parameter table is passed to
        // JsonRequest together with method code 1.
        JsonRequest<T> jsonRequest = new JsonRequest<>(1, url,
                responseClass, paramsInside,
                new LoaderStatusListener(statusResultListener),
                new ErrorLoaderListener(statusResultListener),
                new StatusClientListener(statusResultListener));

        // 设置 tag
        String tagStr = tag;
        // Only a non-empty tag is set; both null and "" leave the request untagged.
        if (!TextUtils.isEmpty(tagStr)) {
            jsonRequest.setTag(tagStr);
        }

        jsonRequest.disableFormMode();

        RequestManager.getInstance(context);
        RequestManager.getRequestQueue().add(jsonRequest);
        return jsonRequest;
    }

    /**
     * GET 请求，附加鉴权参数并签名后拼接到 url 上
     */
    public static <T extends RespStatusResultBean> cn.ralvitor.eloader.Request<T> getRequestWithAuth(
            Context context,
            String url,
            Hashtable<String, String> paramsInside,
            Class<T> responseClass,
            StatusResultListener<T> statusResultListener) {
        context = context.getApplicationContext();
        if (!url.contains("?")) {
            url += "?";
        }

        // paramsInside must be non-null; addAuthParams fills it with the auth entries and
        // app_sign, and all of them end up in the query string.
        addAuthParams(context, paramsInside);
        url += buildQueryString(paramsInside);

        // 参数中含有鉴权信息，日志中只输出地址部分
        MLog.d(url.substring(0, url.indexOf('?') + 1));
        if (url.startsWith("test://")) {

        }
        JsonRequest<T> jsonRequest = new JsonRequest<>(url, responseClass,
                new StatusLoaderCallback(statusResultListener), new ErrorLoaderCallback(
                statusResultListener), new StatusClientCallback(
                statusResultListener));

        // 设置 tag
        String tagStr = null;
        if (!TextUtils.isEmpty(tagStr)) {
            jsonRequest.setTag(tagStr);
        }

        jsonRequest.disableFormMode();

        RequestManager.getInstance(context);
        RequestManager.getRequestQueue().add(jsonRequest);

        return jsonRequest;
    }

    /**
     * POST 请求，附加鉴权参数并签名
     */
    public static <T extends RespStatusResultBean> cn.ralvitor.eloader.Request<T> postRequestWithAuth(
            Context context,
            String path,
            Hashtable<String, String> paramsInside,
            Class<T> responseClass,
            StatusResultListener<T> statusResultListener) {
        String url = path;
        context = context.getApplicationContext();

        // paramsInside must be non-null here, because unlike the plain POST path there is no
        // empty-table fallback before addAuthParams writes into it.
        addAuthParams(context, paramsInside);

        if (url.startsWith("test://")) {

        }
        JsonRequest<T> jsonRequest = new JsonRequest<>(1, url, responseClass,
                paramsInside, new StatusLoaderAdapter(statusResultListener),
                new ErrorLoaderAdapter(statusResultListener),
                new StatusClientAdapter(statusResultListener));

        // 设置 tag
        String tagStr = null;
        if (!TextUtils.isEmpty(tagStr)) {
            jsonRequest.setTag(tagStr);
        }

        jsonRequest.disableFormMode();

        RequestManager.getInstance(context);
        RequestManager.getRequestQueue().add(jsonRequest);
        return jsonRequest;
    }

    /**
     * Adds seven fixed client entries, then signs the table as it stands and stores the result
     * under app_sign. Each value must be non-null because Hashtable rejects null values, except
     * uid, where string concatenation turns a null id into the text "null".
     */
    private static void addCommonParams(Context context, Hashtable<String, String> params) {
        SyncPreferences pref = SyncPreferences.getInstance(context);
        params.put("app_key", "APP_KEY_PLACEHOLDER");
        params.put("acctk", pref.getAccessToken());
        params.put("device", pref.getDeviceId());
        params.put("uid", pref.getUserId() + "");
        params.put("up", "ANDROID");
        params.put("versionCode", String.valueOf(CalendarUtils.getVersionCode(context)));
        params.put("versionName", CalendarUtils.getAppVersionName(context));

        // add signature
        String signKey = CalendarUtils.signParams(params);

        // signParams saw the table with every entry except app_sign; a null result is stored as an
        // empty string, since Hashtable.put would throw on null.
        if (signKey == null) {
            signKey = "";
        }
        params.put("app_sign", signKey);
    }

    /**
     * 添加设备、渠道、时间戳等参数，登录信息加密后放入 auth_token，最后对参数签名
     */
    private static void addAuthParams(Context context, Hashtable<String, String> params) {
        //先构建公共参数 等待加密
        String uid = SyncPreferences.getInstance(context).getUserId();
        // uid is put as returned, so a null user id makes Hashtable.put throw
        // NullPointerException.
        params.put("uid", uid);
        //客户端id
        String devId = SettingsManager.getInstance(context).getDeviceId2()
                + SettingsManager.getInstance(context).getMacAddress2()
                + SettingsManager.getInstance(context).getSubscriberId2();
        // The three identifiers are joined without separators and hashed with md5 over their bytes
        // in the platform default charset, so devid stays the same for as long as those three
        // values do.
        devId = CalendarUtils.md5(devId.getBytes());
        params.put("devid", devId);
        //客户端版本信息
        AppVersionInfo versionInfo = new AppVersionInfo(context.getApplicationContext());
        //渠道号
        params.put("channel", ChannelHelper.getChannel(context));

        params.put("app_key", "APP_KEY_PLACEHOLDER");
        // app_ts is the current time in milliseconds since the epoch, written as decimal text.
        params.put("app_ts", System.currentTimeMillis() + "");

        //将登录相关的信息放入加密信息
        JSONObject authtokenObject = new JSONObject();
        //登录令牌
        try {
            // The access token, platform and device id go only into this JSON object, which is
            // encrypted into auth_token, rather than being plain entries as in addCommonParams.
            authtokenObject.put("acctk",
                    SyncPreferences.getInstance(context).getAccessToken());
            authtokenObject.put("up", "ANDROID");
            authtokenObject.put("device",
                    SyncPreferences.getInstance(context).getDeviceId());
            String token = CryptoUtils.encrypt(authtokenObject.toString().getBytes());

            params.put("auth_token", token);

        } catch (JSONException e) {
            // If building the JSON fails, auth_token is left out and the table is still signed
            // below.
            e.printStackTrace();
        }

        //对参数签名
        String signKey = CalendarUtils.signParams(params);
        // Signing comes last, after auth_token and app_ts are in place; here the result is stored
        // without a null check.
        params.put("app_sign", signKey);
    }

    /**
     * 拼接传来的集合
     */
    private static String buildQueryString(Hashtable<String, String> paramsInside) {
        Enumeration<String> enumeration = paramsInside.keys();
        StringBuffer sb = new StringBuffer("");
        try {
            while (enumeration.hasMoreElements()) {
                String key = enumeration.nextElement();
                // Each value is URL-encoded as UTF-8 but keys are not, and every pair ends with
                // '&'. Hashtable enumeration order is unspecified, so {a="x y"} gives "a=x+y&" and
                // pair order can differ between calls.
                sb.append(key + "=" + URLEncoder.encode(paramsInside.get(key), "UTF-8") + "&");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // An empty table gives an empty string.
        return sb.toString();
    }
}
