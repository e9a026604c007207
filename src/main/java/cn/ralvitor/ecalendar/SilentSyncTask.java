/*
 * Runs CalendarSyncHelper's sync of all accounts on an AsyncTask background thread with the
 * startup helper's context, returning null with no post-execute step.
 */
package cn.ralvitor.ecalendar;

import android.os.AsyncTask;

import cn.ralvitor.ecalendar.common.CalendarSyncHelper;

/** Runs the sync helper in the background. */
final class SilentSyncTask extends AsyncTask<Object, Object, Object> {
    final AppStartupHelper owner;

    SilentSyncTask(AppStartupHelper owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        new CalendarSyncHelper(this.owner.context).syncAllAccounts(this.owner.context);
        return null;
    }
}
