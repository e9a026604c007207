/*
 * Birthday entry combining the stored birthday dates, a selection flag and a contact photo.
 * getIconFromData first reads an icon id out of a JSON data string. getIconBitmap then uses that
 * id as a contact row id and loads the contact's photo into iconBitmap, so it needs icon to have
 * been set by the first step. Both methods print errors and leave the earlier values in place.
 */
package cn.ralvitor.ecalendar.bean.gson;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class BirthdayBean {
    public int id;
    // 本地转换SID,通讯录是0,数据库是第一个接口id
    public String sid = "";
    public String facebook_id = "";
    // 根据选择的历法转换，要注意：存储都是转换成为公历的
    public String birthday = "";
    public String name = "";
    public int jiangeDays;// 差值
    public int date;// 阳历生日日
    public int month;// 阳历生日月
    public int hour;// 阳历日期时 当农历闰月的时候无下列属性
    public int minute;// 阳历日期分
    public int second;// 阳历日期秒
    public int nextDate;// 阳历下次生日日 这里存的阴历时间
    public int nextMonth;// 阳历下次生日月
    public int nextHour;// 阳历日期时
    public int nextMinute;// 阳历日期分
    public String nextString;// 农历 传XX月XX日
    public int year;// 阳历生日年
    public boolean isSelect = true;
    public int birthdayType = 0; // 1:农历 0：阳历
    public String icon; // 类似于hashCode，头像修改时，判断是否需要更新头像图标
    public String phone = "";
    /**
     * Stays null until getIconBitmap decodes a photo.
     */
    public Bitmap iconBitmap = null;
    public int nextYear;
    // 标记是农历还是阳历，0-阳历，1-农历
    public int isNormal = 1;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public int getBirthdayType() {
        return birthdayType;
    }

    public void setBirthdayType(int birthdayType) {
        this.birthdayType = birthdayType;
    }

    /**
     * Reads icon from the peoples object inside data. If peoples is absent, icon keeps its old
     * value; if peoples has no icon key, icon becomes empty. Empty data or malformed JSON changes
     * nothing.
     */
    public void getIconFromData(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject resultObj = new JSONObject(data);
                if (resultObj.has("peoples")) {
                    JSONObject peopleObj = resultObj.getJSONObject("peoples");
                    icon = peopleObj.has("icon") ? peopleObj.getString("icon") : "";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据联系人id(icon值)取联系人头像
     */
    @TargetApi(5)
    public void getIconBitmap(Context context) {
        // icon must be a numeric contact id; for example "42" selects the contact whose row id is
        // 42. A non-numeric icon throws NumberFormatException, which the catch prints, and
        // iconBitmap is left unchanged.
        if (!TextUtils.isEmpty(icon)) {
            try {
                Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(icon));
                InputStream photoStream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), uri);
                try {
                    iconBitmap = BitmapFactory.decodeStream(photoStream);
                } finally {
                    if (photoStream != null) {
                        photoStream.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
