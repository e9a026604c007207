package cn.ralvitor.ecalendar;

import com.sdk.splash.SplashAd;
import com.sdk.splash.SplashAdListener;

final class SplashListener implements SplashAdListener {
    final SplashActivity activity;

    SplashListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShow(SplashAd ad) {
    }

    @Override
    public final void onClose(SplashAd ad) {
        // The main screen opens only once the activity is created. The splash is finished either
        // way.
        if (activity.isCreated) {
            activity.enterMainScreen();
        }
        activity.finishSplash();
    }

    @Override
    public final void onRequest() {
    }
}
