/*
 * Cached snapshot of contacts and indirect entries, together with a version code and a timestamp.
 */
package cn.ralvitor.ecalendar.bean.gson;

import java.util.ArrayList;

public class CacheContactInfo {
    public int versionCode;
    public long cacheTimeStamp = 0;
    public ArrayList<ContactBean> contacts;
    public ArrayList<String> indirect;

    /**
     * Both lists start non-null; this returns false once either of them has been set to null.
     */
    public boolean isCurrentLegal() {
        return contacts != null && indirect != null;
    }

    public CacheContactInfo() {
        contacts = new ArrayList<>();
        indirect = new ArrayList<>();
    }
}
