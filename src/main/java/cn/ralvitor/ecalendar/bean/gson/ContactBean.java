/*
 * Contact or group member that comes from the local address book or from WX. It is identified by
 * its phone number, with an optional area code, or by openId when there is no phone. jsonObj2bean
 * fills it from a server JSON object, and toString pairs the display name with getUniTag.
 */
package cn.ralvitor.ecalendar.bean.gson;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人、群成员
 */
public class ContactBean {
    public static final String WX = "WX";
    public static final String LOCAL = "LOCAL";
    public String source = LOCAL;
    public String icon = "";
    public String name = "";
    public String remark = "";
    public String uid = "";
    public String openId = "";//wx
    public String phone = "";
    public String areaCode = "";
    public String fullSpell = "";
    public String firstLettersSpell = "";
    public int status = 0;//云端的用户是0,否则是1,唯一id是手机号码phone
    public long frequency;//从云端同步时的sort


    @Override
    public String toString() {
        return getDisplayName() + ": " + getUniTag();
    }

    public String getDisplayName(){
        return !TextUtils.isEmpty(remark)?remark:name;
    }



    /**
     * Returns the uppercased first letter of fullSpell as its char code, for example "zhang" gives
     * 90 for 'Z'; returns 0 when fullSpell is empty.
     */
    public long getFirstChar2Long(){
        if(TextUtils.isEmpty(fullSpell)) return 0;
        return fullSpell.substring(0,1).toUpperCase().charAt(0);
    }
    /**
     * Absent keys become empty strings. source becomes WX when phone is empty and otherwise the
     * phone itself, never LOCAL. A JSONException is only printed, and fields set before it are
     * kept.
     */
    public void jsonObj2bean(JSONObject contactObj){
        try {

            name = contactObj.has("name") ? contactObj.getString("name") : "";
            phone = contactObj.has("phone") ? contactObj.getString("phone") : "";
            uid = contactObj.has("uid") ? contactObj.getString("uid") : "";//群成员不返回uid
            icon = contactObj.has("icon") ? contactObj.getString("icon") : "";
            openId = contactObj.has("openId") ? contactObj.getString("openId") : "";
            areaCode = contactObj.has("areaCode") ? contactObj.getString("areaCode") : "";
            if(TextUtils.isEmpty(phone)) {
                source = WX;
            }else
                source = phone;

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: phone 12345 with areaCode 86 gives "+86 12345"; without an areaCode it gives just
     * the phone, and without a phone it gives the openId.
     */
    public String getUniTag(){
        return !TextUtils.isEmpty(phone)?(TextUtils.isEmpty(areaCode)?phone:  ("+"+ areaCode + " " + phone)) :openId;
    }
    public String getUniTagIgnoreAreaCode(){
        return !TextUtils.isEmpty(phone)?phone:openId;
    }
}
