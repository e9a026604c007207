/*
 * Holds one note's display fields, with strings empty, counts 0 and type PHOTO by default, plus an
 * optional source JSONObject. toJsonString writes commentCount into that object's stats entry,
 * creating stats when it is absent, and returns the whole object as JSON text.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import java.util.ArrayList;

import org.json.JSONObject;

public final class NoteData {
    protected JSONObject json = null;
    public String author = "";
    public String avatar = "";
    public int commentCount = 0;
    public String date = "";
    public String location = "";
    public int likeCount = 0;
    public String name = "";
    public int noteId = 0;
    public ArrayList<String> pictures = new ArrayList<String>();
    public String picUrl = "";
    public String source = "";
    public ArrayList<CharSequence> spans = null;
    public String summary = "";
    public String tag = "";
    public String time = "";
    public String type = "PHOTO";
    public String url = "";
    
    public final String toJsonString() {
        String tmp = "";
        // With no json, or when a JSON call throws, the method returns an empty string. The stored
        // json object itself is modified by the put calls.
        try {
            if (json != null) {
                JSONObject nObject = json.optJSONObject("stats");
                if (nObject == null) {
                    nObject = new JSONObject();
                }
                nObject.put("comments", commentCount);
                json.put("stats", nObject);
                tmp = json.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmp;
    }
}
