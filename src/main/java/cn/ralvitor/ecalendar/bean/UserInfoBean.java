/*
 * Holds a user's account data and fills it from a response whose status and desc are top-level and
 * whose other fields sit in a nested "data" value; parse returns this.
 */
package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfoBean extends CacheableBean {

    public String uid;// 用户身份标识
    public String acctk;// 刷新口令
    public String desc;// 错误描述信息
    public int status;// 错误代码
    public int ssyBinding;// 第三方绑定
    public int isSsyBinding;// 第三方绑定
    public String mobilePhone;//手机号
    public String email;//邮箱
    public String nickName;//昵称
    public int extraFlag;//尚未确认的字段
    public int pwdExists;//pwdExists 密码是否存在。
    // 1：存在（默认），2：不存在。

    public UserInfoBean() {
        desc = "";
        uid = "";
        acctk = "";
        status = 0;
        ssyBinding = 0;
        isSsyBinding = 0;
        mobilePhone = "";
        email = "";
        nickName = "";
        extraFlag = 0;
        pwdExists = 1;
    }

    public final UserInfoBean parse(String json) {
        try {
            JSONObject obj = new JSONObject(json);

            status = obj.optInt("status");
            desc = obj.optString("desc");

            String infos = obj.optString("data");
            // An empty or missing "data" skips the inner fields, keeping their constructor
            // defaults, instead of throwing as parsing an empty string would.
            if (!TextUtils.isEmpty(infos)) {
                JSONObject object = new JSONObject(infos);
                uid = object.optString("uid");
                acctk = object.optString("acctk");

                ssyBinding = object.optInt("ssy_binding");
                isSsyBinding = object.optInt("is_ssy_binding");
                ssyBinding = object.optInt("ssy_binding");
                mobilePhone = object.optString("mobile_phone");
                email = object.optString("email");
                nickName = object.optString("nk_name");
                // Defaults to 1, matching the constructor, when the key is absent; the optInt
                // calls above default to 0 and the optString calls to "".
                pwdExists = object.optInt("pwdExists", 1);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

}
