package cn.ralvitor.ecalendar.manager;

/**
 * onLocationFailed fires only for a nonzero AMap error code, never for a null result.
 */
public interface LocationListener {
    void onLocationSucceeded(String address, String cityInfo, String lat, String lon,String adcode);

    void onLocationFailed();
}
