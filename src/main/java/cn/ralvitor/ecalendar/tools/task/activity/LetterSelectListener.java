/*
 * Scrolls the contact list of InviteMembersActivity to the section for a letter chosen from the
 * index; the star symbol jumps to the top.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.ui.contact.TextCallback;

final class LetterSelectListener implements TextCallback {
    final InviteMembersActivity activity;

    LetterSelectListener(InviteMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChosen(String text) {
        if ("★".equals(text)) {
            this.activity.contactListView.getWrappedList().setSelection(0);
            return;
        }
        // Only the first character is used, and -1 means no such section, so the list stays where
        // it is.
        int position = this.activity.contactAdapter.getPositionForSection((long) text.charAt(0));
        if (position != -1) {
            this.activity.contactListView.getWrappedList().setSelection(position);
        }
    }
}
