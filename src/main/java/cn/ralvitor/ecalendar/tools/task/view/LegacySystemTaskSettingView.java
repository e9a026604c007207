package cn.ralvitor.ecalendar.tools.task.view;

import android.content.Context;
import android.net.Uri;

import cn.ralvitor.ecalendar.tools.systemcalendar.under4.CalendarsColumns;

/**
 * The device-calendar settings before Ice Cream Sandwich, on the old calendars URI. Its host
 * pauses, resumes and releases it with the screen.
 */
public class LegacySystemTaskSettingView extends SystemTaskSettingView {
    private boolean paused;

    public LegacySystemTaskSettingView(Context context, boolean isGoogle) {
        super(context, isGoogle);
    }

    @Override
    Uri calendarsUri() {
        return CalendarsColumns.CALENDARS_URI;
    }

    public final void pause() {
        paused = true;
    }

    /** Back on screen: reread the calendars, which may have changed meanwhile. */
    public final void resume() {
        if (paused) {
            paused = false;
            refresh();
        }
    }

    public final void notifyDataChanged() {
        invalidate();
    }

    public final void release() {
        removeAllViews();
    }
}
