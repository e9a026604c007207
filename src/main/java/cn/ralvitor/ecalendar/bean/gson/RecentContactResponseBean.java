/*
 * Status response that nests the recent contacts under data.sync.synced. Every level starts as a
 * non-null instance, so the list stays readable when a key is absent from the JSON.
 */
package cn.ralvitor.ecalendar.bean.gson;

import java.util.ArrayList;

public class RecentContactResponseBean extends RespStatusResultBean {

    public Data data = new Data();

    public static class Data{
        public Sync sync = new Sync();
    }

    public static class Sync{
        public ArrayList<RecentContactItem> synced = new ArrayList<>();
    }

    /**
     * String fields default to "" and the long fields to 0 when the response leaves them out.
     */
    public static class RecentContactItem {
        public String source = "";
        public String open_id = "";
        public String area_code = "";
        public String name = "";
        public String tel = "";
        public String remark_name = "";
        public long link_uid;
        public String avatar = "";
        public long frequency;
    }

    public static class NextInfo {
        long data_max_tx;
        long data_min_tx;
    }
}
