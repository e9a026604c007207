/*
 * Reacts when an adapter row reports a deleted contact. The row is removed from the contact table,
 * whichever of the search and contact adapters exist are told to redraw, and the fragment's side
 * bar, list and count footer are refreshed.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.manager.db.DatabaseHelper;
import cn.ralvitor.ecalendar.manager.db.ContactTable;

final class ContactChangeListener implements OnContactDeletedListener {
    final ContactFragment fragment;

    ContactChangeListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onContactDeleted(ContactBean bean) {
        SQLiteDatabase database = DatabaseHelper.getInstance(fragment.context).getWritableDatabase();
        ContactTable.deleteContact(database, bean);
        // Either adapter may still be null, since the search adapter is only built on the first
        // search.
        if (fragment.searchAdapter != null) {
            fragment.searchAdapter.notifyDataSetChanged();
        }
        if (fragment.contactAdapter != null) {
            fragment.contactAdapter.notifyDataSetChanged();
        }
        fragment.refreshViews();
        // refreshViews leaves an empty footer INVISIBLE; this switches it to GONE, so it takes no
        // space, with the text "0".
        if (fragment.contactKeys.size() == 0) {
            fragment.countView.setText("0");
            fragment.countView.setVisibility(View.GONE);
        }
    }
}
