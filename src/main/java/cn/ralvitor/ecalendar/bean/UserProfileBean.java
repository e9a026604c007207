/*
 * Holds a user's profile and builds update requests from it. parse fills fields from the nested
 * "data" of a server response and stores the given access token. toUpdateJson emits only the
 * fields whose update flags are set on this bean, taking their values from the cache argument.
 */
package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserProfileBean extends CacheableBean {
    public String sessionId = "";// 会话id
    public String uid = "";// 用户身份标识
    public String acctk = "";// 刷新口令
    public int sex = 0;// 性别
    public String birth = "";// 生日
    public String avatar = "";// 头像url
    public String nickName = "";// 昵称
    public String email = "";// 邮箱
    public String mobilePhone = "";// 手机号码
    public String addr = "";// 地址
    public int isNormal = 1;// （为了区分是公历还是农历）1: 公历, 2: 农历
    public JSONObject openAccounts;//第三方
    public JSONArray accounts;//帐号
    public int emailVerified = -1;//验证邮箱 是否绑定 0表示没有绑定邮箱，1表示未认证，2表示正在更邮箱并等待验证新的邮箱，3表示已经认证
    public int mobilePhoneVerified = 1;//0表示未认证，1表示已认证，2表示正在修改手机号并等待验证新的手机号
    /**
     * 7776000 seconds is 90 days (90 × 86400); the L makes the product a long, since 7,776,000,000
     * ms exceeds the int range.
     */
    public long replaceTimeLimit = 7776000 * 1000L;// 换绑周期（毫秒），默认90天
    public long etouchReplaceTime = -1;//-1 绑定，正数 解绑
    public long weixinReplaceTime = -1;//-1 绑定，正数 解绑
    //绑定帐号类型 1、ECALENDAR 2、WEIXIN
    public int accountsType = 1;

    public String areaCode = "";//修改过的电话区号

    public int ssyBinding = 0;
    public boolean updateSex = false;
    public boolean updateBirth = false;
    public boolean updateAvatar = false;
    public boolean updateNickName = false;
    public boolean updateEmail = false;
    public boolean updateMobilePhone = false;
    public boolean updateAddr = false;
    public boolean updateMark = false;

    public boolean updateAreaCode;//区号

    /**
     * The update flags are read from this bean but the values from cache, except is_normal, which
     * comes from this bean and is sent only together with birth. Mobile phone and email are
     * skipped when empty even if flagged, while other flagged values are sent as they are.
     * Example: with only updateSex set the result holds just the "sex" key.
     */
    public final String toUpdateJson(UserProfileBean cache) {
        JSONObject json = new JSONObject();
        try {
            if (updateNickName)
                json.put("nk_name", cache.nickName);
            if (updateMobilePhone && !TextUtils.isEmpty(cache.mobilePhone))
                json.put("mobile_phone", cache.mobilePhone);
            if (updateEmail && !TextUtils.isEmpty(cache.email))
                json.put("email", cache.email);
            if (updateSex)
                json.put("sex", cache.sex);
            if (updateAvatar)
                json.put("avatar", cache.avatar);
            if (updateBirth) {
                json.put("birth", cache.birth);
                json.put("is_normal", isNormal);
            }
            if (updateAddr)
                json.put("addr", cache.addr);
            if (updateAreaCode)
                json.put("area_code", cache.areaCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public final UserProfileBean parse(String content, String accessToken) {
        try {
            JSONObject obj = new JSONObject(content);
            // The token is kept whenever content parses as JSON, even if "data" is empty.
            acctk = accessToken;

            String infos = obj.optString("data");
            // When "data" is empty every other field keeps its current value.
            if (!TextUtils.isEmpty(infos)) {
                JSONObject object = new JSONObject(infos);
                uid = object.optString("uid");
                mobilePhone = object.optString("mobile_phone");
                sex = object.optInt("sex");
                email = object.optString("email");
                nickName = object.optString("nk_name");
                emailVerified = object.optInt("email_verified");
                this.avatar = object.optString("avatar");
                this.birth = object.optString("birth");
                this.addr = object.optString("addr");
                this.isNormal = object.optInt("is_normal");
                this.openAccounts = object.optJSONObject("open_accounts");
                this.accounts = object.optJSONArray("accounts");
                ssyBinding = object.optInt("ssy_binding");
                mobilePhoneVerified = object.optInt("mobile_phone_verified");
                //最后更换时间
                this.etouchReplaceTime = object.optLong("etouch_replace_time");
                this.weixinReplaceTime = object.optLong("weixin_replace_time");
                this.replaceTimeLimit = object.optLong("replace_time_limit");
                this.accountsType = object.optInt("accounts_type");

                // Read as an int and then turned to text, so a missing key stores "0".
                this.areaCode = String.valueOf(object.optInt("area_code"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return this;
    }
}
