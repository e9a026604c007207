/*
 * Holds a full remark record: who made it, when it was made, and its RemarkBean content. isToday
 * compares the calendar day of createTime with the current day in the default time zone. getUniTag
 * builds a key by joining fields, and getRequestJson turns the content into the JSON body for
 * sending. When recipients exist, getRequestJson also rewrites content.contentType, so calling it
 * changes the bean.
 */
package cn.ralvitor.ecalendar.bean.gson;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemarkFullBean extends BaseGsonBean {

	public long remarkId = 0;
	public long activeId = 0;
	public long uid = 0;
	public int type = 0;// 0:系统备注类型
	public String nick = "";
	public String avatar = "";
	public String phone = "";
	public String areaCode = "";
	public long createTime = 0;
	public String uniToken = "";
	public RemarkBean content = new RemarkBean();
	public ContactBean cb;
	public String dateStr;
	public String timeStr;

	public String smallImgUrl = "";
	public boolean originImage = false;

	/** return true if is remark of today */
	public boolean isToday() {
		Calendar createCalendar = Calendar.getInstance();
		createCalendar.setTimeInMillis(createTime);
		Calendar nowCalendar = Calendar.getInstance();
		if (nowCalendar.get(Calendar.YEAR) == createCalendar.get(Calendar.YEAR) && nowCalendar.get(Calendar.MONTH) == createCalendar.get(Calendar.MONTH) && nowCalendar.get(Calendar.DAY_OF_MONTH) == createCalendar.get(Calendar.DAY_OF_MONTH))
			return true;

		return false;
	}

	/**
	 * Same caching as getTimeStr. When createTime is 0 it returns the previously cached dateStr,
	 * which may be null.
	 */
	public String getDateStr() {
		if (createTime != 0) {
			String[] arr = CalendarUtils.splitDateAndTime(createTime);
			dateStr = arr[0];
			timeStr = arr[1];
		}

		return dateStr;
	}

	public String getTimeStr() {
		if (createTime != 0) {
			String[] arr = CalendarUtils.splitDateAndTime(createTime);
			dateStr = arr[0];
			timeStr = arr[1];
		}

		return timeStr;
	}

	/**
	 * Joins nick, text, createTime, contentType and localImg with no separator. For example, nick
	 * "Li", text "hi", createTime 5, type 1 and localImg "" give "Lihi51".
	 */
	public String getUniTag() {
		return nick + content.text + createTime + content.contentType + content.localImg;
	}

	public String getRequestJson() {
		JSONObject object = new JSONObject();
		try {
			// Each recipient becomes one object. uid is written only when it is nonzero, and
			// areaCode is sent as "" unless both phone and areaCode are non-empty.
			if(content.toUsers.size()>0){
				JSONArray jsonArray=new JSONArray();
				for(int i=0;i<content.toUsers.size();i++){
					ActionUser actionUser = content.toUsers.get(i);
					JSONObject obj=new JSONObject();
					if(actionUser.uid!=0){
						obj.put("uid", actionUser.uid);
					}
					obj.put("nick", actionUser.nick);
					obj.put("phone", actionUser.phone);
					if(TextUtils.isEmpty(actionUser.phone)||TextUtils.isEmpty(actionUser.areaCode)){
						obj.put("areaCode", "");
					}else{
						obj.put("areaCode", actionUser.areaCode);
					}
					obj.put("openId", actionUser.openId);

					jsonArray.put(obj);
				}
				object.put("toUsers",jsonArray);
				// With recipients, text type 1 becomes 4 and image type 2 becomes 5. The change is
				// written into content itself, so later reads and later calls see 4 or 5, while
				// other types stay as they are.
				if(content.contentType==1)
					content.contentType = 4;
				if(content.contentType==2)
					content.contentType = 5;
			}
			object.put("contentType", content.contentType);
			// Types 1 and 4 send text. Every other type sends image together with its width and
			// height.
			if (content.contentType == 1 || content.contentType == 4)
				object.put("text", content.text);
			else {
				object.put("image", content.image);
				object.put("img_width", content.img_width);
				object.put("img_height", content.img_height);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MLog.d("add Note content" + object.toString());
		return object.toString();
	}

	@Override
	public String toString() {
		return type == 0 ? remarkId + " 系统备注 contentType" + content.contentType : remarkId + " " + content.toString();
	}
}
