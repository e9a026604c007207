/*
 * Loads stored contacts and invited phones on a background thread through the activity's static
 * helpers. Back on the main thread, it redraws the whole list if either contactsByTag or
 * invitedPhones has any entry, since both maps change which buttons a row shows and how tall its
 * panel is.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.os.AsyncTask;

final class LoadMembersTask extends AsyncTask<Void, Void, Void> {
    final MembersActivity activity;

    LoadMembersTask(MembersActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        MembersActivity.loadContactsFromDb(this.activity);
        MembersActivity.loadInvitedPhones(this.activity);
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (this.activity.invitedPhones.size() > 0 || this.activity.contactsByTag.size() > 0) {
            this.activity.contactAdapter.notifyDataSetChanged();
        }
    }
}
