/*
 * loadContactsFromDb runs inside start on the calling thread, right after the thread starts, since
 * run is not overridden.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

final class ContactLoadThread extends Thread {
    final InviteMembersActivity activity;

    ContactLoadThread(InviteMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final synchronized void start() {
        super.start();
        this.activity.loadContactsFromDb();
    }
}
