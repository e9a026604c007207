/*
 * Holds one search result place; the constructor sets all four fields from its arguments, so the
 * "" defaults are overwritten, even by null arguments.
 */
package cn.ralvitor.ecalendar.bean;

/**
 * A place found by the location search.
 */
public class PoiBean {
    public String address = "";
    public String region = "";
    public double latitude;
    public double longitude;

    public PoiBean(String address, String region, double latitude, double longitude) {
        this.address = address;
        this.region = region;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
