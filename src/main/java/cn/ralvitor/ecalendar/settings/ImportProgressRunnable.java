/*
 * Background step that shows the reading progress dialog through message 5 and then loads the
 * friend birthday list.
 */
package cn.ralvitor.ecalendar.settings;

final class ImportProgressRunnable implements Runnable {
    final ImportFaceBookBirthdayActivity activity;

    ImportProgressRunnable(ImportFaceBookBirthdayActivity importFaceBookBirthdayActivity) {
        this.activity = importFaceBookBirthdayActivity;
    }

    @Override
    public final void run() {
        this.activity.handler.sendEmptyMessage(5);
        this.activity.loadFriendBirthdays();
    }
}
