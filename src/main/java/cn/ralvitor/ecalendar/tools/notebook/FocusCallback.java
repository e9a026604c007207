/*
 * When scrolling of the note stops, takes focus away from the content editor and passes the final
 * offset y to AddEditNoteActivity.onContentScrolled.
 */
package cn.ralvitor.ecalendar.tools.notebook;

final class FocusCallback  implements ScrollStopListener
{
	final AddEditNoteActivity activity;

    FocusCallback(AddEditNoteActivity noteActivity)
    {
        activity = noteActivity;
    }

    @Override
    public final void onScrollStopped(int y)
    {
        activity.contentEdit.setFocusableInTouchMode(false);
        activity.contentEdit.clearFocus();
        AddEditNoteActivity.onContentScrolled(activity, y);
    }
}
