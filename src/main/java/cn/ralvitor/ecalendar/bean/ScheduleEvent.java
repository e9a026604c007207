/*
 * Holds a schedule entry and converts it to and from a JSON document. toJsonString writes people,
 * place, the end time, flags, completed dates, every media list merged into one "medias" array,
 * refer and the advance times; parseJson reads them back and splits "medias" into live and deleted
 * lists by type and action. parseJsonSimple reads a smaller subset, and parsePeoples refreshes
 * only people and advances. applyDate and getEndMillis convert the end time between a millisecond
 * value and the year, month, date, hour and minute fields. Parsing depends on the inherited start
 * fields (startYear, startMonth, startDate, startHour, startMinute, isNormal, cycle, cycleWeek)
 * already being set, because applyDate builds defaults and lunarIndex from them.
 */
package cn.ralvitor.ecalendar.bean;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.common.DateRepeatUtils;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;
import cn.ralvitor.ecalendar.tools.task.activity.TaskHelper;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ScheduleEvent extends CalendarEvent {
   public String subject;
   public String remark;
   public int lunarType;
   public SystemCalendarEvent systemCalendar;
   public int lunarIndex;
   
   /**
    * parsePlace sets a coordinate to -2147483648.0 when its key is present but empty, and leaves
    * it unchanged when the key is missing.
    */
   public double mapX = 0.0D;
   public double mapY = 0.0D;
   public String cover = "";
   public boolean smsNotice = false;
   /**
    * Together with month, date, hour and minute, this holds the end time; month is 1-based, and
    * getEndMillis subtracts 1 for Calendar.
    */
   public int year = 0;
   public int month = 0;
   public int date = 0;
   public int hour = 0;
   public int minute = 0;
   /**
    * Starts as null, unlike the other media lists; parseJson creates it only when "medias" has
    * entries, and toJsonString skips it while it is null.
    */
   public ArrayList<MediaItem> images = null;
   public ArrayList<MediaItem> deletedImages = new ArrayList<MediaItem>();
   public ArrayList<MediaItem> audios = new ArrayList<MediaItem>();
   public ArrayList<MediaItem> deletedAudios = new ArrayList<MediaItem>();
   public ArrayList<MediaItem> videos = new ArrayList<MediaItem>();
   public ArrayList<MediaItem> deletedVideos = new ArrayList<MediaItem>();
   
   public ArrayList<CheckInfo> checkItems = new ArrayList<CheckInfo>();
   public String refType = "";
   public String refUserId = "";
   public String refDataId = "";

   public Uri soundUri = null;
   /** Uri of the system calendar event this entry was loaded from. */
   public Uri uri = null;

   public long eventId = -1;
   /**
    * Set by applyDate to the formatted end time, and by buildDateText to a longer text when the
    * end falls on another day or year.
    */
   public String timeText = "";
   public JSONObject refer;

   public String groupName = "";
   
   public boolean visible;
   public int allDay = 0;

   /**
    * The raw "end_date" millisecond value as stored, kept alongside the calendar fields that
    * applyDate derives from it.
    */
   public long endDate2 = 0;

   /**
    * Lead times written as the "advances" array; the default is a single 0, and advancesToJson
    * needs this to be non-null.
    */
   public long[] advances = new long[]{0};

   public long stopDate = 0;
   
   public long lastHappenDate = 0;

   public String repeatText = "";
   
   /**
    * Strings written and read unchanged through "completeDateArr".
    */
   public ArrayList<String> completeDates = new ArrayList<String>();	

   /** update_time of the stored JSON. */
   public long updateTime = 0;

   /**
    * The parse branches for lineType 3 with subCatId 1000 are only taken if a caller changes these
    * defaults after construction.
    */
   public ScheduleEvent() {
      super();
      this.lineType = 8;
      this.subCatId = 8001;
   }

   /**
    * If a JSONException occurs, the stack trace is printed and the JSON built so far is still
    * returned.
    */
   public String toJsonString() {
      JSONObject json = new JSONObject();
      try {
         json.put("peoples", this.peoples);
         json.put("place", placeToJson());
         json.put("isSmsNotice", this.smsNotice);
         json.put("nDate", dateToJson());
         // Computed from the calendar fields in the default time zone, not taken from endDate2.
         json.put("end_date", getEndMillis());
         // The legacy flag goes under "isAllDayTask" and allDay under "is_allday"; isAlarmFlag
         // treats either one as all-day.
         json.put("isAllDayTask", legacyFlag);
         json.put("is_allday", this.allDay);

         json.put("color", this.color);
         json.put("cover", this.cover);
         json.put("createrUid", this.creatorUid);
         json.put("priority", this.priority);
         json.put("accomplish", this.accomplish);
         json.put("create_time", this.createTime);
         json.put("update_time", this.updateTime);
         JSONArray completeDateArr = new JSONArray();
	 if(this.completeDates != null){
	    for(String date: this.completeDates){
	       completeDateArr.put(date);
	    }
	 }
	 json.put("completeDateArr", completeDateArr);
         // Six lists go into one array in this order: images, deletedImages, audios,
         // deletedAudios, videos, deletedVideos. Each item's type and action decide which list
         // parseJson puts it back into.
         JSONArray mediaArray = new JSONArray();
	 if(this.images != null){
	    for(MediaItem mediaItem: this.images){
	       JSONObject object = new JSONObject();
	       object.put("path", mediaItem.path);
	       object.put("size", mediaItem.size);
	       object.put("media_id", mediaItem.mediaId);
	       object.put("type", mediaItem.type);
	       object.put("action", mediaItem.action);
	       object.put("name", mediaItem.name);
	       mediaArray.put(object);
	    }
	 }
	 if(this.deletedImages != null){
	    for(MediaItem mediaItem: this.deletedImages){
	       JSONObject object = new JSONObject();
	       object.put("path", mediaItem.path);
	       object.put("size", mediaItem.size);
	       object.put("media_id", mediaItem.mediaId);
	       object.put("type", mediaItem.type);
	       object.put("action", mediaItem.action);
	       object.put("name", mediaItem.name);
	       mediaArray.put(object);
	   }
	}
	if(this.audios != null){
	   for(MediaItem mediaItem: this.audios){
	       JSONObject object = new JSONObject();
	       object.put("path", mediaItem.path);
	       object.put("size", mediaItem.size);
	       object.put("media_id", mediaItem.mediaId);
	       object.put("type", mediaItem.type);
	       object.put("action", mediaItem.action);
	       object.put("name", mediaItem.name);
	       mediaArray.put(object);
	   }
	}
	if(this.deletedAudios != null){
	   for(MediaItem mediaItem: this.deletedAudios){
	       JSONObject object = new JSONObject();
	       object.put("path", mediaItem.path);
	       object.put("size", mediaItem.size);
	       object.put("media_id", mediaItem.mediaId);
	       object.put("type", mediaItem.type);
	       object.put("action", mediaItem.action);
	       object.put("name", mediaItem.name);
	       mediaArray.put(object);
	   }
	}
	if(this.videos != null){
	   for(MediaItem mediaItem: this.videos){
	       JSONObject object = new JSONObject();
	       object.put("path", mediaItem.path);
	       object.put("size", mediaItem.size);
	       object.put("media_id", mediaItem.mediaId);
	       object.put("type", mediaItem.type);
	       object.put("action", mediaItem.action);
	       object.put("name", mediaItem.name);
	       mediaArray.put(object);
	   }
	}
	if(this.deletedVideos != null){
	   for(MediaItem mediaItem: this.deletedVideos){
	       JSONObject object = new JSONObject();
	       object.put("path", mediaItem.path);
	       object.put("size", mediaItem.size);
	       object.put("media_id", mediaItem.mediaId);
	       object.put("type", mediaItem.type);
	       object.put("action", mediaItem.action);
	       object.put("name", mediaItem.name);
	       mediaArray.put(object);
	   }
	}
	json.put("medias", mediaArray);
	// "refer" is left out entirely when it is null, rather than written as a null value.
	if(this.refer != null){
	   json.put("refer", this.refer);
	}
	json.put("advances", advancesToJson());
	json.put("stop_date", stopDate);
	json.put("last_happen_date", lastHappenDate);
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return json.toString();
   }
   
   /**
    * Copies the advance times in order, so {0, 900} becomes [0,900].
    */
   private JSONArray advancesToJson() {
	JSONArray array = new JSONArray();
	int size = advances.length;
	if (size > 0) {
		for (int i = 0; i < size; i++) {
			array.put(advances[i]);
		}
	}
	return array;
   }

   /**
    * Returns null only for an empty string. Otherwise it returns this, and if a JSONException
    * stops parsing part way, the fields assigned before the error keep their new values.
    */
   public ScheduleEvent parseJson(String jsonString, Context context) {
      if (TextUtils.isEmpty(jsonString))return null;
      try {
    	 JSONObject json = new JSONObject(jsonString);
    	 this.peoples = (json.has("peoples") ? json.getJSONArray("peoples") : new JSONArray());
    	 // An existing creatorUid takes precedence, and the stored value is used only when the
    	 // field is still empty.
    	 if ((TextUtils.isEmpty(this.creatorUid)) && (json.has("createrUid"))) {
    		this.creatorUid = json.optString("createrUid");
    	 }
    	 // Runs after peoples and creatorUid are updated, so the helper, which receives this
    	 // event, sees the values from this JSON.
    	 this.contacts.clear();
    	 this.contacts.addAll(TaskHelper.parseContacts(context, this));
    	 // Moves the user's own contact to the front only when the event is editable and the
    	 // international service is off.
    	 if ((canEdit(context)) && (!ApplicationManager.internationalService)) {
    		TaskHelper.putSelfFirst(context, this.contacts);
    	 }
    	 parsePlace(json.has("place") ? json.getString("place") : "");
    	 // A non-zero "end_date" takes precedence over "nDate" inside applyDate.
    	 applyDate(json.has("nDate") ? json.getJSONObject("nDate") : null, json.optLong("end_date"));
    	 // getBoolean throws for a value that is not a boolean, which sends control to the catch
    	 // and skips every later field.
    	 this.legacyFlag = ((json.has("isAllDayTask"))&& (json.getBoolean("isAllDayTask")));
    	 this.smsNotice = ((json.has("isSmsNotice")) && (json.getBoolean("isSmsNotice")));

    	 this.color = (json.has("color") ? json.getString("color") : "");
    	 this.cover = (json.has("cover") ? json.getString("cover") : "");

    	 this.priority = json.optInt("priority");
    	 this.accomplish = json.optInt("accomplish");
    	 // createTime and updateTime are taken from JSON only while they are still 0, so values
    	 // already set on the object are kept.
    	 if (this.createTime == 0L) {
    	    this.createTime = json.optLong("create_time", 0);
    	 }
    	 if (this.updateTime == 0L) {
    	    this.updateTime = json.optLong("update_time", 0);
    	 }
    	 // getJSONObject throws when "refer" is not an object. When "refer" is missing, refer and
    	 // the three ref fields keep their previous values.
    	 if (json.has("refer")) {
    	    this.refer = json.getJSONObject("refer");
    	    if (this.refer != null) {
    	       this.refType = this.refer.optString("ref_type");
    	       this.refUserId = this.refer.optString("ref_user_id");
    	       this.refDataId = this.refer.optString("ref_data_id");
    	    }
    	 } 
    	 // Cleared on every parse, so a missing "completeDateArr" leaves the list empty.
    	 this.completeDates.clear();
    	 if(json.has("completeDateArr")){
    	    JSONArray dateJsonArray = json.getJSONArray("completeDateArr");
    	    if(dateJsonArray != null && dateJsonArray.length() > 0){
    	       for(int i = 0; i < dateJsonArray.length(); i++){
    		  this.completeDates.add(dateJsonArray.getString(i));
    	       }
    	    }
    	 }
    	 // All lists are refilled from medias. When medias is missing or empty, the live lists are
    	 // cleared and the deleted lists keep their entries.
    	 JSONArray mediaArray = json.has("medias") ? json.getJSONArray("medias") : null;
    	 if (mediaArray != null && mediaArray.length() > 0) {
    	    if(images == null){
    	       images = new ArrayList<MediaItem>();
    	    } else {
    	       images.clear();
    	    }
    	    if(audios == null){
    	       audios = new ArrayList<MediaItem>();
    	    } else {
    	       audios.clear();
    	    }
    	    if(videos == null){
    	       videos = new ArrayList<MediaItem>();
    	    } else {
    	       videos.clear();
    	    }
    	    deletedImages.clear();
    	    deletedAudios.clear();
    	    deletedVideos.clear();
	    int mediaSize = mediaArray.length();
	    MediaItem mediaItem = null;
	    // Each item has its own try, so a malformed entry is logged and skipped while the rest are
	    // still sorted.
	    for (int i = 0; i < mediaSize; i++) {
	       try {
		  mediaItem = new MediaItem();
		  JSONObject object = mediaArray.getJSONObject(i);
		   // action defaults to "", so an item without "action" goes to a live list rather than a
		   // deleted one.
		   if(object.has("action")){
		      mediaItem.action = object.getString("action");
		  }
		  if(object.has("path")){
		      mediaItem.path = object.getString("path");
		  }
		  if(object.has("size")){
		      mediaItem.size = object.getString("size");
		  }
		  if(object.has("media_id")){
		      mediaItem.mediaId = object.getString("media_id");
		  }
		  if(object.has("name")){
		      mediaItem.name = object.getString("name");
		  }
		  // An item without "type", or with a type other than 1, 2 or 3, is parsed but never added
		  // to any list.
		  if(object.has("type")){
		      mediaItem.type = object.getInt("type");
		      // 1: image, 2: audio, 3: video; action "D" marks a deleted item
		      if (mediaItem.type == 1) {
	                    if("D".equals(mediaItem.action)){
	                       deletedImages.add(mediaItem);
	                    } else {
	                       images.add(mediaItem);
	                    }
	                } else if (mediaItem.type == 2) {
	            	    if("D".equals(mediaItem.action)){
		                deletedAudios.add(mediaItem);
			    } else {
			        audios.add(mediaItem);
			    }
	                } else if (mediaItem.type == 3) {
	            	    if("D".equals(mediaItem.action)){
		                deletedVideos.add(mediaItem);
			    } else {
			        videos.add(mediaItem);
			    }
		        }
		     }
		  } catch(Exception e) {
		     e.printStackTrace();	
		  }
	       }
	} else {
    	       if(images != null){
    		    images.clear();
    	       }
    	       if(audios != null){
    	           audios.clear();
    	       }
    	       if(videos != null){
    	           videos.clear();
    	       }
    	 }	
    	 // Read before the advance rules below, because isAlarmFlag depends on allDay.
    	 this.allDay = json.optInt("is_allday");
    	 this.endDate2 = json.optLong("end_date");
    	 // For lineType 3 with subCatId 1000, the lead time comes from the single advance field,
    	 // not the JSON array. isRing 0 clears it. Without either all-day marker, 600 is turned into
    	 // 900. With one, any advance outside the listed values is reset to 0 and advances is
    	 // left as is.
    	 if(this.lineType == 3 && this.subCatId == 1000){
    	     if(this.isRing == 0){
    	         this.advances = new long[]{0};
    	         this.advance = 0;
    	     }else if(!isAlarmFlag()){
    	         if(this.advance == 600){
    	    	     this.advances = new long[]{900};
    	         }else{
    	    	     this.advances = new long[]{this.advance};
    	         }
    	     }else if (this.advance != 0
    	                && this.advance != 86400
    	                && this.advance != 172800
    	                && this.advance != 259200
    	                && this.advance != 604800) {
    		     this.advance = 0;
    	     } 
    	 }else if(json.has("advances")){
    	     JSONArray advances = json.optJSONArray("advances");
    	     int size = advances != null ? advances.length() : 0;
    	     if (size > 0) {
    		this.advances = new long[size];
    	        for (int i = 0; i < size; i++) {
    	    	    // getLong throws on a non-numeric entry after the new array has been
    	    	    // allocated, so [300,"x",900] leaves advances as {300, 0, 0}, and stop_date
    	    	    // and last_happen_date are not read.
    	    	    this.advances[i] = advances.getLong(i);
    	        }
    	     }
    	}
    	this.stopDate = json.optLong("stop_date");
    	this.lastHappenDate = json.optLong("last_happen_date");
      } catch (JSONException e) {
    	 e.printStackTrace();
      }
      return this;
   }

   /**
    * Reads people, place, the end time, the legacy flag, priority, accomplish, all-day, the
    * advance times and the stop and last dates. Contacts, SMS notice, colour, cover, times, refer,
    * completed dates and media are left untouched, and null is returned for an empty string.
    */
   public ScheduleEvent parseJsonSimple(String jsonString) {
      if (TextUtils.isEmpty(jsonString)) return null;

      try {
         JSONObject json = new JSONObject(jsonString);
         this.peoples = (json.has("peoples") ? json.getJSONArray("peoples") : new JSONArray());
         if ((TextUtils.isEmpty(this.creatorUid)) && (json.has("createrUid"))) {
            this.creatorUid = json.optString("createrUid");
         }
         parsePlace(json.has("place") ? json.getString("place") : "");
         applyDate(json.has("nDate") ? json.getJSONObject("nDate") : null, json.optLong("end_date"));
         this.legacyFlag = ((json.has("isAllDayTask")) && (json.getBoolean("isAllDayTask")));
         this.priority = json.optInt("priority");
         this.accomplish = json.optInt("accomplish");
         this.allDay = json.optInt("is_allday");
         this.endDate2 = json.optLong("end_date");
         // Follows the same advance rules as parseJson, including the 600 to 900 rewrite and the
         // reset to 0 for values outside the allowed list.
         if (this.lineType == 3 && this.subCatId == 1000) {
        	 if (this.isRing == 0) {
            	 this.advances = new long[]{0};
            	 this.advance = 0;
             } else if (!isAlarmFlag()) {
        	     if (this.advance == 600) {
        		 this.advances = new long[] { 900 };
        	     } else {
        		 this.advances = new long[] { this.advance };
        	     }
        	 } else if (this.advance != 0
        		     && this.advance != 86400
        		     && this.advance != 172800
        		     && this.advance != 259200
        		     && this.advance != 604800) {
        		 this.advance = 0;
        	 }
         } else if (json.has("advances")) {
             JSONArray advances = json.optJSONArray("advances");
             int size = advances != null ? advances.length() : 0;
             if (size > 0) {
        	 this.advances = new long[size];
                 for (int i = 0; i < size; i++) {
                     this.advances[i] = advances.getLong(i);
                 }
             }
         }
         this.stopDate = json.optLong("stop_date");
         this.lastHappenDate = json.optLong("last_happen_date");
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return this;
   }

   /**
    * Writes the calendar fields as they are, with month 1-based, as the "nDate" object that
    * applyDate and buildDateText read.
    */
   private JSONObject dateToJson() {
      JSONObject dateJson = new JSONObject();
      try {
         dateJson.put("year", this.year);
         dateJson.put("month", this.month);
         dateJson.put("date", this.date);
         dateJson.put("hour", this.hour);
         dateJson.put("minute", this.minute);
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return dateJson;
   }

   /**
    * Builds the time in the default time zone with seconds and milliseconds set to zero; month 1
    * becomes Calendar month 0.
    */
   public long getEndMillis() {
      Calendar calendar = Calendar.getInstance();
      calendar.set(this.year, this.month - 1, this.date, this.hour, this.minute, 0);
      calendar.set(Calendar.MILLISECOND, 0);
      return calendar.getTimeInMillis();
   }

   /**
    * Fills the end time from one of three sources in priority order: endMillis, then the start
    * fields when nDate is null, then nDate itself.
    */
   private void applyDate(JSONObject nDate, long endMillis) {
      if (endMillis != 0L) {
         Calendar calendar = Calendar.getInstance();
         calendar.setTimeInMillis(endMillis);
         this.year = calendar.get(Calendar.YEAR);
         this.month = (1 + calendar.get(Calendar.MONTH));
         this.date = calendar.get(Calendar.DAY_OF_MONTH);
         this.hour = calendar.get(Calendar.HOUR_OF_DAY);
         this.minute = calendar.get(Calendar.MINUTE);
      } else if (nDate == null) {
         if (this.isNormal == 0) {
            long[] solarDate = new CnNongLiManager().nongliToGongli(this.startYear, this.startMonth, this.startDate, false);
            this.year = ((int) solarDate[0]);
            this.month = ((int) solarDate[1]);
            this.date = ((int) solarDate[2]);
         } else {
            this.year = this.startYear;
            this.month = this.startMonth;
            this.date = this.startDate;
         }
         // no stored end date: end one hour after the start
         Calendar calendar = Calendar.getInstance();
         this.hour = this.startHour;
         this.minute = this.startMinute;
         calendar.set(this.year, this.month - 1, this.date, this.hour, this.minute);
         // Calendar rolls the date over, so a start of 23:30 gives an end of 00:30 on the
         // following day.
         calendar.add(Calendar.HOUR_OF_DAY, 1);
         this.year = calendar.get(Calendar.YEAR);
         this.month = (1 + calendar.get(Calendar.MONTH));
         this.date = calendar.get(Calendar.DAY_OF_MONTH);
         this.hour = calendar.get(Calendar.HOUR_OF_DAY);
         this.minute = calendar.get(Calendar.MINUTE);
         // Returns early, so timeText and lunarIndex are not recomputed in this case.
         return;
      } else {
         // optInt yields 0 for missing keys, so a partial nDate produces zero fields.
         this.year = nDate.optInt("year");
         this.month = nDate.optInt("month");
         this.date = nDate.optInt("date");
         this.hour = nDate.optInt("hour");
         this.minute = nDate.optInt("minute");
      }
      this.timeText = CalendarUtils.formatTime(this.hour, this.minute);
      // The leap flag is element 6 of the first array returned for the start month, and a value of
      // 1 is treated as leap.
      int leapFlag = (int) ((long[]) new CnNongLiManager().calNongliByMonth(this.startYear, this.startMonth).get(0))[6];
      boolean isSolar = this.isNormal == 1;
      boolean isLeap = leapFlag == 1;
      // Keeps only the first element of the interval result, calculated from the start date to the
      // end date under the event's cycle settings.
      this.lunarIndex = DateRepeatUtils.calcIntervalDays(isSolar, this.startYear, this.startMonth, this.startDate, isLeap, this.year, this.month, this.date, this.cycle, this.cycleWeek)[0];
   }

   /**
    * Writes address but not name, since parsePlace has already merged the name into address.
    */
   private JSONObject placeToJson() {
      JSONObject placeJson = new JSONObject();
      try {
         placeJson.put("x", this.mapX);
         placeJson.put("y", this.mapY);
         placeJson.put("address", this.address);
         placeJson.put("mapPicPath", this.mapPicPath);
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return placeJson;
   }

   /**
    * An empty string leaves all place fields unchanged.
    */
   private void parsePlace(String placeString) {
      if (TextUtils.isEmpty(placeString))
         return;
      try {
         JSONObject placeJson = new JSONObject(placeString);
         String x;
         String y;
         if (placeJson.has("x")) {
            x = placeJson.getString("x");
            if (!TextUtils.isEmpty(x))
               this.mapX = Double.parseDouble(x);
            else
               this.mapX = -2147483648.0D;
         }
         if (placeJson.has("y")) {
            y = placeJson.getString("y");
            if (!TextUtils.isEmpty(y))
               this.mapY = Double.parseDouble(y);
            else
               this.mapY = -2147483648.0D;
         }
         String addressText = placeJson.has("address") ? placeJson.getString("address") : "";
         String nameText = placeJson.has("name") ? placeJson.getString("name") : "";
         // Joins name and address with a comma, so name "A" and address "B" give "A,B". That text
         // is then written back as address and read back unchanged.
         StringBuilder builder = new StringBuilder();
         if (!TextUtils.isEmpty(nameText))
            builder.append(nameText);
         if (!TextUtils.isEmpty(addressText)) {
            if (!TextUtils.isEmpty(nameText))
               builder.append(",");
            builder.append(addressText);
         }
         this.address = builder.toString();
         // Unlike the coordinates, mapPicPath is reset to "" when its key is missing.
         this.mapPicPath = ((placeJson.has("mapPicPath")) ? placeJson.getString("mapPicPath") : "");
      } catch (JSONException e) {
         e.printStackTrace();
      }
   }

   /**
    * Returns null instead of throwing if super.copy fails or does not return a ScheduleEvent;
    * clone and copy both delegate here.
    */
   private ScheduleEvent copySelf() {
      ScheduleEvent copied = null;
      try {
         copied = (ScheduleEvent) super.copy();
      } catch (Exception e) {
         e.printStackTrace();
      }
      return copied;
   }

   @Override
   public Object clone() {
      return copySelf();
   }

   @Override
   public CalendarEvent copy() {
      return copySelf();
   }

   /**
    * Reads "nDate" from the inherited data string, not from the calendar fields, and leaves
    * timeText unchanged unless all five keys are present.
    */
   public void buildDateText(Context context) {
      try {
	 JSONObject json = new JSONObject(this.data);
	 if (json.has("nDate")) {
	    JSONObject nDate = json.getJSONObject("nDate");
	    if ((nDate.has("year")) && (nDate.has("month")) && (nDate.has("date")) && (nDate.has("hour")) && (nDate.has("minute"))) {
	       int paramYear = nDate.getInt("year");
	       int paramMonth = nDate.getInt("month");
	       int paramDay = nDate.getInt("date");
	       int paramHour = nDate.getInt("hour");
	       int paramMinute = nDate.getInt("minute");
	       Resources res = context.getResources();
	       String[] monthNames = res.getStringArray(R.array.month);
	       // In the start year, only the time is shown, with a month-name and day prefix when the
	       // day differs. For example, month 3 day 5 gives monthNames[2] + " 5 " + time. In
	       // another year, the year is appended after the day.
	       if (paramYear == this.startYear) {
		  this.timeText = CalendarUtils.formatTime(paramHour, paramMinute);
		  if ((paramMonth != this.startMonth) || (paramDay != this.startDate)) {
		     if (paramMonth <= monthNames.length) {
			this.timeText = (monthNames[(paramMonth - 1)] + " " + paramDay + " " + this.timeText);
		     }
		  }
	       } else {
		  this.timeText = CalendarUtils.formatTime(paramHour, paramMinute);
		  this.timeText = (monthNames[(paramMonth - 1)] + " " + paramDay + ", " + paramYear + " " + this.timeText);
	       }
	    }
	 }
      } catch (JSONException e) {
	 e.printStackTrace();
      }
   }

   /**
    * Here "peoples" is read as the text of a single object and wrapped into a one-element array.
    * An empty value gives an empty array, and text that is not an object leaves peoples unchanged.
    */
   public ScheduleEvent parsePeoples(String jsonString) {
      if (TextUtils.isEmpty(jsonString)) {
         return null;
      }
      try {
    	 JSONObject json = new JSONObject(jsonString);
    	 String peoplesStr = json.optString("peoples");
    	 if(TextUtils.isEmpty(peoplesStr)){
    	    this.peoples = new JSONArray();
    	 } else {
    	    try {
    		JSONObject peopleJson = new JSONObject(peoplesStr);
    		JSONArray peoples = new JSONArray();
    		peoples.put(peopleJson);
    		this.peoples = peoples;
    	     } catch (JSONException e) {
    		e.printStackTrace();
    	     }
    	 }
    	 // Unlike parseJson, this ignores lineType. Without an "advances" key, the single advance
    	 // is used instead, with 600 turned into 900.
    	 if (json.has("advances")) {
    	     JSONArray advances = json.optJSONArray("advances");
    	     int size = advances != null ? advances.length() : 0;
    	     if (size > 0) {
    		 this.advances = new long[size];
    		 for (int i = 0; i < size; i++) {
    		     this.advances[i] = advances.getLong(i);
    		 }
    	     }
    	 } else {
    	     if (this.advance == 600) {
    		 this.advances = new long[] { 900 };
    	     } else {
    		 this.advances = new long[] { this.advance };
    	     }
    	 }
    	 
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return this;
   }
   
   /**
    * True when allDay is 1 or the legacy flag is set; the parse methods use it to choose which
    * advance rules apply.
    */
   @Override
   public boolean isAlarmFlag() {
      return (this.allDay == 1) || (this.legacyFlag);
   }
}
