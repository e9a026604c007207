/*
 * Gson round trip: subclasses serialize themselves to a JSON string, and JSON text is parsed into
 * a CacheableBean subtype.
 */
package cn.ralvitor.ecalendar.bean.gson;

import cn.ralvitor.ecalendar.bean.CacheableBean;

import com.google.gson.Gson;

public class BaseGsonBean {
    public String beanToGson() {
        String gsonString = new Gson().toJson(this);
        // A null result or the literal "null" becomes an empty string.
        if (gsonString == null || gsonString.equals("null"))
            gsonString = "";
        return gsonString;
    }

    public static <T extends CacheableBean> T gsonToBean(String gsonString, Class<T> bean) {
        return new Gson().fromJson(gsonString, bean);
    }
}
