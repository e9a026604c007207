/*
 * Asks the server whether a phone-number account is bound and hands the reply to a listener that
 * must be set first. checkBindStatus reports through bindListener via BindStatusCallback, and
 * checkPhoneBindStatus reports through phoneBindListener via PhoneBindStatusCallback. Each
 * callback reads the listener from this object when the reply arrives, so replacing a listener
 * while a request is pending changes who is told. Both requests post a form to one of two hosts
 * chosen by ApplicationManager.internationalService.
 */
package cn.ralvitor.ecalendar.social;

import android.content.Context;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.gson.AccountStatusResultBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.RequestBuilder;

import java.util.Hashtable;

/**
 * 检查绑定状态
 */
public final class AccountBindChecker extends BaseApi {

    /**
     * 绑定状态监听器
     */
    ResultCallback bindListener;

    /**
     * 设置一个状态监听器
     */
    public void setBindListener(ResultCallback bindListener) {
        this.bindListener = bindListener;
    }

    /**
     * 检查绑定状态
     * @param areaCode 手机号码国家区号
     * @param phone 手机号码
     * @param fromType 来源类型
     */
    public void checkBindStatus(Context context, String areaCode, String phone, String fromType) {
        // Without a listener the reply would have nowhere to go, so nothing is sent and only an
        // error is logged.
        if (bindListener == null) {
            MLog.e("先设置回调");
            return;
        }
        Hashtable<String, String> hashtable = new Hashtable<String, String>();
        hashtable.put("name", phone);
        // fromType must be non-null. area_code is sent only for the ETOUCH type: type ETOUCH with
        // area code 86 sends name, area_code and type, while any other type sends only name and
        // type.
        if (fromType.equals("ETOUCH")) {
            hashtable.put("area_code", areaCode);
        }
        hashtable.put("type", fromType);
        RequestBuilder.postRequest(context,
                ApplicationManager.internationalService ? "https://intl-api.example/api/auth/partner/bind/status?"
                : "https://api.example/api/auth/partner/bind/status?",
                hashtable, AccountStatusResultBean.class, new BindStatusCallback(this), true);
    }

    /**
     * 手机账号绑定状态监听器
     */
    ResultCallback phoneBindListener;

    /**
     * 设置一个手机账号绑定状态监听器
     */
    public void setPhoneBindListener(ResultCallback bindListener) {
        this.phoneBindListener = bindListener;
    }

    /**
     * 检查手机账号的 绑定/解绑 状态
     * @param areaCode 手机号码国家区号
     * @param phone 手机号码
     */
    public void checkPhoneBindStatus(Context context,String areaCode,String phone) {
        if (phoneBindListener==null) {
            MLog.e("先设置回调");
            return;
        }
        Hashtable<String, String> hashtable = new Hashtable<String, String>();
        hashtable.put("name", phone);
        hashtable.put("area_code", areaCode);
        // The type is fixed to ETOUCH, so area_code is always sent here, unlike checkBindStatus.
        hashtable.put("type", "ETOUCH");
        RequestBuilder.postRequest(context,
                ApplicationManager.internationalService ? "https://intl-api.example/api/partner/bind/status?"
                        : "https://api.example/api/partner/bind/status?",
                hashtable, AccountStatusResultBean.class, new PhoneBindStatusCallback(this), true);

    }
}
