// Stand-in for the splash-ad SDK's ad (com.sdk.splash, not served): there is never an ad; one
// asked for fails at once (closes) so the splash goes on.
package com.sdk.splash;

public final class SplashAd {
    public SplashAd(SplashAdListener listener) {
        listener.onClose(this);
    }
}
