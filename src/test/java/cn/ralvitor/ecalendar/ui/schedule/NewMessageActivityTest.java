package cn.ralvitor.ecalendar.ui.schedule;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.gson.MessageCollectResponseBean;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.sync.SyncPreferences;

import im.ecloud.ecalendar.pro.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.ServerRule;

/** M5: the messages screen lists the signed-in user's stored messages. */
@RunWith(RobolectricTestRunner.class)
public class NewMessageActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void listShowsMessages() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        SyncPreferences.getInstance(ctx).setUserId("505");
        MessageCollectResponseBean.MessageData data = new MessageCollectResponseBean.MessageData();
        data.contentId = "m-5";
        data.type = 1;
        data.title = "Team lunch moved to Friday";
        data.content = "{\"contentType\":1}";
        data.createTime = System.currentTimeMillis();
        data.name = "Ann";
        CalendarDatabase.getInstance(ctx);
        CalendarDatabase.saveMessageRecord(data, "505");

        NewMessageActivity activity = Robolectric.buildActivity(NewMessageActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        ServerRule.await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TextView note = (TextView) list.getChildAt(0).findViewById(R.id.tv_note);
        assertEquals("Team lunch moved to Friday", note.getText().toString());
    }

    /** M5: "Clear" empties the signed-in user's messages for good: opened again, the screen lists none. */
    @Test
    public void clearedMessagesStayCleared() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ServerRule.signIn("fb-505");
        ServerRule.await(() -> !TextUtils.isEmpty(SyncPreferences.getInstance(ctx).getUserId()));
        String uid = SyncPreferences.getInstance(ctx).getUserId();
        MessageCollectResponseBean.MessageData data = new MessageCollectResponseBean.MessageData();
        data.contentId = "m-6";
        data.type = 1;
        data.title = "Board meeting";
        data.content = "{\"contentType\":1}";
        data.createTime = System.currentTimeMillis();
        data.name = "Ann";
        CalendarDatabase.getInstance(ctx);
        CalendarDatabase.saveMessageRecord(data, uid);

        NewMessageActivity activity = Robolectric.buildActivity(NewMessageActivity.class).setup().get();
        ServerRule.await(() -> activity.messages.size() > 0);
        activity.itemClickListener.onItemClick(null, null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        ServerRule.await(() -> stored(uid) == 0);

        NewMessageActivity again = Robolectric.buildActivity(NewMessageActivity.class).setup().get();
        ServerRule.await(() -> again.emptyLayout.getVisibility() == View.VISIBLE || again.messages.size() > 0);
        assertEquals(0, again.messages.size());
    }

    private static int stored(String uid) {
        Cursor cursor = CalendarDatabase.queryMessageRecords(1, uid);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
