/*
 * Launches activity.launchIntent and then finishes the proxy activity; a failed launch is only
 * logged, so the proxy closes whether or not the target started.
 */
package cn.ralvitor.ecalendar.settings;

import cn.ralvitor.ecalendar.common.MLog;

final class StartProxyRunnable implements Runnable {
    final ThirdPartyProxyActivity activity;

    StartProxyRunnable(ThirdPartyProxyActivity thirdPartyProxyActivity) {
        activity = thirdPartyProxyActivity;
    }

    @Override
    public final void run() {
        try {
            activity.startActivity(activity.launchIntent);
        } catch (Exception e) {
            MLog.e("ThirdPartyProxyActivity", e.getMessage());
        }
        activity.finish();
    }
}
