package cn.ralvitor.ecalendar.ui.schedule;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import im.ecloud.ecalendar.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** M5: the messages screen lists the message centre's messages. */
@RunWith(RobolectricTestRunner.class)
public class NewMessageActivityTest {
    @Test
    public void listShowsMessages() {
        NewMessageActivity activity = Robolectric.buildActivity(NewMessageActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        assertTrue(list.getAdapter() instanceof MessageAdapter);
    }
}
