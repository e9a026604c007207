/*
 * Runs on the activity's handler 300 ms after onCreate to attach the account field's own text
 * watcher.
 */
package cn.ralvitor.ecalendar.sync.preferences;

final class AccountWatcherTask implements Runnable {
    final EmailRegistActivity activity;

    AccountWatcherTask(EmailRegistActivity a) {
        activity = a;
    }

    @Override
    public final void run() {
        activity.attachAccountWatcher();
    }
}
