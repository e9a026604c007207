/*
 * Mirrors the server's synced contact list into the local contact table when a sync_down response
 * arrives. The work is done in onSuccess; handleStatus only defers to the superclass.
 */
package cn.ralvitor.ecalendar.social;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.bean.gson.RecentContactResponseBean;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.manager.StatusResultListener;
import cn.ralvitor.ecalendar.manager.db.ContactTable;
import cn.ralvitor.ecalendar.manager.db.DatabaseHelper;
import cn.ralvitor.eloader.LoadError;

import java.util.ArrayList;

final class SyncDownToDbCallback extends StatusResultListener {
    final ContactSyncManager manager;
    final Context context;

    SyncDownToDbCallback(ContactSyncManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }


    @Override
    public final void onSuccess(RespStatusResultBean loadInfo) {
        RecentContactResponseBean remoteContacts = (RecentContactResponseBean) loadInfo;
        // The writable database is opened before the status check, even for statuses that leave
        // the table unchanged.
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        // Status 1000 with items replaces the table, and 1000 with no items or status 1020 clears
        // it. Any other status leaves it as it was.
        if (remoteContacts.status == 1000) {
            if (remoteContacts.data != null && remoteContacts.data.sync != null && remoteContacts.data.sync.synced != null
                    && remoteContacts.data.sync.synced.size() != 0) {
                ArrayList<RecentContactResponseBean.RecentContactItem> recentItems = remoteContacts.data.sync.synced;
                // The shared remarkNameMap is cleared before the items are converted.
                ContactUtils.remarkNameMap.clear();
                ArrayList<ContactBean> contactBeans = new ArrayList<>();
                // Walks the list from the end, so beans are inserted in reverse server order: [A,
                // B, C] becomes [C, B, A].
                for (int i = recentItems.size() - 1; i >= 0; i--) {
                    RecentContactResponseBean.RecentContactItem item = recentItems.get(i);
                    ContactBean contactBean = ContactUtils.fromRecentItem(context, item);
                    contactBeans.add(contactBean);
                }
                // Delete then insert replaces the whole table. Conversion finishes first, so the
                // old rows stay until the new list is fully built.
                ContactTable.deleteAllContacts(db);
                ContactTable.insertContacts(db, contactBeans);
            } else {
                ContactTable.deleteAllContacts(db);
            }
        } else if (remoteContacts.status == 1020) {
            ContactTable.deleteAllContacts(db);
        }
    }


    @Override
    public final void handleStatus(RespStatusResultBean result) {
        super.handleStatus(result);
    }

    @Override
    public final void onError(LoadError error) {
    }
}
