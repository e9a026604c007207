/*
 * Receives a successful fix from LocationHelper; the first argument passed is the district name.
 */
package cn.ralvitor.ecalendar.manager;

public interface LocationCallback {
    /**
     * 定位成功的回调函数
     */
    public void onLocated(String city, String lat, String lon,String adcode);
}
