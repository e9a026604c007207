/*
 * Status response listing sync entries, each with a creator uid, an activeId kept as a string, and
 * a number, along with next and timestamp.
 */
package cn.ralvitor.ecalendar.bean.gson;

import java.util.ArrayList;

public class RemarkSyncResponseBean extends RespStatusResultBean {

    public Data data = new Data();

    public static class Data{
        public int next = 0;
        public long timestamp = 0;
        public ArrayList<RemarkSyncData> list = new ArrayList<>();
    }

    public static class RemarkSyncData{
        public long createUid;
        public String activeId;
        public int number;
    }


}
