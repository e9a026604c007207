package cn.ralvitor.ecalendar.tools.task.activity;

/**
 * Reads the phone's address book (loadLocalContacts) off the main thread after the app's
 * contacts have been loaded.
 */
final class ContactSyncThread extends Thread {
    final InviteMembersActivity activity;

    ContactSyncThread(InviteMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.loadLocalContacts();
    }
}
