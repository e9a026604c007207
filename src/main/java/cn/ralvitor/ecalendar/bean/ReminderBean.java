package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reminder with lineType 5, cycleDay 6 and isNormal 1, all set by the constructor.
 */
public final class ReminderBean extends CalendarEvent {
   public LinkedList<Integer> times = new LinkedList<Integer>();

   public ReminderBean() {
      super();
      this.lineType = 5;
      this.cycleDay = 6;
      this.isNormal = 1;
   }

   /**
    * "times" is comma-separated integers, so "480,1200" gives [480, 1200]. The list is cleared
    * first. A non-numeric part throws NumberFormatException, which is caught and leaves the list
    * partly filled.
    */
   public void parseTimes(String jsonString) {
      try {
         JSONObject json = new JSONObject(jsonString);
         this.times.clear();
         for (String times : json.getString("times").split(",")) {
	    this.times.add(Integer.parseInt(times));
	 }
      } catch (JSONException e) {
         e.printStackTrace();
      } catch (NumberFormatException e) {
         e.printStackTrace();
      }
   }

   // picks the first time (in minutes of day) not earlier than the given one, else the last
   public void selectTime(int currentMinutes) {
      if(TextUtils.isEmpty(data)) return;
         try {
    	    JSONObject json = new JSONObject(data);
    	    if (!json.has("times")) {
    		 return;
    	    }
    	    String timesText = json.getString("times");
    	    String[] timeParts = timesText.split(",");
    	    int i = timeParts.length;
    	    // The first match is taken, so the times are expected in ascending order. With
    	    // "480,1200": at 600 this gives 20:00, and at 1300 the last one, also 20:00. Empty
    	    // data or no "times" key leaves the start unchanged.
    	    for (int j = 0; j < i; j++) {
    		 int k = Integer.parseInt(timeParts[j]);
    		 if (k - currentMinutes >= 0) {
    		     this.startHour = (k / 60);
    		     this.startMinute = (k % 60);
    		     break;
    		 }
    		 if (j == i - 1) {
    	           this.startHour = (k / 60);
    		   this.startMinute = (k % 60);
    		 }
    	    }
     	 } catch (JSONException e) {
    	    e.printStackTrace();
    	} catch (NumberFormatException e) {
    	    e.printStackTrace();
    	}
     
   }
}
