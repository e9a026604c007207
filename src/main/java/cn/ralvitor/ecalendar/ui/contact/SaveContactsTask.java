/*
 * Runs as an AsyncTask whose doInBackground inserts each ContactBean of activity.localContacts
 * through ContactTable.insertContact, then clears that same list and returns null.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.os.AsyncTask;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.manager.db.ContactTable;
import cn.ralvitor.ecalendar.manager.db.DatabaseHelper;

import java.util.List;

/**
 * Saves the activity's pending local contacts into the app contact table off the UI thread.
 */
final class SaveContactsTask extends AsyncTask<Object, Object, Object> {

	final GroupDetailActivity activity;
	
	SaveContactsTask(GroupDetailActivity activity) {
		this.activity = activity;
	}
	
    @Override
    protected Object doInBackground(Object... params) {
        final List<ContactBean> operations = activity.localContacts;
        for (ContactBean contact : operations) {
            // The database is fetched from DatabaseHelper.getInstance for each contact.
            ContactTable.insertContact(DatabaseHelper.getInstance(activity.context).getDatabase(), contact);
        }
        // Cleared only after the loop, so if an insert throws, the list keeps every contact.
        activity.localContacts.clear();
        return null;
    }

}
