/*
 * Holds a status response whose data wraps a list of collected chat messages, each filled straight
 * into public fields. A message's content field carries a JSON string, and parseContent must be
 * called on each item before contentType, toUser and toUsers hold values taken from it. Until then
 * they keep their defaults of -1, null and an empty list. Date and time strings are worked out on
 * demand from createTime through CalendarUtils.splitDateAndTime.
 */
package cn.ralvitor.ecalendar.bean.gson;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求聊天收藏消息 bean
 */

public class MessageCollectResponseBean extends RespStatusResultBean{

    public Data data = new Data();

    public static class Data{
        public ArrayList<MessageData> array = new ArrayList<>();
    }

    public static class MessageData{
        public long id;
        public long uid;
        public String name;
        public String phone;
        public String content;//消息详情，json字符串格式
        public String title;
        public String contentId;
        public long creatorUid;//创建者uid
        public String avatar;//头像
        public int sum;
        public long createTime;//创建时间戳
        public int type;
        /**
         * Stays -1 when parseContent has not run, when the content JSON has no contentType key, or
         * when the content failed to parse.
         */
        public int contentType=-1;
        public ActionUser toUser;

        public ArrayList<ActionUser> toUsers = new ArrayList<>();

        /**
         * Returns "" when createTime is 0. Otherwise it returns the date half of the split pair,
         * and each call splits the timestamp again.
         */
        public String getDateStr(){
            return (createTime != 0) ? CalendarUtils.splitDateAndTime(createTime)[0] : "";
        }

        public String getTimeStr(){
            return (createTime != 0) ? CalendarUtils.splitDateAndTime(createTime)[1] : "";
        }

        //部分内容需要解析处理
        public void parseContent(){
            // Clearing first makes a repeated call replace the users instead of appending them a
            // second time.
            toUsers.clear();
            try {
                JSONObject jsonObject = new JSONObject(content);

                contentType = jsonObject.optInt("contentType",-1);
                JSONArray jsonArray = jsonObject.optJSONArray("toUsers");
                Gson gson = new Gson();
                if(jsonArray != null){
                    for(int i=0;i<jsonArray.length();i++){
                        // Each array entry is turned back into text and handed to Gson, so
                        // ActionUser is filled by Gson's field mapping. A non-object entry throws
                        // JSONException and ends the parse.
                        ActionUser item = gson.fromJson(jsonArray.getJSONObject(i).toString(),ActionUser.class);
                        toUsers.add(item);
                    }
                }

                JSONObject jsonObjectUser = jsonObject.optJSONObject("toUser");
                if (jsonObjectUser != null ){
                    toUser = gson.fromJson(jsonObjectUser.toString(),ActionUser.class);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
