package cn.ralvitor.ecalendar.settings.importcountry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One country of the holiday country list: its key (the holidays table's key), name, list
 * version and the URL of its holiday file. unused marks an item whose holidays must be
 * downloaded again.
 */
public final class CountryItem {
    public String key = "";
    public String name = "";
    public String version = "";
    public String source = "";
    public boolean unused = false;

    static CountryItem fromJson(JSONObject json) {
        CountryItem item = new CountryItem();
        item.key = json.optString("key", "");
        item.name = json.optString("name", "");
        item.version = json.optString("version", "");
        item.source = json.optString("url", "");
        return item;
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("key", key);
        json.put("name", name);
        json.put("version", version);
        json.put("url", source);
        return json;
    }
}
