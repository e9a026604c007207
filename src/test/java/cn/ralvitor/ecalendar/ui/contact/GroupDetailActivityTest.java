/*
 * These tests run the contact group screens against the ServerRule fake server and the local
 * contact and group tables. A group is made by opening GroupDetailActivity with JSON members in
 * its addList extra, naming it and tapping save. The screen finishes once the server has answered.
 * openSavedGroup does exactly that, then opens the group from GroupListActivity and hands back the
 * detail intent for the delete, rename and remove-member tests. Other tests insert rows directly
 * and check the pickers and the paged group list after scrolling.
 */
package cn.ralvitor.ecalendar.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean;
import cn.ralvitor.ecalendar.common.contact.ContactGroupUtil;
import cn.ralvitor.ecalendar.tools.task.activity.InviteMembersActivity;
import cn.ralvitor.ecalendar.ui.base.views.stickylist.ExpandableStickyListHeadersListView;

import cn.ralvitor.ecalendar.manager.db.ContactGroupDao;
import cn.ralvitor.ecalendar.manager.db.ContactTable;
import cn.ralvitor.ecalendar.manager.db.DatabaseHelper;

import im.ecloud.ecalendar.pro.R;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.ServerRule;

/**
 * A new contact group saved on its detail screen is created on the server and kept locally; the
 * member picker behind "+" takes a tap on a contact; a deleted group leaves the group list.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void savedGroupGetsTheServerIdAndIsStored() throws Exception {
        ServerRule.signIn("fb-7");
        // as the contact picker opens it, with the members picked there
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class)
                .putExtra("addList", "[{\"name\":\"Bob\",\"phone\":\"13900002222\",\"areaCode\":\"86\"}]")
                .putExtra("local_contact", "[]");
        // The addList extra carries one member as JSON, and local_contact carries an empty list.
        GroupDetailActivity screen = Robolectric.buildActivity(GroupDetailActivity.class, open).setup().get();
        ((TextView) screen.findViewById(R.id.tv_group_name)).setText("Family");
        screen.findViewById(R.id.iv_save_group).performClick();
        // The screen finishes only after the server has answered the save, so the checks below see
        // its outcome.
        ServerRule.await(screen::isFinishing);

        // A positive groupId shows that the group took the server's id.
        assertTrue(screen.group.groupId > 0);
        Cursor cursor = ContactGroupDao.queryGroupById(DatabaseHelper.getInstance(screen).getDatabase(), screen.group.groupId);
        // A row found under that id means the group was also stored locally.
        assertTrue(cursor.moveToFirst());
        cursor.close();
    }

    @Test
    public void pickerBehindPlusTakesATappedContact() throws Exception {
        ServerRule.signIn("fb-7");
        ContactBean carol = new ContactBean();
        carol.name = "Carol";
        carol.phone = "13900004444";
        // as the contact sync stores the user's contacts
        ContactTable.insertContact(DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase(), carol);
        GroupListActivity list = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        list.findViewById(R.id.iv_group_add).performClick();
        Intent pick = shadowOf(list).getNextStartedActivity();
        // The picker class is read from the started intent, so the test builds whichever activity
        // the + button opened.
        android.app.Activity picker = Robolectric.buildActivity(
                Class.forName(pick.getComponent().getClassName()).asSubclass(android.app.Activity.class), pick).setup().get();
        ListView rows = ((ExpandableStickyListHeadersListView) picker.findViewById(R.id.lv_contact)).getWrappedList();
        // A laid-out list with a height has child views, which the item click below needs.
        assertTrue(rows.getHeight() > 0);
        // the header row (phone contacts) comes first, then Carol under "Favorites"
        rows.performItemClick(rows.getChildAt(1), 1, rows.getItemIdAtPosition(1));
        // The done label gains the count of picked contacts, so one tap reads done(1).
        assertEquals(picker.getString(R.string.done) + "(1)", ((TextView) picker.findViewById(R.id.tv_done)).getText().toString());
    }

    @Test
    public void deletedGroupLeavesTheGroupList() throws Exception {
        ServerRule.signIn("fb-7");
        // Saves a one-member group and opens it from the list. It also leaves that list in
        // lastList for the result handed back below.
        Intent open = openSavedGroup(BOB);
        GroupListActivity list = lastList;
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, open).setup().get();
        detail.findViewById(R.id.rl_delete).performClick();
        // button1 is the confirming button of the dialog the delete row shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        ServerRule.await(detail::isFinishing);
        // Hands the finished detail screen's result to the list, as the system would on return.
        shadowOf(list).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // The list held only this group, so it must be empty after the delete.
        assertEquals(0, list.groups.size());
    }

    /** A saved group's new name shows on its name row once the server has it. */
    @Test
    public void renamedGroupShowsItsNewName() throws Exception {
        ServerRule.signIn("fb-7");
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, openSavedGroup(BOB)).setup().get();
        detail.findViewById(R.id.rl_groupname).performClick();
        // Stands in for the rename screen returning RESULT_OK with the new name under the result
        // extra.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), android.app.Activity.RESULT_OK,
                new Intent().putExtra("result", "Friends"));
        TextView name = (TextView) detail.findViewById(R.id.tv_group_name);
        // The name row changes only after the server reply, so the test waits for it.
        ServerRule.await(() -> "Friends".equals(name.getText().toString()));
        assertEquals("Friends", name.getText().toString());
        // The loading dialog must be closed once the rename is done.
        assertFalse(detail.loadingDialog.isShowing());
    }

    /** A member removed on the screen stays out of the stored group. */
    @Test
    public void removedMemberStaysOutOfTheStoredGroup() throws Exception {
        ServerRule.signIn("fb-7");
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class,
                openSavedGroup(BOB + ",{\"name\":\"Dora\",\"phone\":\"13900003333\",\"areaCode\":\"86\"}")).setup().get();
        GridView grid = (GridView) detail.findViewById(R.id.gv_group_content);
        // The test taps the grid's last cell, which opens the screen for removing members.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivity();
        GroupDeleteContactActivity remove = Robolectric.buildActivity(GroupDeleteContactActivity.class, pick).setup().get();
        ListView rows = (ListView) remove.findViewById(R.id.lv_delete_list);
        // The order of the two contacts is not fixed, so Dora's row is found by name.
        int dora = "Dora".equals(remove.contacts.get(0).name) ? 0 : 1;
        rows.performItemClick(rows.getChildAt(dora), dora, dora);
        remove.findViewById(R.id.tv_delete).performClick();
        shadowOf(detail).receiveResult(pick, shadowOf(remove).getResultCode(), shadowOf(remove).getResultIntent());
        // The stored group is updated once the screen's loading dialog closes, so the test waits
        // for it.
        ServerRule.await(() -> !detail.loadingDialog.isShowing());

        ContactGroupBean stored = new ContactGroupBean();
        Cursor cursor = ContactGroupDao.queryGroupById(DatabaseHelper.getInstance(detail).getDatabase(), detail.group.groupId);
        assertTrue(cursor.moveToFirst());
        // Reads the stored row back into a fresh bean, so the members are checked as stored and
        // not as the screen holds them.
        ContactGroupUtil.loadGroupFromCursor(stored, cursor, detail);
        cursor.close();
        assertEquals(1, stored.member.size());
        assertEquals("Bob", stored.member.get(0).name);
    }

    /** The task member picker lists the groups above the contacts and scrolls down past them. */
    @Test
    public void memberPickerScrollsPastItsGroups() throws Exception {
        ServerRule.signIn("fb-7");
        android.database.sqlite.SQLiteDatabase db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContactGroupBean family = new ContactGroupBean();
        // A fixed id is used, since no server is involved in creating this group.
        family.groupId = 7;
        family.name = "Family";
        ContactGroupDao.insertGroup(db, family);
        // Thirty contacts, Friend 10 to Friend 39, with phone numbers such as 13900005010, are
        // more than one screen of rows.
        for (int i = 10; i < 40; i++) {
            ContactBean contact = new ContactBean();
            contact.name = "Friend " + i;
            contact.phone = "139000050" + i;
            ContactTable.insertContact(db, contact);
        }
        // as the task's member list opens it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), InviteMembersActivity.class).putExtra("jumpContactType", 2);
        InviteMembersActivity picker = Robolectric.buildActivity(InviteMembersActivity.class, open).setup().get();
        ListView rows = ((ExpandableStickyListHeadersListView) picker.findViewById(R.id.lv_contact)).getWrappedList();
        assertTrue(rows.getHeight() > 0);
        // Scrolling by one full height moves past the group rows at the top.
        rows.scrollListBy(rows.getHeight());
        TextView last = (TextView) rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.tv_nick);
        // After the scroll, the last visible row must be a contact row.
        assertTrue(last.getText().toString().startsWith("Friend "));
    }

    /** With more groups than one page of 20, scrolling to the list's end shows the rest. */
    @Test
    public void groupsPastTheFirstPageShowAtTheListEnd() throws Exception {
        // as the group sync stores the user's groups; newest createTime is listed first
        for (int i = 1; i <= 25; i++) {
            ContactGroupBean group = new ContactGroupBean();
            group.groupId = i;
            group.name = "Group " + i;
            group.createTime = (long) i;
            // createTime equals i, so Group 25 is the newest and listed first, and Group 1 is
            // listed last.
            ContactGroupDao.insertGroup(DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase(), group);
        }
        GroupListActivity list = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        // Only the first page of 20 groups is loaded at the start.
        ServerRule.await(() -> list.groups.size() == 20);
        // Scrolling to position 19, the last row of the first page, should make the list load the
        // next page.
        list.recyclerView.smoothScrollToPosition(19);
        // Up to 100 rounds of a 10 ms real sleep and 50 ms of main-looper work give the next page
        // time to load; the loop stops as soon as all 25 groups are there.
        for (int i = 0; i < 100 && list.groups.size() < 25; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(25, list.groups.size());
        list.recyclerView.scrollToPosition(24);
        ShadowLooper.idleMainLooper();
        // The last row after scrolling to 24 is the oldest group, which is Group 1.
        TextView last = (TextView) list.recyclerView.getChildAt(list.recyclerView.getChildCount() - 1).findViewById(R.id.tv_group_name);
        assertEquals("Group 1", last.getText().toString());
    }

    /** The task member picker draws the group rows it reuses while scrolling down past them. */
    @Test
    public void memberPickerDrawsReusedGroupRows() throws Exception {
        android.database.sqlite.SQLiteDatabase db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContactBean bob = new ContactBean();
        bob.name = "Bob";
        bob.phone = "13900002222";
        ContactTable.insertContact(db, bob);
        // Thirty groups, each with Bob as a member by phone, are enough that group rows are reused
        // as the list scrolls.
        for (int i = 1; i <= 30; i++) {
            ContactGroupBean group = new ContactGroupBean();
            group.groupId = i;
            group.name = "Group " + i;
            ContactGroupBean.GroupMemberBean member = new ContactGroupBean.GroupMemberBean();
            member.phone = bob.phone;
            group.member.add(member);
            ContactGroupDao.insertGroup(db, group);
        }
        // as the task's member list opens it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), InviteMembersActivity.class).putExtra("jumpContactType", 2);
        InviteMembersActivity picker = Robolectric.buildActivity(InviteMembersActivity.class, open).setup().get();
        ListView rows = ((ExpandableStickyListHeadersListView) picker.findViewById(R.id.lv_contact)).getWrappedList();
        assertTrue(rows.getHeight() > 0);
        // No assertion follows: the test fails only if scrolling or the following draw throws.
        rows.scrollListBy(rows.getHeight());
        // the frame after the scroll draws the group rows reused for the groups further down
        rows.draw(new Canvas(Bitmap.createBitmap(rows.getWidth(), rows.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /**
     * One member's JSON. Tests join it with other members' JSON inside brackets to build an
     * addList array.
     */
    private static final String BOB = "{\"name\":\"Bob\",\"phone\":\"13900002222\",\"areaCode\":\"86\"}";

    /**
     * Set by openSavedGroup to the group list it built, so a test can hand that list the detail
     * screen's result.
     */
    private GroupListActivity lastList;

    /** Saves a group of the given members as a new one, then opens it from the group list. */
    private Intent openSavedGroup(String members) throws Exception {
        // as the contact sync stores the user's contacts, whom a group's stored members are read from
        for (ContactBean contact : new com.google.gson.Gson().fromJson("[" + members + "]", ContactBean[].class)) {
            // Group members are read from the contact table, so each member is stored as a contact
            // before the group is saved.
            ContactTable.insertContact(DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase(), contact);
        }
        Intent create = new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class)
                .putExtra("addList", "[" + members + "]")
                .putExtra("local_contact", "[]");
        GroupDetailActivity created = Robolectric.buildActivity(GroupDetailActivity.class, create).setup().get();
        ((TextView) created.findViewById(R.id.tv_group_name)).setText("Family");
        created.findViewById(R.id.iv_save_group).performClick();
        ServerRule.await(created::isFinishing);
        // The list is kept both in the field and in a local variable that the wait lambda below
        // can capture.
        GroupListActivity list = lastList = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        // Waits until the list shows exactly one row, the group just saved.
        ServerRule.await(() -> list.recyclerView.getChildCount() == 1);
        list.recyclerView.getChildAt(0).performClick();
        // Tapping the row starts the detail screen for that group, and its intent is returned for
        // the caller to build.
        return shadowOf(list).getNextStartedActivity();
    }
}
