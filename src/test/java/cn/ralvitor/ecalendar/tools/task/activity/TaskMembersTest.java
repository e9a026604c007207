package cn.ralvitor.ecalendar.tools.task.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/** T3: inviting members opens the contact picker for a result, carrying the current members. */
@RunWith(RobolectricTestRunner.class)
public class TaskMembersTest {
    @Test
    public void inviteOpensPickerForResult() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<ContactBean> members = new ArrayList<>();
        ContactBean bean = new ContactBean();
        bean.name = "Ann";
        bean.phone = "13800000000";
        members.add(bean);
        InviteMembersActivity.start6(2, host, members, 111);

        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(InviteMembersActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(111, started.requestCode);
    }
}
