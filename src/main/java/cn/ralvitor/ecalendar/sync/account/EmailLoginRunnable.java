/*
 * Defers a call to the email login activity's addAccountTextWatcher until this Runnable is run.
 */
package cn.ralvitor.ecalendar.sync.account;

final class EmailLoginRunnable implements Runnable {
  final EmailLoginActivity activity;

  EmailLoginRunnable(EmailLoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.addAccountTextWatcher();
  }
}
