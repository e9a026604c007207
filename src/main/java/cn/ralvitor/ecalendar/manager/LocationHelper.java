/*
 * Singleton wrapper around the AMap location client that requests single fixes and passes each
 * result to one LocationCallback or one LocationListener. Registering either one clears both
 * before storing the new one and starting location, so only the latest registrant hears the
 * result. onLocationChanged copies a successful fix into package-visible fields and sends message
 * 1 to LocationHandler, which reads those fields to save and report them; failures go straight to
 * the listener. destroy stops the client and clears the singleton, so the next getInstance builds
 * a new one.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.MLog;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public final class LocationHelper implements AMapLocationListener {
    private static LocationHelper instance = null;

    Context context;
    LocationCallback callback = null;
    LocationListener listener = null;

    private AMapLocationClientOption clientOption;

    String longitude = "";
    String latitude = "";
    String district = "";
    String address;
    String cityInfo;
    String adCode = "";

    private AMapLocationClient locationClient;
    Handler handler = new LocationHandler(this);

    private LocationHelper(Context context) {
        // Holding the application context instead of the passed one keeps this long-lived
        // singleton from referencing a short-lived context such as an activity.
        this.context = context.getApplicationContext();
        locationClient = new AMapLocationClient(this.context);
        clientOption = new AMapLocationClientOption();
        // In once-location mode the client delivers one fix per startLocation call, so each
        // setCallback or setListener starts a new request.
        clientOption.setOnceLocation(true);
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        clientOption.setNeedAddress(true);
        clientOption.setOnceLocation(true);
        clientOption.setWifiActiveScan(false);
        clientOption.setMockEnable(false);
        clientOption.setInterval(2000);
        locationClient.setLocationListener(this);
        locationClient.setLocationOption(clientOption);// 设置定位参数
    }

    /**
     * Lazily creates the singleton without synchronization; the context argument is used only on
     * the first call after startup or after destroy.
     */
    public static LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    public final void setCallback(LocationCallback callback) {
        MLog.i(null, false, locationClient == null);
        clearCallbacks();
        this.callback = callback;
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    public final void setListener(LocationListener listener) {
        MLog.i(null, false, locationClient == null);
        clearCallbacks();
        this.listener = listener;
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    /**
     * After destroy, a reference held elsewhere still accepts setCallback or setListener, but
     * because the client is null no location is started.
     */
    public final void destroy() {
        MLog.i(locationClient == null);
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        clearCallbacks();
        locationClient = null;
        instance = null;
    }

    private void clearCallbacks() {
        callback = null;
        listener = null;
    }

    @Override
    public final void onLocationChanged(AMapLocation amapLocation) {
        MLog.i("LocationUtils " + (amapLocation != null ? amapLocation.toString() : "AMapLocation NULL"));
        if (amapLocation != null) {
            amapLocation.getCountry();
        }
        // This call runs on every delivery, including null and failed ones.
        CalendarUtils.onLocationUpdate();
        if (amapLocation != null) {
            // An error code of 0 means success in the AMap SDK; the fields are only overwritten in
            // that case.
            if (amapLocation.getErrorCode() == 0) {
                longitude = String.valueOf(amapLocation.getLongitude());
                latitude = String.valueOf(amapLocation.getLatitude());
                district = amapLocation.getDistrict();
                adCode = amapLocation.getAdCode();

                StringBuilder sb = new StringBuilder();
                // cityInfo is "city,province" followed directly by the country; when city equals
                // province the district replaces the city, e.g. district "Pudong", city and
                // province "Shanghai", country "China" give "Pudong,ShanghaiChina".
                if (amapLocation.getCity().equals(amapLocation.getProvince()))
                    sb.append(amapLocation.getDistrict()).append(",");
                else sb.append(amapLocation.getCity()).append(",");
                sb.append(amapLocation.getProvince()).append(amapLocation.getCountry());

                address = amapLocation.getAddress();
                cityInfo = sb.toString();

                // Every occurrence of 区 and 县 is removed from the district, after cityInfo is
                // built, so cityInfo and address keep them.
                if (!TextUtils.isEmpty(district)) {
                    district = district.replace("区", "").replace("县", "");
                }
                // Reporting goes through the handler, so the callbacks run on the looper thread
                // the handler was created on, after all the fields above are set.
                handler.sendEmptyMessage(1);
            } else {
                // Failures reach the listener directly, not through the handler, and the
                // LocationCallback is not told.
                if (listener != null) listener.onLocationFailed();
                MLog.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo() + ", locationDetail:" + amapLocation.getLocationDetail());
            }
        }
    }
}
