// Stand-in for the splash-ad SDK's listener (com.sdk.splash, not served).
package com.sdk.splash;

public interface SplashAdListener {
    void onShow(SplashAd ad);

    void onClose(SplashAd ad);

    void onRequest();
}
