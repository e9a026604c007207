/*
 * Loads device contacts in the background and checks each one against the activity's selected and
 * initial maps. It then sorts them and replaces activity.contacts. Back on the main thread, it
 * refreshes the side index, the selected bar, the done button and the list. doInBackground writes
 * the shared contacts list and selectedContacts map, and onPostExecute reads both after it. The
 * task ends by scheduling message 101 one second later so the handler requests statuses for the
 * first rows.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.os.AsyncTask;
import android.view.View;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.common.contact.FirstCharComparator;

import java.util.ArrayList;
import java.util.Collections;

final class ContactLoadTask extends AsyncTask {
    final SelectLocalContactActivity activity;

    ContactLoadTask(SelectLocalContactActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object params[]) {
        ArrayList loaded = ContactUtils.loadLocalContacts(activity.activity, activity.phoneList, !activity.showSelf);
        // An empty result posts 201 at once so the handler shows the permission dialog. The task
        // still continues and leaves activity.contacts empty.
        if (loaded.size() == 0)
            activity.handler.sendEmptyMessage(201);
        for (ContactBean contact : (ArrayList<ContactBean>) loaded) {
            // A contact that is already selected gets status 1 and replaces the stored map entry,
            // so the map holds the freshly loaded object the list displays.
            if (activity.selectedContacts.containsKey(contact.getUniTag())) {
                contact.status = 1;
                activity.selectedContacts.put(contact.getUniTag(), contact);
                continue;
            }
            // already in the initial list
            if (activity.initialContacts.containsKey(contact.getUniTag()))
                contact.status = 2;
        }

        Collections.sort(loaded, new FirstCharComparator());
        activity.contacts.clear();
        activity.contacts.addAll(loaded);
        ContactUtils.removeSelf(activity.appContext, activity.contacts);
        return null;
    }

    @Override
    protected void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        activity.sideBar.letters.clear();
        activity.sideBar.letters.addAll(activity.phoneList);
        // The selected bar is rebuilt only when refreshLayout.isRefreshing() is false.
        if (!activity.refreshLayout.isRefreshing())
            if (activity.selectedContacts.values().size() > 0) {
                activity.bottomBar.setVisibility(View.VISIBLE);
                for (ContactBean contact : activity.selectedContacts.values()) {
                    activity.addSelectedView(contact, true);
                }
            } else {
                activity.bottomBar.setVisibility(View.GONE);
            }
        SelectLocalContactActivity.refreshDoneButton(activity);
        if (activity.contacts.size() == 0) {
            activity.emptyView.setVisibility(View.VISIBLE);
        } else {
            activity.emptyView.setVisibility(View.GONE);
            activity.showContacts();
        }
        activity.handler.sendEmptyMessageDelayed(101, 1000L);
        // Stops the refresh spinner last, so the isRefreshing check above still saw the state the
        // load started under.
        activity.refreshLayout.setRefreshing(false);
    }
}
