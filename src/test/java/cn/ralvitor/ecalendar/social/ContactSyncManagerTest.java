package cn.ralvitor.ecalendar.social;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ServerRule;

/** A10: an added app contact comes back in the next download. */
@RunWith(RobolectricTestRunner.class)
public class ContactSyncManagerTest {
    @Rule
    public ServerRule server = new ServerRule();
    private final String[] outcome = new String[1];

    @Test
    public void addedContactIsDownloaded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ServerRule.signIn("fb-8");
        ContactBean bob = new ContactBean();
        bob.name = "Bob";
        bob.phone = "13900002222";
        bob.areaCode = "86";
        ContactSyncManager manager = new ContactSyncManager();
        manager.addContact(context, bob, new ContactOperationListener() {
            public void onSuccess() {
                outcome[0] = "added";
            }

            public void onFailure(RespStatusResultBean statusResult) {
                outcome[0] = "failed";
            }
        });
        ServerRule.await(() -> outcome[0] != null);
        assertEquals("added", outcome[0]);

        outcome[0] = null;
        manager.syncListener = new ActionListener() {
            public void onStart() {
            }

            public void onSuccess(Object object) {
                outcome[0] = "listed";
            }

            public void onEmpty() {
                outcome[0] = "empty";
            }

            public void onFailure() {
                outcome[0] = "failed";
            }
        };
        manager.syncDown(context);
        ServerRule.await(() -> outcome[0] != null);
        assertEquals("listed", outcome[0]);
    }
}
