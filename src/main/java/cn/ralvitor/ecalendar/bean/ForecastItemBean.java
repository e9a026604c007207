package cn.ralvitor.ecalendar.bean;

/**
 * One row of a sync reply or of the local sync queue.
 */
public class ForecastItemBean {
    public String id = "";
    public String uid = "";
    public String uuid = "";
    public String sid = "";
    public String localId = "";
    public String creatorUid = "";
    public String act = "";
    public String action = "";
    public String actTime = "";
    public String type = "";
    public String catId = "";
    public String catSid = "";
    public String subCatId = "";
    public String content = "";
    public String selfJson = "";
    public String extendJson = "";
    public boolean coFlag;
    public long tx;
    public long txTime;
    public long lastUpdateTime;
    public long createTime;
    public int formatVersionCode = 40;
}
