package cn.ralvitor.ecalendar.ui.contact;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.db.ContactGroupDao;
import cn.ralvitor.ecalendar.manager.db.DatabaseHelper;

import im.ecloud.ecalendar.pro.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ServerRule;

/** A11: a new contact group saved on its detail screen is created on the server and kept locally. */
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
}
