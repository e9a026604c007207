/*
 * These tests run the contact screen against the ServerRule fake server and its local database.
 * One adds a contact through ContactSyncManager, pulls to refresh until the fragment's contactMap
 * holds it, and renames it from its row. It then refreshes again to read the name back from the
 * server. The other fills the contact table directly and types into and clears the search box to
 * check the results list's visibility.
 */
package cn.ralvitor.ecalendar.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.manager.db.ContactTable;
import cn.ralvitor.ecalendar.manager.db.DatabaseHelper;
import cn.ralvitor.ecalendar.social.ContactOperationListener;
import cn.ralvitor.ecalendar.social.ContactSyncManager;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ServerRule;

/** A contact added to the account comes into the contact list when it is pulled to refresh; renamed from its row, the new name is on the server. */
@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void addedContactIsListedAfterRefresh() throws Exception {
        ServerRule.signIn("fb-8");
        ContactActivity screen = Robolectric.buildActivity(ContactActivity.class).setup().get();
        // The contact list is the fragment hosted in fl_content, and its fields are read directly
        // by both tests.
        ContactFragment list = (ContactFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // as the task members screen adds a member to the account's contacts
        ContactBean bob = new ContactBean();
        bob.name = "Bob";
        bob.phone = "13900002222";
        bob.areaCode = "86";
        // A one-element array lets the anonymous listener record success in a value the await
        // lambda can read.
        final boolean[] added = new boolean[1];
        // Adds Bob to the account on the server, in the way the task members screen does.
        new ContactSyncManager().addContact(screen, bob, new ContactOperationListener() {
            public void onSuccess() {
                added[0] = true;
            }

            public void onFailure(RespStatusResultBean statusResult) {
            }
        });
        ServerRule.await(() -> added[0]);

        // The refresh fills contactMap from the server, so the test waits for exactly one entry,
        // Bob.
        new PullRefreshListener(list).onRefresh();
        ServerRule.await(() -> list.contactMap.size() == 1);
        assertEquals("Bob", list.contactMap.values().iterator().next().name);

        // the row's strip -> rename screen -> done
        View row = list.contactAdapter.getView(0, null, list.stickyList.getWrappedList());
        // Tapping the info strip first and the rename button second opens the rename screen, whose
        // intent is taken next.
        row.findViewById(R.id.rl_contact_info).performClick();
        row.findViewById(R.id.tv_rename).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        ContactRenameActivity rename = Robolectric.buildActivity(ContactRenameActivity.class, open).setup().get();
        ((EditText) rename.findViewById(R.id.et_content)).setText("Bobby");
        rename.findViewById(R.id.iv_ok).performClick();
        // The rename screen finishes only once the server has taken the new name.
        ServerRule.await(rename::isFinishing);

        // Emptied so that the following wait passes only after the second refresh has refilled the
        // map, not on Bob's old entry.
        list.contactMap.clear();
        new PullRefreshListener(list).onRefresh();
        ServerRule.await(() -> list.contactMap.size() == 1);
        // getDisplayName is read because the new name is checked through it after the rename, not
        // through the stored name.
        assertEquals("Bobby", list.contactMap.values().iterator().next().getDisplayName());
    }

    /** Search text deleted back to nothing: the filtered results go and the whole list shows again. */
    @Test
    public void emptiedSearchShowsAllContactsAgain() {
        ArrayList<ContactBean> stored = new ArrayList<>();
        for (String[] person : new String[][] { { "Ann", "13900001111" }, { "Bob", "13900002222" } }) {
            ContactBean contact = new ContactBean();
            contact.name = person[0];
            contact.phone = person[1];
            contact.areaCode = "86";
            stored.add(contact);
        }
        // Both contacts go straight into the database, so this test needs no server or sign-in.
        ContactTable.insertContacts(DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getDatabase(), stored);
        ContactActivity screen = Robolectric.buildActivity(ContactActivity.class).setup().get();
        ContactFragment list = (ContactFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        View results = list.rootView.findViewById(R.id.lv_search_result);
        // bo matches Bob, so the search results list is shown.
        list.searchEdit.setText("bo");
        assertEquals(View.VISIBLE, results.getVisibility());
        list.searchEdit.setText("b");
        // The text is deleted one character at a time, as a user would, down to empty, and the
        // results list must then be gone.
        list.searchEdit.setText("");
        assertEquals(View.GONE, results.getVisibility());
    }
}
