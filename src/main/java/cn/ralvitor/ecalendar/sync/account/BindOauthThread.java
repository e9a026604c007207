/*
 * Runs the third-party bind call on a worker thread, reads all its inputs from the activity's
 * fields and stores the result back in userBean.
 */
package cn.ralvitor.ecalendar.sync.account;

final class BindOauthThread extends Thread {
  final BindOauthActivity bindOauthActivity;

  BindOauthThread(BindOauthActivity bindOauthActivity) {
    this.bindOauthActivity = bindOauthActivity;
  }

  @Override public final void run() {
    bindOauthActivity.isBinding = true;
    bindOauthActivity.userBean = bindOauthActivity.loginManager.bindThirdParty(bindOauthActivity.oauthType, bindOauthActivity.uid,
        bindOauthActivity.token, bindOauthActivity.account, bindOauthActivity.password, bindOauthActivity.accessToken,
        bindOauthActivity.etouchUid, bindOauthActivity.secret);
    // Message 5 is sent only after userBean is assigned, so the handler reads the finished result;
    // isBinding is not reset here.
    bindOauthActivity.handler.sendEmptyMessage(5);
  }
}
