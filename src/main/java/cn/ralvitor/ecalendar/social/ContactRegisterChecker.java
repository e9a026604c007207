/*
 * Asks the server which contacts' phone numbers are registered, sending them in one batch and
 * skipping numbers that are already awaiting a reply. requestingPhones is shared with
 * RegisterCheckCallback: numbers are added here before the post and removed there when the reply
 * or the error arrives. A number can therefore be checked again only after its previous request
 * ends. setCallback must be called before a success reply arrives, because RegisterCheckCallback
 * calls that callback.
 */
package cn.ralvitor.ecalendar.social;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.gson.CheckRegisterRespBean;
import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.manager.RequestBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查提到的手机号码有无注册
 */
public final class ContactRegisterChecker extends BaseApi {

    private Context context;
    ResultCallback callback;

    /**
     * 这个hash表存正在请求的内容，用来忽略重复连接
     */
    HashSet<String> requestingPhones = new HashSet<String>();

    public ContactRegisterChecker(Context context) {
        this.context = context;
    }

    /**
     * 必须调用这个函数，设置检测到有效状态时的回调
     */
    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     *
     * @param contactList 待检查的手机号码列表
     */
    public void checkRegister(ArrayList<ContactBean> contactList) {
        // validList holds only the contacts sent in this request, so the callback frees exactly
        // those numbers and not ones still owned by an earlier request.
        ArrayList<ContactBean> validList = new ArrayList<ContactBean>();
        JSONArray array = new JSONArray();
        for (ContactBean item : contactList) {
            try {
                // Duplicates within one list are skipped as well: the first occurrence adds the
                // phone to the set, so a second entry with the same number is logged and left out.
                if (!requestingPhones.contains(item.phone)) {
                    // 不存在hash表之中，则发送检测，是否注册
                    requestingPhones.add(item.phone);
                    validList.add(item);
                    JSONObject jsonObject = new JSONObject();
                    // An empty or null contact area code falls back to
                    // ContactUtils.getAreaCode(context).
                    jsonObject.put("area_code",
                            !TextUtils.isEmpty(item.areaCode) ?
                                    item.areaCode : ContactUtils.getAreaCode(context));
                    jsonObject.put("tel", item.phone);
                    array.put(jsonObject);
                } else {
                    MLog.i("已经正在请求" + item.phone);
                    continue;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // If every number was already pending, the array is empty and no request is made.
        if (array.length() > 0) {
            Hashtable<String, String> hm = new Hashtable<String, String>();
            hm.put("data", array.toString());
            RequestBuilder.postRequest(context,
                    ApplicationManager.internationalService?"https://intl-api.example/api/v1/check_register?":"https://api.example/api/v1/check_register?",
                    hm, CheckRegisterRespBean.class, new RegisterCheckCallback(this, validList), true);
        }
    }
}
