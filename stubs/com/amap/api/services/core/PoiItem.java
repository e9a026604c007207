// Stand-in for the AMap search SDK's PoiItem (com.amap.api.services, not served). The stand-in
// search never finds one; the getters are what the result list reads.
package com.amap.api.services.core;

public class PoiItem {
    public LatLonPoint getLatLonPoint() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public String getSnippet() {
        return null;
    }

    public String getAdName() {
        return null;
    }

    public String getCityName() {
        return null;
    }
}
