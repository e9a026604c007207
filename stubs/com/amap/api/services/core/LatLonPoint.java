// Stand-in for the AMap search SDK's LatLonPoint (com.amap.api.services, not served). The stand-in
// search never makes one.
package com.amap.api.services.core;

public class LatLonPoint {
    public double getLatitude() {
        return 0;
    }

    public double getLongitude() {
        return 0;
    }
}
