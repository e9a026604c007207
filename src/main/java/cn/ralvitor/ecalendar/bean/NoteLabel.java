/*
 * Represents a group of notes and converts it to and from a JSON string. toJson packs rssCount and
 * authorCount into a nested JSON string through buildData, stores it in data and writes it under
 * the data key. fromJson reads the top-level keys back and then parses data again for the two
 * counts. sortOrder, isSelected, count, isHidden, lastModified and isLocal are never serialized.
 */
package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoteLabel {

    public int type;
    public String data;
    public long time;
    public JSONArray peoples;
    public int id;
    public String sid;
    public int flag;// 状态
    public int isSync;// 是否需要同步
    public String labelName;// 分组名
    public String image;// 分组图片
    public int picId;
    public int rssCount;// 订阅数量
    public int authorCount;// 作者数量
    public int noteCount;// 分组中的笔记数量

    public int isShow;
    public int isNotice;
    public boolean isLocal;
    public int sortOrder;// 排序
    public boolean isSelected;// 是否被选中

    public int count;
    public boolean isHidden;
    public long lastModified;

    public NoteLabel() {
        this.id = -1;
        this.sid = "";
        this.flag = 5;
        this.isSync = 0;
        this.labelName = "";
        this.image = "";
        this.rssCount = 0;
        this.authorCount = 0;
        this.noteCount = 0;
        this.picId = -1;
        this.isShow = 1;
        this.isNotice = 1;
        this.data = "";
        this.isLocal = false;
        this.sortOrder = 0;
        this.isSelected = false;
        this.count = 0;
        this.isHidden = false;
        this.lastModified = 0L;
    }

    /**
     * For rssCount 3 and authorCount 1 this returns {"rssCount":3,"authorCount":1}. toJson stores
     * that text as a string value, not as a nested object.
     */
    private String buildData() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("rssCount", rssCount);
            obj.put("authorCount", authorCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj.toString();
    }


    public final String toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", id);
            obj.put("sid", sid);
            obj.put("flag", flag);
            obj.put("isSync", isSync);
            obj.put("labelName", labelName);
            obj.put("image", image);
            obj.put("noteCount", noteCount);
            obj.put("picId", picId);
            obj.put("time", time);
            obj.put("type", type);
            obj.put("is_show", isShow);
            obj.put("is_notice", isNotice);
            // Overwrites the data field as a side effect, so each toJson call replaces whatever
            // data held with the two counts.
            this.data = this.buildData();
            obj.put("data", this.data);
            if (this.peoples != null)
                obj.put("peoples", peoples);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Reads the keys toJson writes, including is_show and is_notice. A missing key gives the
     * default shown on its line. A key that can't be read stops the parse there, and earlier
     * fields keep their new values.
     */
    public final void fromJson(String s) {
        if (!TextUtils.isEmpty(s))
            try {
                JSONObject j = new JSONObject(s);
                int i = j.has("id") ? j.getInt("id") : -1;
                id = i;
                s = j.has("sid") ? j.getString("sid") : "";
                sid = s;
                i = j.has("flag") ? j.getInt("flag") : 5;
                flag = i;
                i = j.has("isSync") ? j.getInt("isSync") : 0;
                isSync = i;
                s = j.has("labelName") ? j.getString("labelName") : "";
                labelName = s;
                s = j.has("image") ? j.getString("image") : "";
                image = s;
                i = j.has("noteCount") ? j.getInt("noteCount") : 0;
                noteCount = i;
                // A missing picId gives 0 here, while the constructor starts picId at -1.
                i = j.has("picId") ? j.getInt("picId") : 0;
                picId = i;

                long l = j.has("time") ? j.getLong("time") : 0L;
                time = l;
                i = j.has("type") ? j.getInt("type") : 0;
                type = i;
                // peoples becomes null when the key is absent. This matches toJson, which writes
                // peoples only when it is non-null.
                peoples = j.has("peoples") ? j.getJSONArray("peoples") : null;
                i = j.has("is_show") ? j.getInt("is_show") : 1;
                isShow = i;
                i = j.has("is_notice") ? j.getInt("is_notice") : 1;
                isNotice = i;
                s = j.has("data") ? j.getString("data") : "";
                data = s;
                // data is not null at this point, but the empty string from a missing key makes
                // new JSONObject throw. The inner catch then leaves rssCount and authorCount
                // unchanged and keeps the outer fields already read.
                if (data != null)
                    try {
                        JSONObject jsonobject = new JSONObject(data);
                        i = jsonobject.has("rssCount") ? jsonobject.getInt("rssCount") : 0;
                        rssCount = i;
                        i = jsonobject.has("authorCount") ? jsonobject.getInt("authorCount") : 0;
                        authorCount = i;
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
            } catch (Exception exception1) {
                exception1.printStackTrace();
            }

    }
}
