package cn.ralvitor.ecalendar.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean;
import cn.ralvitor.ecalendar.manager.db.ContactGroupDao;
import cn.ralvitor.ecalendar.manager.db.DatabaseHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ServerRule;

/** A11: a new contact group is created on the app's server and kept in the local table. */
@RunWith(RobolectricTestRunner.class)
public class ContactGroupManagerTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void createdGroupGetsTheServerIdAndIsStored() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ServerRule.signIn("fb-7");
        final ContactGroupBean group = new ContactGroupBean();
        group.name = "Family";
        group.icon = "";
        final String[] outcome = new String[1];
        ContactGroupManager.getInstance().createGroup(context, group, new ResultCallback() {
            public void onStart() {
            }

            public void onSuccess(Object object) {
                outcome[0] = "success";
            }

            public void onFailure(Object object) {
                outcome[0] = "failure";
            }
        });
        ServerRule.await(() -> outcome[0] != null);
        assertEquals("success", outcome[0]);
        assertTrue(group.groupId > 0);
        Cursor cursor = ContactGroupDao.queryGroupById(DatabaseHelper.getInstance(context).getDatabase(), group.groupId);
        assertTrue(cursor.moveToFirst());
        cursor.close();
    }
}
