/*
 * Implements ContactListListener for the invite screen and keeps a reference to that activity; it
 * declares no methods of its own.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.ui.contact.ContactListListener;

final class ContactSelectListener implements ContactListListener {
    final InviteMembersActivity activity;

    ContactSelectListener(InviteMembersActivity inviteMembersActivity) {
        this.activity = inviteMembersActivity;
    }
}
