/*
 * Holds a to-do's done state, star and checklist items, and converts them to and from JSON.
 * toJsonString writes "isDone", "star" and a "list" of {text, done} objects built from items, and
 * parseJson reads the same keys back. Each TagBean uses label for an item's text and count for its
 * done value. extras is neither written nor read by either method.
 */
package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TodoBean extends CalendarEvent {
   public int star = 0;
   public ArrayList<TagBean> items = new ArrayList<TagBean>();
   public ArrayList<Object> extras = new ArrayList<Object>();

   public TodoBean() {
      super();
      this.lineType = 4;
      this.subCatId = 4001;
      this.isRing = 0;
   }

   /**
    * The done state (accomplish, key "isDone") and star fall back to 0 when absent. A missing
    * "list" returns before the clear, so the old items stay. An error mid-list leaves the items
    * partly filled.
    */
   public void parseJson(String jsonString) {
      if (TextUtils.isEmpty(jsonString))
         return;
	 try {
	    JSONObject json = new JSONObject(jsonString);
	    // getInt throws for a value that is not an integer, which aborts parsing and leaves the
	    // earlier fields set and the items untouched.
	    this.accomplish = (json.has("isDone") ? json.getInt("isDone") : 0);
	    this.star = (json.has("star") ? json.getInt("star") : 0);
	    JSONArray list = json.has("list") ? json.getJSONArray("list") : null;
	    if (list == null)
		 return;
	    this.items.clear();
	    for (int i = 0; i < list.length(); i++) {
	       TagBean tagBean = new TagBean();
	       JSONObject itemJson = list.getJSONObject(i);
	       // A missing "done" becomes 0 and a missing "text" becomes "", so a partial entry is
	       // still added.
	       tagBean.count = (itemJson.has("done") ? itemJson.getInt("done") : 0);
	       tagBean.label = (itemJson.has("text") ? itemJson.getString("text") : "");
	       this.items.add(tagBean);
	    }
	 } catch (JSONException e) {
	    e.printStackTrace();
	    return;
	 }
   }

   public String toJsonString() {
      JSONObject json = new JSONObject();
      try {
         json.put("isDone", this.accomplish);
         json.put("star", this.star);
         JSONArray list = new JSONArray();
	 // Items are written in list order, so parseJson rebuilds them in the same order.
	 for (TagBean tagBean : this.items) {
            JSONObject itemJson = new JSONObject();
	    itemJson.put("text", tagBean.label);
	    itemJson.put("done", tagBean.count);
	    list.put(itemJson);
	 }
	 json.put("list", list);
      } catch (JSONException e) {
	 e.printStackTrace();
      }
      return json.toString();
   }
}
