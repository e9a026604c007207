/*
 * Contact record holding a nickname, a phone number with its area code, an open id and a uid, plus
 * an index that starts at zero.
 */
package cn.ralvitor.ecalendar.bean.gson;

/**
 * 联系人
 */
public class ActionUser extends BaseGsonBean{
    public String nick = "";
    public String phone = "";
    public long uid;
    public String openId = "";//wx
    public String areaCode = "";
    public int index = 0;

    /**
     * Sets every field except index, which keeps its default of 0.
     */
    public ActionUser(String phone, String areaCode,String nick,String openId,long uid) {
        super();
        this.phone = phone;
        this.areaCode = areaCode;
        this.nick = nick;
        this.openId = openId;
        this.uid = uid;
    }
}
