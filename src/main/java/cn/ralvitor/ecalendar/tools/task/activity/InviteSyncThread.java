/*
 * Thread whose start() first starts it and then calls loadContactsFromDb on the calling thread,
 * since that call sits in start itself rather than in run.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

final class InviteSyncThread extends Thread {
    final InviteMembersActivity activity;

    InviteSyncThread(InviteMembersActivity inviteMembersActivity) {
        this.activity = inviteMembersActivity;
    }

    @Override
    public final synchronized void start() {
        super.start();
        this.activity.loadContactsFromDb();
    }
}
