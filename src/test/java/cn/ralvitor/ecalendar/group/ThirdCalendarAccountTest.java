package cn.ralvitor.ecalendar.group;

import static org.junit.Assert.assertEquals;

import android.view.View;

import im.ecloud.ecalendar.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** T11: the third-party calendar account screen offers its sign-in form. */
@RunWith(RobolectricTestRunner.class)
public class ThirdCalendarAccountTest {
    @Test
    public void signInFormIsShown() {
        ThirdCalendarAccountActivity activity = Robolectric.buildActivity(ThirdCalendarAccountActivity.class)
                .setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edt_password).getVisibility());
    }
}
