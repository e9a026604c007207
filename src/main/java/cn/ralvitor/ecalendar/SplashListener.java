/*
 * Ends the splash screen when either the splash animation finishes or the ad closes. Both paths
 * run onClose, which opens the main screen only if the activity has finished creation and then
 * always finishes the splash activity. Show and request callbacks do nothing.
 */
package cn.ralvitor.ecalendar;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.sdk.splash.SplashAd;
import com.sdk.splash.SplashAdListener;

final class SplashListener extends AnimatorListenerAdapter implements SplashAdListener {
    final SplashActivity activity;

    SplashListener(SplashActivity activity) {
        this.activity = activity;
    }

    /** The splash fade has ended: hand over as when the ad closes. */
    @Override
    public final void onAnimationEnd(Animator animation) {
        onClose(null);
    }

    @Override
    public final void onShow(SplashAd ad) {
    }

    @Override
    public final void onClose(SplashAd ad) {
        // If creation has not completed, the splash screen just finishes without entering the main
        // screen.
        if (activity.isCreated) {
            activity.enterMainScreen();
        }
        activity.finish();
    }

    @Override
    public final void onRequest() {
    }
}
