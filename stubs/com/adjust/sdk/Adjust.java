// Stand-in for the Adjust SDK (attribution analytics, not served): does nothing.
package com.adjust.sdk;

public final class Adjust {
    public static void onResume() {
    }

    public static void onPause() {
    }
}
