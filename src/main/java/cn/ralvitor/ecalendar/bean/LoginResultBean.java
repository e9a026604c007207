/*
 * Parses a login response: status and desc come from the top level and the account fields from a
 * nested "data" value, and parse returns this for chaining.
 */
package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginResultBean extends CacheableBean {
    public String uid;// 用户身份标识
    public String acctk;// 刷新口令
    public String desc;// 错误描述信息
    public int status;// 错误代码
    public String mobilePhone;//手机号
    public String email;//邮箱
    public int mobilePhoneVerified;//手机验证状态;0表示未认证，1表示已认证，2表示正在修改手机号并等待验证新的手机号
    public int emailVerified;//邮箱验证状态;0表示没有绑定邮箱，1表示未认证，2表示正在改邮箱并等待验证新的邮箱，3表示已经认证

    public final LoginResultBean parse(String json) {
        try {
            JSONObject obj = new JSONObject(json);

            status = obj.optInt("status");
            desc = obj.optString("desc");

            // optString turns a nested object into its JSON text, which is parsed again below.
            // When "data" is missing it yields "", the next line throws, and only status and desc
            // end up set.
            String data = obj.optString("data");
            JSONObject infos = new JSONObject(data);
            uid = infos.optString("uid");
            acctk = infos.optString("acctk");
            mobilePhoneVerified = infos.optInt("mobile_phone_verified", 0);
            mobilePhone = infos.optString("mobile_phone");
            emailVerified = infos.optInt("email_verified", 0);
            email = infos.optString("email");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
}
