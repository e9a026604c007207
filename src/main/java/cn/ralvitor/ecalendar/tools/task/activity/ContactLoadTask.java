package cn.ralvitor.ecalendar.tools.task.activity;

import android.os.AsyncTask;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.common.contact.FirstCharComparator;

import java.util.ArrayList;
import java.util.Collections;

final class ContactLoadTask extends AsyncTask {
    final SelectLocalContactActivity activity;

    ContactLoadTask(SelectLocalContactActivity selectlocalcontactactivity) {
        super();
        activity = selectlocalcontactactivity;
    }

    @Override
    protected Object doInBackground(Object aobj[]) {
        // Runs off the main thread. An empty result still sends 201 for the permission dialog, and
        // the task goes on.
        ArrayList arraylist = ContactUtils.loadLocalContacts(activity.activity, activity.phoneList, !activity.showSelf);
        if (arraylist.size() == 0)
            activity.handler.sendEmptyMessage(201);
        for (ContactBean contactbean : (ArrayList<ContactBean>) arraylist) {
            // Selected contacts get status 1, and the reloaded bean replaces the map entry; others
            // found in initialContacts get status 2.
            if (activity.selectedContacts.containsKey(contactbean.getUniTag())) {
                contactbean.status = 1;
                activity.selectedContacts.put(contactbean.getUniTag(), contactbean);
                continue;
            }
            // already in the initial list
            if (activity.initialContacts.containsKey(contactbean.getUniTag()))
                contactbean.status = 2;
        }

        // The list is sorted before the shared list is replaced, and ContactUtils.removeSelf then
        // runs on the new contents.
        Collections.sort(arraylist, new FirstCharComparator());
        activity.contacts.clear();
        activity.contacts.addAll(arraylist);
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
                activity.bottomBar.setVisibility(0);
                for (ContactBean contactbean : activity.selectedContacts.values()) {
                    activity.addSelectedView(contactbean, true);
                }
            } else {
                activity.bottomBar.setVisibility(8);
            }
        SelectLocalContactActivity.refreshDoneButton(activity);
        if (activity.contacts.size() == 0) {
            activity.emptyView.setVisibility(0);
        } else {
            activity.emptyView.setVisibility(8);
            activity.showContacts();
        }
        // Statuses for the first rows are requested one second later through message 101.
        activity.handler.sendEmptyMessageDelayed(101, 1000L);
        activity.refreshLayout.setRefreshing(false);
    }
}
