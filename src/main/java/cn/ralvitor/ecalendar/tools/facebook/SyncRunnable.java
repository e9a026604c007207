/*
 * Runs the Facebook share login with the activity's static token, uid and name and reports through
 * LoginCallbackImpl to the activity's handler; startSyncThread runs it on a new thread.
 */
package cn.ralvitor.ecalendar.tools.facebook;

import cn.ralvitor.ecalendar.tools.share.ShareUtils;

final class SyncRunnable implements Runnable {
    final OauthFaceBookActivity activity;

    SyncRunnable(OauthFaceBookActivity activity) {
        this.activity = activity;
    }

    @Override public final void run() {
        ShareUtils.shareToFacebook(activity.appContext, OauthFaceBookActivity.oauthToken,
            OauthFaceBookActivity.oauthUid, OauthFaceBookActivity.oauthName, new LoginCallbackImpl(this));
    }
}
