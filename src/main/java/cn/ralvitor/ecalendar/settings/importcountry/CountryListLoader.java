package cn.ralvitor.ecalendar.settings.importcountry;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.manager.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Hashtable;

/**
 * Fetches the holiday country list from the server ({status, desc, data: [items]}, status 1000
 * ok) and keeps it in the data cache.
 */
final class CountryListLoader {
    static final String LIST_URL = "http://utilsvc.calendar.example/horoscope/cq_festival/country_list";

    private final Context context;

    CountryListLoader(Context context) {
        this.context = context;
    }

    /** Returns the list, or null when the request or its reply fails. */
    final CountryList fetch(Hashtable<String, String> params) {
        if (params == null) {
            params = new Hashtable<String, String>();
        }
        try {
            String result = NetworkUtils.getInstance().httpGet(LIST_URL, params);
            if (TextUtils.isEmpty(result)) {
                return null;
            }
            JSONObject json = new JSONObject(result);
            JSONArray data = json.optJSONArray("data");
            if (json.optInt("status") != 1000 || data == null) {
                return null;
            }
            CountryList list = new CountryList();
            list.parse(data.toString());
            CountryCacheHelper.getInstance(context).startCacheSave(list);
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
