/*
 * Sends requests that read and update one active item by content id, choosing between two hosts by
 * ApplicationManager.internationalService. The detail path hands an ActiveDetailCallback to
 * RequestBuilder.getRequest. The update path builds a JSON object from a string map and posts it
 * with an ActiveUpdateCallback. Both callbacks keep this manager and read detailListener or
 * updateListener from it when the response arrives, so the listener in place at that moment is the
 * one called.
 */
package cn.ralvitor.ecalendar.social;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.gson.ActiveDetailResponseBean;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.RequestBuilder;

import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ActiveManager extends BaseApi {
    private Context context;
    /**
     * Package-private so the callbacks in this package can reach them; null until the setters run.
     */
    ActiveDetailListener detailListener = null;
    ActiveUpdateListener updateListener = null;

    public ActiveManager(Context context) {
        this.context = context;
    }

    public final void setDetailListener(ActiveDetailListener listener) {
        this.detailListener = listener;
    }

    /**
     * An empty or null contentId sends nothing, and no listener method is called.
     */
    public final void loadDetail(String contentId) {
        if (!TextUtils.isEmpty(contentId)) {
            Hashtable<String, String> params = new Hashtable<>();
            params.put("contentId", contentId);
            String url = ApplicationManager.internationalService ? "https://staging.example/api/auth/active/detail?"
                    : "https://api.example/api/auth/active/detail?";
            RequestBuilder.getRequest(context, url, params, ActiveDetailResponseBean.class, new ActiveDetailCallback(this));
        }
    }

    public final void setUpdateListener(ActiveUpdateListener listener) {
        this.updateListener = listener;
    }

    public final void updateInfo(String belongUid, String id, HashMap<String, String> updatedInfo) {
        // An empty id or an empty map returns without a request; updatedInfo itself must not be
        // null.
        if (!TextUtils.isEmpty(id) && updatedInfo.size() != 0) {
            JSONObject object = new JSONObject();
            // isEmpty stays true until an entry with a non-empty key and value is seen. showMsg
            // becomes true if any of priority, stop_date, title, time, place or repeat_type is
            // sent, and is later handed to onUpdateResponse.
            boolean isEmpty = true;
            boolean showMsg = false;
            for (String key : updatedInfo.keySet()) {
                if (!TextUtils.isEmpty(key) && updatedInfo.containsKey(key) && !TextUtils.isEmpty(updatedInfo.get(key))) {
                    isEmpty = false;
                    String value = updatedInfo.get(key);
                    // The key decides the JSON type. accomplish and priority become int, stop_date
                    // becomes long and completeDateArr becomes an array. time, place, repeat_type
                    // and alert become objects, and anything else stays the raw string. For
                    // example {accomplish: "1", title: "Lunch"} gives
                    // {"accomplish":1,"title":"Lunch"} with showMsg true.
                    switch (key) {
                        case "accomplish":
                        case "priority":
                            if ("priority".equals(key)) {
                                showMsg = true;
                            }
                            try {
                                object.put(key, Integer.parseInt(value));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case "stop_date":
                            showMsg = true;
                            try {
                                object.put(key, Long.parseLong(value));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case "completeDateArr":
                            try {
                                object.put(key, new JSONArray(value));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        // Sets showMsg and falls through to default, so the title is stored as a
                        // plain string.
                        case "title":
                            showMsg = true;
                        default:
                            try {
                                object.put(key, value);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        // These three set showMsg and fall through to alert, which parses the
                        // value as a JSON object. A value that does not parse is logged and left
                        // out of the object, but isEmpty is already false, so the request is still
                        // sent.
                        case "time":
                        case "place":
                        case "repeat_type":
                            showMsg = true;
                        case "alert":
                            try {
                                object.put(key, new JSONObject(value));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            }
            // Only when at least one entry passed the filter is onUpdateStart called and the
            // request posted.
            if (!isEmpty) {
                if (updateListener != null) {
                    updateListener.onUpdateStart();
                }
                MLog.e("updateInfo: " + object.toString());
                Hashtable<String, String> params = new Hashtable<>();
                params.put("contentId", id);
                params.put("belongUid", belongUid);
                params.put("data", object.toString());
                String url = ApplicationManager.internationalService ? "https://staging.example/api/auth/active/update?"
                        : "https://api.example/api/auth/active/update?";
                // The caller's updatedInfo map goes to the callback so the listener can roll back
                // with it on failure; showMsg travels as notifyResult.
                RequestBuilder.postRequest(context, url, params, RespStatusResultBean.class, new ActiveUpdateCallback(this, updatedInfo, showMsg), true);
            }
        }
    }
}
