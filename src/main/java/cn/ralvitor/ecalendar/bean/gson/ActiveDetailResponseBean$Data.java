package cn.ralvitor.ecalendar.bean.gson;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.MLog;

import org.json.JSONObject;

/**
 * Activity record. content holds the JSON string that parseSelfJson decodes into contentObj.
 */
public class ActiveDetailResponseBean$Data {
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
        public ActiveDetailResponseBean$Content contentObj;
        // owning bean, kept out of JSON
        final transient ActiveDetailResponseBean outer;

        public ActiveDetailResponseBean$Data(ActiveDetailResponseBean outer) {
            this.outer = outer;
            id = "";
            content = "";
            coFlag = false;
        }

        /**
         * Builds contentObj from content, then overlays values from self_json. advances,
         * accomplish and priority go into contentObj.data, while advance and isRing go onto
         * contentObj itself. Returns true only when content parses and contentObj.data is
         * non-empty.
         */
        public boolean parseSelfJson() {
            // contentObj is replaced even when parsing later fails, so a false return can leave it
            // partly filled.
            contentObj = new ActiveDetailResponseBean$Content(outer);
            if (contentObj.parseContent(content)) {
                try {
                    if (TextUtils.isEmpty(contentObj.data))
                        MLog.e("数据错误");
                    else {
                        JSONObject obj = new JSONObject(contentObj.data);
                        if (!TextUtils.isEmpty(self_json)) {
                            MLog.d(contentObj.title + "=>self_json" + self_json);
                            JSONObject selfJsonObj = new JSONObject(self_json);
                            if (selfJsonObj.has("advances")) {
                                obj.put("advances", selfJsonObj.getJSONArray("advances"));
                            }
                            if(selfJsonObj.has("accomplish")){
                                obj.put("accomplish", selfJsonObj.getInt("accomplish"));
                            }
                            if(selfJsonObj.has("advance"))
                                contentObj.advance = selfJsonObj.getLong("advance");
                            if(selfJsonObj.has("isRing"))
                                contentObj.isRing = selfJsonObj.getInt("isRing");
                            if(selfJsonObj.has("priority")){
                                obj.put("priority", selfJsonObj.getInt("priority"));
                            }
                            // data is rewritten only when self_json is non-empty. Otherwise the
                            // original string stays, and the method still returns true.
                            contentObj.data = obj.toString();
                        }
                        return true;
                    }
                } catch (Exception e) {
                    MLog.e("parseSelfJson error");
                }
            }
            return false;
        }
    }
