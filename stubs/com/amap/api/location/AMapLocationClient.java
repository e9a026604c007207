// Stand-in for the AMap location SDK's client (com.amap.api.location, not served): it hands on to
// Android's LocationManager (the last known fix, else location updates from the first enabled
// provider), fills the address fields through Geocoder where asked, and delivers an AMapLocation
// on the main thread. Without permission or an enabled provider it delivers an error code.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private android.location.LocationListener updates;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            List<String> providers = manager.getProviders(true);
            Location last = null;
            for (String provider : providers) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (last == null || l.getTime() > last.getTime())) {
                    last = l;
                }
            }
            if (last != null) {
                deliver(last);
                if (option.isOnceLocation()) {
                    return;
                }
            }
            String provider = pickProvider(providers);
            if (provider == null) {
                if (last == null) {
                    fail(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "no location provider enabled");
                }
                return;
            }
            stopLocation();
            updates = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (option.isOnceLocation()) {
                        stopLocation();
                    }
                    deliver(location);
                }
            };
            manager.requestLocationUpdates(provider, option.getInterval(), 0f, updates, Looper.getMainLooper());
        } catch (SecurityException e) {
            fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "missing location permission");
        }
    }

    public void stopLocation() {
        if (updates != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(updates);
            updates = null;
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private String pickProvider(List<String> enabled) {
        String[] order = option.getLocationMode() == AMapLocationClientOption.AMapLocationMode.Device_Sensors
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER, LocationManager.PASSIVE_PROVIDER};
        for (String p : order) {
            if (enabled.contains(p)) {
                return p;
            }
        }
        return null;
    }

    private void deliver(Location location) {
        final AMapLocation result = new AMapLocation(location);
        // When an address is asked for but no Geocoder is present, this stub delivers the fix with
        // empty address fields, unlike AMap, which does not rely on Android's Geocoder for them.
        if (!option.isNeedAddress() || !Geocoder.isPresent()) {
            post(result);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Address> found = new Geocoder(context).getFromLocation(result.getLatitude(), result.getLongitude(), 1);
                    if (found != null && !found.isEmpty()) {
                        Address a = found.get(0);
                        result.country = a.getCountryName() != null ? a.getCountryName() : "";
                        result.province = a.getAdminArea() != null ? a.getAdminArea() : "";
                        result.city = a.getLocality() != null ? a.getLocality() : result.province;
                        result.district = a.getSubLocality() != null ? a.getSubLocality() : "";
                        result.address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : "";
                    }
                } catch (Exception e) {
                    // the fix is delivered without address fields
                }
                post(result);
            }
        }, "AMapLocationClient-geocode").start();
    }

    private void fail(int code, String info) {
        AMapLocation result = new AMapLocation("none");
        result.setErrorCode(code);
        result.setErrorInfo(info);
        post(result);
    }

    private void post(final AMapLocation result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(result);
                }
            }
        });
    }
}
