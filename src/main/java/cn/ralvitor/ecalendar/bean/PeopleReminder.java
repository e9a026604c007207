/*
 * A reminder tied to a person, built as a CalendarEvent with lineType 2. toDataJson writes the
 * contact's name, icon and phone, plus the advances array, into one JSON string. parseData reads
 * that string back into the same fields. advances holds the reminder offsets and starts with two
 * entries.
 */
package cn.ralvitor.ecalendar.bean;

import android.graphics.Bitmap;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PeopleReminder extends CalendarEvent {
    public long advances[];// 提前提醒时间
    public Bitmap avatar;// 头像
    public String company;// 公司
    public String email;// 邮件
    public String icon;// 头像url
    public String name;// 名称
    public String phone;// 手机号码
    public String remark;// 备注

    public PeopleReminder() {
        name = "";
        icon = "";
        phone = "";
        avatar = null;
        remark = "";
        email = "";
        address = "";
        company = "";
        advances = (new long[]{
                0L, 0x15180L
        });
        lineType = 2;
    }

    public final String toDataJson() {
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("peoples", peopleToJson());
            jsonobject.put("advances", advancesToJson());
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
        return jsonobject.toString();
    }

    /**
     * Copies each offset in order. With zero entries the loop is skipped and an empty array is
     * returned.
     */
    private JSONArray advancesToJson() {
        JSONArray jsonarray = new JSONArray();
        int i = advances.length;
        if (i > 0) {
            for (int j = 0; j < i; j++)
                jsonarray.put(advances[j]);


        }
        return jsonarray;
    }

    /**
     * Returns null for empty input and this otherwise, even when parsing stops part-way.
     */
    public final PeopleReminder parseData(String s) {
        PeopleReminder peoplereminder = this;
        if (TextUtils.isEmpty(s)) {
            peoplereminder = null;
        } else {
            try {
                JSONObject jsonobject = new JSONObject(s);
                // getString also accepts the nested object toDataJson writes and returns its text,
                // which is parsed again below. If peoples is absent, the outer catch ends the
                // parse and advances keeps its previous value.
                s = jsonobject.getString("peoples");
                if (!TextUtils.isEmpty(s))
                    try {
                        JSONObject people = new JSONObject(s);
                        // A missing name, icon or phone key throws. Fields set before it stay, and
                        // parsing still goes on to advances.
                        name = people.getString("name");
                        icon = people.getString("icon");
                        phone = people.getString("phone");
                    } catch (JSONException jsonexception) {
                        jsonexception.printStackTrace();
                    }
                if (jsonobject.has("advances")) {
                    JSONArray jsonarray = jsonobject.optJSONArray("advances");
                    int i;

                    if (jsonarray != null)
                        i = jsonarray.length();
                    else
                        i = 0;
                    // An advances value that is empty or not an array leaves the old advances in
                    // place.
                    if (i > 0) {
                        advances = new long[i];
                        for (int j = 0; j < i; j++) {// 遍历所有值，添加到长整形数组
                            advances[j] = jsonarray.getLong(j);
                        }
                    }
                } else if (advance == 600L) {
                    // an advance of 600 is stored as 900
                    advances = new long[]{
                            900L
                    };
                } else {
                    // Without an advances key, the single inherited advance value becomes a
                    // one-entry array.
                    advances = new long[]{
                            advance
                    };
                }
            } catch (JSONException jsonexception1) {
                jsonexception1.printStackTrace();
            }
        }
        return peoplereminder;
    }

    private JSONObject peopleToJson() {
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("name", name);
            jsonobject.put("icon", icon);
            jsonobject.put("phone", phone);
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
        return jsonobject;
    }
}
