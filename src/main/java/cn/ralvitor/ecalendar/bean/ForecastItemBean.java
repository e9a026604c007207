package cn.ralvitor.ecalendar.bean;

/**
 * One row of a sync reply or of the local sync queue.
 */
public class ForecastItemBean {
    public String sid = "";
    public String localId = "";
    public String creatorUid = "";
    public String action = "";
    public String actTime = "";
    public String type = "";
    public String catSid = "";
    public String subCatId = "";
    public String content = "";
    public String selfJson = "";
    public String extendJson = "";
    public boolean coFlag;
    public long tx;
    public long lastUpdateTime;
    public long createTime;
    public int formatVersionCode = 40;
}
