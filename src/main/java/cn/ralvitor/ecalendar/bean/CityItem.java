package cn.ralvitor.ecalendar.bean;

/**
 * A weather city: its key and names, the last weather summary, and list state.
 */
public class CityItem {
    public String key = "";
    public String name = "";
    public String city = "";
    public String tag = "";
    public long updateTime;
    public String tianqi = "";
    public String icon = "";
    public String high = "";
    public String low = "";
    public String wendu = "";
    public boolean loading;
}
