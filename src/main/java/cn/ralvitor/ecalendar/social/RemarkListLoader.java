/*
 * Requests one page of remarks for an activity and hands the response to a RemarkListCallback.
 * That callback writes into the result bean given to the constructor and reports to the listener
 * from setListener. The callback calls that listener directly, so setListener must come before
 * loadRemarks.
 */
package cn.ralvitor.ecalendar.social;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.gson.RemarkListResultV2Bean;
import cn.ralvitor.ecalendar.manager.RequestBuilder;

import java.util.Hashtable;

public final class RemarkListLoader extends BaseApi {
    RemarkListResultV2Bean result;
    CallbackListener listener = null;
    private Context context;

    public RemarkListLoader(Context context, RemarkListResultV2Bean result) {
        this.context = context;
        this.result = result;
    }

    public final void setListener(CallbackListener listener) {
        this.listener = listener;
    }

    public final void loadRemarks(String activeId, String activeCreateUid, long startTime, boolean isRefresh) {
        // An empty or null activeId sends nothing, and no listener call follows.
        if (!TextUtils.isEmpty(activeId)) {
            Hashtable<String, String> hashtable = new Hashtable<>();
            hashtable.put("activeId", activeId);
            hashtable.put("activeCreateUid", activeCreateUid);
            // A refresh always asks from timestamp "0", while the callback still receives the real
            // startTime to choose its branch.
            hashtable.put("timestamp", isRefresh ? "0" : String.valueOf(startTime));
            hashtable.put("sort", "0");
            RequestBuilder.getRequest(this.context, ApplicationManager.internationalService ? "https://api-intl.example/api/auth/remark/list/merge?" : "https://api-v2.example/api/auth/remark/list/merge?", hashtable, RemarkListResultV2Bean.class, new RemarkListCallback(this, startTime, isRefresh));
        }
    }
}
