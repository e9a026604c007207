/*
 * Opens MembersActivity as it is opened from the add screen, with the owner u1 as the only input
 * member. Tapping add must start InviteMembersActivity for a result. The test then feeds back a
 * picker output that lists Ann and the owner, and reads the member list that MembersActivity
 * returns.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;

import com.google.gson.Gson;

import im.ecloud.ecalendar.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Members picked in the contact picker go back to the task, the owner first. */
@RunWith(RobolectricTestRunner.class)
public class TaskMembersTest {
    @Test
    public void pickedMembersGoBackOwnerFirst() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MembersActivity.class)
                .putExtra("isFromAdd", true).putExtra("ownerUid", "u1")
                .putExtra("input", "[{\"name\":\"Me\",\"phone\":\"13800000000\",\"uid\":\"u1\"}]");
        MembersActivity members = Robolectric.buildActivity(MembersActivity.class, open).setup().get();
        members.findViewById(R.id.iv_add).performClick();
        // The recorded intent is passed back to receiveResult so the result goes to the request
        // that started the picker.
        ShadowActivity.IntentForResult picker = shadowOf(members).getNextStartedActivityForResult();
        assertEquals(InviteMembersActivity.class.getName(), picker.intent.getComponent().getClassName());

        // The picker's copy of the owner has no uid and comes after Ann.
        shadowOf(members).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("output",
                "[{\"name\":\"Ann\",\"phone\":\"13900000000\"},{\"name\":\"Me\",\"phone\":\"13800000000\"}]"));
        ContactBean[] back = new Gson().fromJson(shadowOf(members).getResultIntent().getStringExtra("output"),
                ContactBean[].class);
        // The owner appears in both the input and the picker output but is counted once: two
        // members, not three. It also comes first and keeps the uid u1 from the input.
        assertEquals(2, back.length);
        assertEquals("u1", back[0].uid);
        assertEquals("Ann", back[1].name);
    }
}
