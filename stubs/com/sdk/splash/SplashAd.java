// Stand-in for the splash-ad SDK's ad (com.sdk.splash, not served): there is never an ad.
package com.sdk.splash;

public final class SplashAd {
}
