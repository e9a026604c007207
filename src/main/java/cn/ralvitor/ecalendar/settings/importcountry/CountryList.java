package cn.ralvitor.ecalendar.settings.importcountry;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The holiday country list, kept in the data cache as a JSON array under "CountryList".
 */
public final class CountryList {
    public ArrayList<CountryItem> items = new ArrayList<CountryItem>();

    public final String getCacheKey() {
        return "CountryList";
    }

    /** Reads a JSON array of items; text that is not such an array leaves the list empty. */
    public final void parse(String text) {
        items.clear();
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                if (json != null) {
                    items.add(CountryItem.fromJson(json));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
