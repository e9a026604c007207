package cn.ralvitor.ecalendar.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.ui.base.views.stickylist.ExpandableStickyListHeadersListView;

import cn.ralvitor.ecalendar.manager.db.ContactGroupDao;
import cn.ralvitor.ecalendar.manager.db.ContactTable;
import cn.ralvitor.ecalendar.manager.db.DatabaseHelper;

import im.ecloud.ecalendar.pro.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.ServerRule;

/**
 * A11: a new contact group saved on its detail screen is created on the server and kept locally; the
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
        GroupDetailActivity screen = Robolectric.buildActivity(GroupDetailActivity.class, open).setup().get();
        ((TextView) screen.findViewById(R.id.tv_group_name)).setText("Family");
        screen.findViewById(R.id.iv_save_group).performClick();
        ServerRule.await(screen::isFinishing);

        assertTrue(screen.group.groupId > 0);
        Cursor cursor = ContactGroupDao.queryGroupById(DatabaseHelper.getInstance(screen).getDatabase(), screen.group.groupId);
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
        android.app.Activity picker = Robolectric.buildActivity(
                Class.forName(pick.getComponent().getClassName()).asSubclass(android.app.Activity.class), pick).setup().get();
        ListView rows = ((ExpandableStickyListHeadersListView) picker.findViewById(R.id.lv_contact)).getWrappedList();
        assertTrue(rows.getHeight() > 0);
        // the header row (phone contacts) comes first, then Carol under "Favorites"
        rows.performItemClick(rows.getChildAt(1), 1, rows.getItemIdAtPosition(1));
        assertEquals(picker.getString(R.string.done) + "(1)", ((TextView) picker.findViewById(R.id.tv_done)).getText().toString());
    }

    @Test
    public void deletedGroupLeavesTheGroupList() throws Exception {
        ServerRule.signIn("fb-7");
        Intent create = new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class)
                .putExtra("addList", "[{\"name\":\"Bob\",\"phone\":\"13900002222\",\"areaCode\":\"86\"}]")
                .putExtra("local_contact", "[]");
        GroupDetailActivity created = Robolectric.buildActivity(GroupDetailActivity.class, create).setup().get();
        ((TextView) created.findViewById(R.id.tv_group_name)).setText("Family");
        created.findViewById(R.id.iv_save_group).performClick();
        ServerRule.await(created::isFinishing);

        GroupListActivity list = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        ServerRule.await(() -> list.recyclerView.getChildCount() == 1);
        list.recyclerView.getChildAt(0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, open).setup().get();
        detail.findViewById(R.id.rl_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        ServerRule.await(detail::isFinishing);
        shadowOf(list).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(0, list.groups.size());
    }
}
