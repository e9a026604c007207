package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LightEventBean implements Cloneable {
    public String almanacJi;// 忌
    public String almanacYi;// 宜
    public ArrayList<Notice> linkedItems;
    public int catId;
    public String city;
    public boolean isAlldayTask;
    public cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent event;
    public int sminute;
    public boolean isSysCalendar;
    public int needShowViewType;// 对应view type
    public String url;
    public ArrayList<ScheduleEvent> taskList;
    public int type;
    public String aqi;
    public boolean isWaiting;
    public int cnbChinaMonthCylInt;
    public String sourceDesc;
    public int formatVersionCode;
    public String temp;
    public String weather;
    public String path;
    public ArrayList<CheckInfo> todolist;
    public int isRing;
    public int isNormal;
    public int cycle;
    public String title;
    public String warn;
    public int star;
    public String address;
    public int isDone;
    public int flag;
    public String shareText;
    public int parentId;
    public int cnbNormalYear;
    public String sourceTitle;
    public String sourceNote;
    public String week;
    public JSONArray contacts;
    public String animalYear;
    public int shour;
    public String sourceImage;// 来源图片
    public String tempHighAndLow;
    public int isSync;
    public int subCatId;
    public int weatherTypeIconId;
    public boolean isExpanded;
    public String createrNick;
    public int cnbChinaDateCylInt;
    public ArrayList<MediaItem> picList;
    public long time;
    public String iconBirPic;
    public String imgUrl;
    public boolean isPublic;
    public String mapPicPath;
    public int id;
    public String createrUid;
    public int padId;
    public int sdate;
    /**
     * The checklist written by toJson and rebuilt by fromJson. Each TagBean's label holds an
     * entry's text and its count holds the done value.
     */
    public ArrayList<TagBean> todoList4Todo;
    public String image;
    public int remoteId;
    public String nongliDate;// 农历日
    public int smonth;
    public String summary;
    public boolean isTimeBean;
    public boolean isRemind;// 是否提醒
    public int cnbNormalDate;
    public String astroName;
    public String place;
    public String fengmianTitle;
    public int lineType;
    public StringBuffer contactsStr;
    public int cnbNormalMonth;
    public long sFormatTime;
    public ArrayList<MediaItem> voiceList;
    public String remark;
    public int[] jiangGeDays;
    /**
     * The constructor never sets this, so it stays null until assigned. toString prints it through
     * Arrays.toString, which writes null in that case.
     */
    public String shareUrl;
    public String data;
    public int priority;
    public String createrIcon;
    public String note;// 备注
    public boolean isLocked;
    public boolean isUploaded;
    public String color;
    public int cycleWeek;
    public boolean isShared;
    public String sid;// 唯一id
    public int colorIntValue;
    public int syear;
    public boolean isFinished;
    public boolean isNeedShowNow;
    public ArrayList<MediaItem> attachmentList;// 附件
    public String cnbChinaMonthStr;
    public String cnbChinaYearCylStr;
    public String nongliMonth;
    public boolean isNeedShowTime;

    /**
     * id, catId, parentId, remoteId, type and weatherTypeIconId start at -1. Code that tests these
     * for -1 treats the bean as not yet set in that respect.
     */
    public LightEventBean() {
        this.id = -1;
        this.sid = "";
        this.flag = 5;
        this.isSync = 0;
        this.lineType = 1;
        this.title = "";
        this.note = "";
        this.catId = -1;
        this.subCatId = 0;
        this.isRing = 2;
        this.isNormal = 1;
        this.cycle = 0;
        this.cycleWeek = 0;
        this.data = "";
        this.isNeedShowTime = false;
        this.isNeedShowNow = false;
        this.needShowViewType = 1;
        this.image = "";
        this.astroName = "";
        this.picList = null;
        this.voiceList = new ArrayList<>();
        this.todolist = new ArrayList<>();
        this.attachmentList = new ArrayList<>();
        this.todoList4Todo = new ArrayList<>();
        this.weatherTypeIconId = -1;
        this.temp = "";
        this.tempHighAndLow = "";
        this.aqi = "";
        this.weather = "";
        this.city = "";
        this.warn = "";
        this.imgUrl = "";
        this.path = "";
        this.url = "";
        this.fengmianTitle = "";
        this.animalYear = "";
        this.sourceTitle = "";
        this.sourceNote = "";
        this.iconBirPic = "";
        this.sourceImage = "";
        this.sourceDesc = "";
        this.formatVersionCode = 40;
        this.time = 0L;
        this.isTimeBean = false;
        this.isDone = 0;
        this.star = 0;
        this.createrUid = "";
        this.createrNick = "";
        this.createrIcon = "";
        this.contacts = new JSONArray();
        this.contactsStr = new StringBuffer();
        this.address = "";
        this.mapPicPath = "";
        this.color = "";
        this.type = -1;
        this.isWaiting = false;
        this.sFormatTime = 0L;
        this.isLocked = false;
        this.isPublic = false;
        this.isRemind = false;
        this.isShared = false;
        this.isFinished = false;
        this.isUploaded = false;
        this.linkedItems = new ArrayList<>();
        this.priority = 99;
        this.isExpanded = false;
        this.parentId = -1;
        this.remoteId = -1;
        this.remark = "";
        this.place = "";
        this.summary = "";
        this.taskList = new ArrayList<>();
        this.shareText = "";
        this.shareUrl = "";
    }

    @Override
    public final Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Null or empty input changes nothing. isDone and star fall back to 0 when their keys are
     * absent.
     */
    public final void fromJson(String s) {
        if (!TextUtils.isEmpty(s))
            try {
                JSONObject jsonobject = new JSONObject(s);
                isDone = jsonobject.has("isDone") ? jsonobject.getInt("isDone") : 0;
                star = jsonobject.has("star") ? jsonobject.getInt("star") : 0;
                JSONArray jsonarray = null;
                if (jsonobject.has("list"))
                    jsonarray = jsonobject.getJSONArray("list");
                if (jsonarray != null) {
                    todoList4Todo.clear();
                    for (int i = 0; i < jsonarray.length(); i++) {
                        TagBean tagbean = new TagBean();
                        // getJSONObject throws if an entry isn't an object. The catch then leaves
                        // isDone and star set and the list holding only the entries before the bad
                        // one; for example, a bad third entry leaves two.
                        JSONObject itemJson = jsonarray.getJSONObject(i);
                        tagbean.count = itemJson.has("done") ? itemJson.getInt("done") : 0;
                        tagbean.label = itemJson.has("text") ? itemJson.getString("text") : "";
                        todoList4Todo.add(tagbean);
                    }

                }
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
    }

    public final String toJson() {
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("isDone", isDone);
            jsonobject.put("star", star);
            JSONArray jsonarray = new JSONArray();
            for (TagBean tagbean : todoList4Todo) {
                JSONObject item = new JSONObject();
                item.put("text", tagbean.label);
                item.put("done", tagbean.count);
                jsonarray.put(item);
            }

            jsonobject.put("list", jsonarray);
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
        return jsonobject.toString();
    }

    /**
     * Builds a debug string that labels several fields by other names: isSyn for isSync, sub_catId
     * for subCatId, yi and ji for the almanac fields, padid for padId. It leaves out others such
     * as linkedItems, taskList, priority and the share fields. Lists, contacts and event print
     * through their own toString.
     */
    public final String toString() {
        return "EcalendarLightBean{id=" + id + ", sid='" + sid + '\'' + ", flag=" + flag + ", isSyn=" + isSync
                + ", lineType=" + lineType + ", title='" + title + '\'' + ", note='" + note + '\'' + ", catId=" + catId
                + ", sub_catId=" + subCatId + ", isRing=" + isRing + ", isNormal=" + isNormal + ", syear=" + syear
                + ", smonth=" + smonth + ", sdate=" + sdate + ", shour=" + shour + ", sminute=" + sminute + ", cycle="
                + cycle + ", cycleWeek=" + cycleWeek + ", data='" + data + '\'' + ", isNeedShowTime=" + isNeedShowTime
                + ", isNeedShowNow=" + isNeedShowNow + ", event=" + event + ", isAlldayTask=" + isAlldayTask
                + ", isSysCalendar=" + isSysCalendar + ", needShowViewType=" + needShowViewType + ", image='" + image
                + '\'' + ", astroName='" + astroName + '\'' + ", picList=" + picList + ", voiceList=" + voiceList
                + ", todolist=" + todolist + ", attachmentList=" + attachmentList + ", todoList4Todo=" + todoList4Todo
                + ", yi='"
                + almanacYi + '\'' + ", ji='" + almanacJi + '\'' + ", nongli_month='" + nongliMonth
                + '\'' + ", nongli_date='" + nongliDate + '\'' + ", cnb_normalYear=" + cnbNormalYear
                + ", cnb_normalMonth=" + cnbNormalMonth + ", cnb_normalDate=" + cnbNormalDate
                + ", cnb_chinaMonth_cyl_int=" + cnbChinaMonthCylInt + ", cnb_chinaDate_cyl_int=" + cnbChinaDateCylInt
                + ", cnb_chinaYear_cyl_str='" + cnbChinaYearCylStr + '\'' + ", cnb_chinaMonth_str='" + cnbChinaMonthStr
                + '\'' + ", weatherTypeIconId=" + weatherTypeIconId + ", temp='" + temp + '\''
                + ", tempHighAndLow='" + tempHighAndLow + '\'' + ", aqi='" + aqi + '\'' + ", weather='" + weather
                + '\'' + ", city='" + city + '\'' + ", warn='" + warn + '\'' + ", imgUrl='" + imgUrl + '\'' + ", week='"
                + week
                + '\'' + ", path='" + path + '\'' + ", url='" + url + '\'' + ", fengmianTitle='" + fengmianTitle
                + '\'' + ", padid=" + padId + ", animalYear='" + animalYear + '\'' + ", sourceTitle='" + sourceTitle
                + '\'' + ", sourceNote='" + sourceNote + '\'' + ", icon_birPic='" + iconBirPic + '\''
                + ", format_versioncode=" + formatVersionCode + ", time=" + time + ", isTimeBean=" + isTimeBean
                + ", isDone=" + isDone + ", star=" + star
                + ", jiangGeDays=" + Arrays.toString(jiangGeDays) + ", createrUid='" + createrUid + '\''
                + ", createrNick='" + createrNick + '\'' + ", createrIcon='" + createrIcon + '\'' + ", contacts="
                + contacts + ", contactsStr=" + contactsStr + ", address='" + address + '\'' + ", mapPicPath='"
                + mapPicPath + '\'' + ", color='" + color + '\'' + ", colorIntValue=" + colorIntValue
                + ", type=" + type + ", isWaiting=" + isWaiting + ", sFormatTime=" + sFormatTime + '}';
    }


}
