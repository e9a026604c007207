// Stand-in for Google Play services' GooglePlayServicesUtil (not served as a jar): Play services
// are never there.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }
}
