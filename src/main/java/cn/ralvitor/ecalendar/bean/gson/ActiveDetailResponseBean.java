/*
 * Response bean for the detail of one activity, whose content field arrives as a JSON string.
 * Data.parseSelfJson builds a Content from that string through Content.parseContent, then merges
 * overrides taken from self_json: advance and isRing replace Content fields, while advances,
 * accomplish and priority are added into the JSON text held in Content.data. contentObj stays null
 * until parseSelfJson runs, so callers must call it after the bean is filled. Parse failures are
 * reported as false instead of being thrown.
 */
package cn.ralvitor.ecalendar.bean.gson;




import org.json.JSONObject;
import cn.ralvitor.ecalendar.common.MLog;
import android.text.TextUtils;
public class ActiveDetailResponseBean extends RespStatusResultBean {
    /**
     * Created with this bean as its owner; id and content start as empty strings instead of null.
     */
    public ActiveDetailResponseBean.Data data = new ActiveDetailResponseBean.Data(ActiveDetailResponseBean.this);


    /**
     * Typed view of the JSON string in Data.content; s-prefixed fields hold one time and
     * n-prefixed fields another, each split into year, month, date, hour and minute.
     */
    public static class Content {
            //是否是普通活动
            public int isNormal;
            //活动文本
            public String title;
            //活动详情
            public String note;
            public String ring;
            //是否提醒铃声
            public int isRing;
            //开始年
            public int syear;
            //开始月
            public int smonth;
            //开始日
            public int sdate;
            public int shour;
            public int sminute;
            public int nyear;
            public int nmonth;
            public int ndate;
            public int nhour;
            public int nminute;
            public long advance;
            public String data;
            public String otherData;
            public int cycle;
            public int cycleWeek;
            public long time;
            // owning bean, kept out of JSON
            final transient ActiveDetailResponseBean outer;

            public Content(ActiveDetailResponseBean outer) {
                this.outer = outer;
            }

            /**
             * Copies each known key from the JSON text into its field, using an empty string or 0
             * when a key is absent, and returns true on success. Null or empty text is logged and
             * returns false. A JSONException returns false with the fields that were set before it
             * kept, because the fields are assigned one key at a time.
             */
            public boolean parseContent(String contentStr) {
                if (TextUtils.isEmpty(contentStr)) {
                    MLog.e("数据错误");
                    return false;
                }
                try {
                    JSONObject obj = new JSONObject(contentStr);
                    title = obj.has("title") ? obj.getString("title") : "";
                    note = obj.has("note") ? obj.getString("note") : "";
                    isRing = obj.has("isRing") ? obj.getInt("isRing") : 0;
                    ring = obj.has("ring") ? obj.getString("ring") : "";
                    isNormal = obj.has("isNormal") ? obj.getInt("isNormal") : 0;
                    syear = obj.has("syear") ? obj.getInt("syear") : 0;
                    smonth = obj.has("smonth") ? obj.getInt("smonth") : 0;
                    sdate = obj.has("sdate") ? obj.getInt("sdate") : 0;
                    shour = obj.has("shour") ? obj.getInt("shour") : 0;
                    sminute = obj.has("sminute") ? obj.getInt("sminute") : 0;
                    nyear = obj.has("nyear") ? obj.getInt("nyear") : 0;
                    nmonth = obj.has("nmonth") ? obj.getInt("nmonth") : 0;
                    ndate = obj.has("ndate") ? obj.getInt("ndate") : 0;
                    nhour = obj.has("nhour") ? obj.getInt("nhour") : 0;
                    nminute = obj.has("nminute") ? obj.getInt("nminute") : 0;
                    advance = obj.has("advance") ? obj.getLong("advance") : 0;
                    cycle = obj.has("cycle") ? obj.getInt("cycle") : 0;
                    cycleWeek = obj.has("cycleWeek") ? obj.getInt("cycleWeek") : 0;
                    // Kept as raw JSON text; parseSelfJson parses it again and may rewrite it with
                    // merged keys.
                    data = obj.has("data") ? obj.getString("data") : "";
                    otherData = obj.has("otherData") ? obj.getString("otherData") : "";
                    time = obj.has("time") ? obj.getLong("time") : 0;
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        }


    /**
     * Server payload for one activity: content carries the activity JSON and self_json carries
     * optional overrides that parseSelfJson applies.
     */
    public static class Data {
            public String id;
            public String cat_id;
            public int sub_catid;
            public String act;
            public String content;
            public String actTime;
            public boolean coFlag;
            public long uid;
            public String type;
            public String tx;
            public String timeZone;
            public String third_data_id;
            public int format_versioncode;
            public String self_json;
            public String happen_time;
            public long last_happen_date;
            public ActiveDetailResponseBean.Content contentObj;
            // owning bean, kept out of JSON
            final transient ActiveDetailResponseBean outer;

            /**
             * id and content start empty and coFlag starts false; all other fields keep Java
             * defaults until they are filled.
             */
            public Data(ActiveDetailResponseBean outer) {
                this.outer = outer;
                id = "";
                content = "";
                coFlag = false;
            }

            /**
             * Returns true only when content parses and its nested data field holds JSON text. An
             * empty self_json is allowed and leaves contentObj exactly as parsed.
             */
            public boolean parseSelfJson() {
                // Each call builds a fresh Content, so calling again parses content anew instead
                // of merging into the earlier result.
                contentObj = new ActiveDetailResponseBean.Content(outer);
                if (contentObj.parseContent(content)) {
                    try {
                        // An empty data field is logged and falls through to return false, even
                        // though content itself parsed.
                        if (TextUtils.isEmpty(contentObj.data))
                            MLog.e("数据错误");
                        else {
                            JSONObject obj = new JSONObject(contentObj.data);
                            if (!TextUtils.isEmpty(self_json)) {
                                MLog.d(contentObj.title + "=>self_json" + self_json);
                                JSONObject selfJsonObj = new JSONObject(self_json);
                                // Only keys present in self_json are merged. For example, an
                                // advance of 600 in self_json replaces contentObj.advance, and
                                // data keeps all of its other keys.
                                if (selfJsonObj.has("advances")) {
                                    obj.put("advances", selfJsonObj.getJSONArray("advances"));
                                }
                                if(selfJsonObj.has("accomplish")){
                                    obj.put("accomplish", selfJsonObj.getInt("accomplish"));
                                }
                                // advance and isRing overwrite Content fields directly instead of
                                // going into data.
                                if(selfJsonObj.has("advance"))
                                    contentObj.advance = selfJsonObj.getLong("advance");
                                if(selfJsonObj.has("isRing"))
                                    contentObj.isRing = selfJsonObj.getInt("isRing");
                                if(selfJsonObj.has("priority")){
                                    obj.put("priority", selfJsonObj.getInt("priority"));
                                }
                                // The merged object is written back as text, so data now also
                                // holds any advances, accomplish and priority keys that were
                                // added.
                                contentObj.data = obj.toString();
                            }
                            // Also reached when self_json is empty, and then data is left
                            // unchanged.
                            return true;
                        }
                    } catch (Exception e) {
                        MLog.e("parseSelfJson error");
                    }
                }
                return false;
            }
        }
}
