package cn.ralvitor.ecalendar.bean;

/**
 * The almanac text of one day of a month.
 */
public class HuangLiItemBean {
    private final int day;
    private final String value;

    public HuangLiItemBean(int day, String value) {
        this.day = day;
        this.value = value;
    }

    public int getDay() {
        return day;
    }

    public String getValue() {
        return value;
    }
}
