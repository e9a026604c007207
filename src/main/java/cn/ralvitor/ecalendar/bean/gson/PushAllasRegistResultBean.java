/*
 * Status response whose data carries a single alias string, "" unless the response sets it.
 */
package cn.ralvitor.ecalendar.bean.gson;

public class PushAllasRegistResultBean extends RespStatusResultBean {
    public Alias data;

    public static class Alias {
        public String alias_gt = "";
    }
}
