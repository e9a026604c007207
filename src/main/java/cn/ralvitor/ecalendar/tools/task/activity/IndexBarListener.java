/*
 * Scrolls the contact list to the section picked on the side index.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.ui.contact.TextCallback;

final class IndexBarListener implements TextCallback {
    final SelectLocalContactActivity activity;

    IndexBarListener(SelectLocalContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChosen(String s) {
        // This special entry jumps to the first row. Any other text looks up the section header of
        // its first character.
        if ("\u2605".equals(s)) {
            activity.contactList.getWrappedList().setSelection(0);
        } else {
            int position = activity.contactAdapter.getHeaderPosition((long) s.charAt(0));
            // -1 means no section exists for that letter, so the list stays where it is.
            if (position != -1)
                activity.contactList.getWrappedList().setSelection(position);
        }
    }
}
