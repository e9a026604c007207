/*
 * Exercises the messages screen against the local test server. Helpers register Ann and Bob by
 * phone, and have Bob sync tasks, invite Ann and comment on them through the same HTTP endpoints
 * the app posts to. Ann is then signed in and her messages are loaded through MessageCenter,
 * either as a full load or as a push sync, before the screen opens. The field bob links the
 * helpers, so bobInvitesAnn must run before bobComments. Assertions read row titles, swipe
 * actions, MessageCenter state, or the count of stored records from CalendarDatabase.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.LoginResultBean;
import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.bean.gson.MessageCollectResponseBean;
import cn.ralvitor.ecalendar.bean.gson.RemarkBean;
import cn.ralvitor.ecalendar.bean.gson.RemarkFullBean;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.manager.MessageCenter;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.sync.account.LoginManager;
import cn.ralvitor.ecalendar.ui.base.views.swipelayout.SwipeGesture;
import cn.ralvitor.ecalendar.ui.base.views.swipelayout.SwipeLayout;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.ServerRule;

/** The messages screen lists the signed-in user's stored messages. */
@RunWith(RobolectricTestRunner.class)
public class NewMessageActivityTest {
    @Rule
    public ServerRule server = new ServerRule();
    /**
     * Set from Bob's registration in bobInvitesAnn; bobComments reads its uid and acctk, so it is
     * null until that has run.
     */
    private LoginResultBean bob;

    /**
     * Every controller open() builds is kept here, so closeScreens can take each one down.
     */
    private final ArrayList<ActivityController<NewMessageActivity>> opened = new ArrayList<>();

    /** Opens the screen; it is destroyed after the test, so it leaves EventBus for the next one. */
    private NewMessageActivity open() {
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        ActivityController<NewMessageActivity> controller = Robolectric.buildActivity(NewMessageActivity.class).setup();
        opened.add(controller);
        return controller.get();
    }

    @After
    public void closeScreens() {
        for (ActivityController<NewMessageActivity> controller : opened) {
            // Pause and stop come before destroy, following the lifecycle order.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void listShowsMessages() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // Sets the user id directly, without signing in, so the screen reads messages stored under
        // 505.
        SyncPreferences.getInstance(ctx).setUserId("505");
        MessageCollectResponseBean.MessageData data = new MessageCollectResponseBean.MessageData();
        data.contentId = "m-5";
        data.type = 1;
        data.title = "Team lunch moved to Friday";
        data.content = "{\"contentType\":1}";
        data.createTime = System.currentTimeMillis();
        data.name = "Ann";
        CalendarDatabase.getInstance(ctx);
        // Stored before the screen opens, so the first load of the list finds it.
        CalendarDatabase.saveMessageRecord(data, "505");

        NewMessageActivity activity = open();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // The list fills asynchronously: wait for any item, then require exactly one.
        ServerRule.await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        // The list is measured and laid out by hand at 1080 by 1920, so that its first row view
        // exists for getChildAt(0).
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TextView note = (TextView) list.getChildAt(0).findViewById(R.id.tv_note);
        assertEquals("Team lunch moved to Friday", note.getText().toString());
    }

    /** "Clear" empties the signed-in user's messages for good: opened again, the screen lists none. */
    @Test
    public void clearedMessagesStayCleared() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ServerRule.signIn("fb-505");
        // The user id reaches SyncPreferences only once the sign-in finishes, so it is awaited
        // before being read.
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
        // Stored under the uid the server gave, which is the id the screen will query.
        CalendarDatabase.saveMessageRecord(data, uid);

        NewMessageActivity activity = open();
        ServerRule.await(() -> activity.messages.size() > 0);
        // Calls the screen's listener directly with position 1 and id 1, passing nulls for the
        // views. The next line takes the dialog this raises.
        activity.itemClickListener.onItemClick(null, null, 1, 1);
        // button1 of the latest dialog confirms the clear.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        // The clear completes after the click, so the test waits until no type-1 records remain
        // for this uid.
        ServerRule.await(() -> stored(uid) == 0);

        // A second screen forces a fresh load from storage instead of reusing the first screen's
        // list.
        NewMessageActivity again = open();
        // Waits for either outcome, the empty view or rows, so that a wrong count fails the
        // assertion instead of timing out.
        ServerRule.await(() -> again.emptyLayout.getVisibility() == View.VISIBLE || again.messages.size() > 0);
        assertEquals(0, again.messages.size());
    }

    /**
     * Bob invites Ann to three tasks, then comments on one and adds a picture to another; Ann's
     * messages, loaded as after a sync, read as an invite, a comment and a picture.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void messagesReadAsTheKindSent() throws Exception {
        // ids come back in the order of titles, so tasks[1] is Team lunch and tasks[2] is Hike.
        String[] tasks = bobInvitesAnn("Picnic", "Team lunch", "Hike");
        // Kind 1 carries comment text, while kind 2 below carries a picture URL; the titles
        // asserted below tell the two apart.
        bobComments(tasks[1], new RemarkBean(1, "See you there"));
        bobComments(tasks[2], new RemarkBean(2, "http://127.0.0.1/hike.jpg"));
        // false loads through loadMoreMessages, as after a sync; 3 is the count of rows to wait
        // for.
        NewMessageActivity activity = annOpensMessages(3, false);

        // titleOf finds each row by its note text, so the order of rows on screen does not matter.
        assertEquals("Bob invited Ann to the event", titleOf(activity, "Picnic"));
        assertEquals("Bob added a comment", titleOf(activity, "Team lunch"));
        assertEquals("Bob added a picture", titleOf(activity, "Hike"));
    }

    /** An invite and then a comment on one task, both unread when the push comes: the row reads as the comment. */
    @Test
    public void pushedMessagesShowTheNewestOfATask() throws Exception {
        String[] tasks = bobInvitesAnn("Team lunch");
        bobComments(tasks[0], new RemarkBean(1, "See you there"));
        // true loads through syncMessages, as a push does. Count 1 because the invite and the
        // comment for one task must show as a single row.
        NewMessageActivity activity = annOpensMessages(1, true);

        assertEquals("Bob added a comment", titleOf(activity, "Team lunch"));
    }

    /** A message row swiped to the left uncovers Delete and Mark read, each word on a colour of its own. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void swipedRowShowsItsActions() throws Exception {
        bobInvitesAnn("Picnic");
        NewMessageActivity activity = annOpensMessages(1, false);
        // The only row is a SwipeLayout at the top of its item.
        SwipeLayout row = (SwipeLayout) activity.recyclerView.getChildAt(0);
        SwipeGesture.swipeOpen(row);

        TextView delete = (TextView) row.findViewById(R.id.tv_action_delete);
        TextView read = (TextView) row.findViewById(R.id.tv_action_read);
        // The Mark read action must be shown, not hidden, once the row is open.
        assertEquals(View.VISIBLE, read.getVisibility());
        assertEquals("Delete", delete.getText().toString());
        assertEquals("Mark read", read.getText().toString());
        // The cast requires both backgrounds to be plain ColorDrawables, and it throws otherwise.
        int deleteColour = ((ColorDrawable) delete.getBackground()).getColor();
        int readColour = ((ColorDrawable) read.getBackground()).getColor();
        assertNotEquals(deleteColour, readColour);
        // Each word's text colour must differ from its own background, or it could not be read.
        assertNotEquals(delete.getCurrentTextColor(), deleteColour);
        assertNotEquals(read.getCurrentTextColor(), readColour);
    }

    /** A message loaded twice (a sync at start, another on a push) and then marked read leaves no unread copy. */
    @Test
    public void markedReadMessageLeavesNoCopy() throws Exception {
        String[] tasks = bobInvitesAnn("Picnic");
        Context ctx = RuntimeEnvironment.getApplication();
        // Signs Ann in without annOpensMessages, since that helper would also open the screen.
        LoginManager.getInstance(ctx).login("13900003333", "secret1", "86");
        MessageCenter center = MessageCenter.getInstance();
        // Two syncs back to back, as at start and then on a push, load the same messages twice.
        center.syncMessages(ctx);
        center.syncMessages(ctx);
        // Waits for both loads to settle at 2 entries in the center's list.
        ServerRule.await(() -> center.getMessages().size() == 2);
        assertEquals(2, center.getMessages().size());

        // Removal is by task id, and both hasMessage and the count map must then drop that task.
        center.removeMessage(tasks[0]);
        ServerRule.await(() -> !center.hasMessage(tasks[0]));
        assertFalse(center.hasMessage(tasks[0]));
        // The per-task count map is checked on its own, apart from the message list.
        assertFalse(center.getCountMap().containsKey(tasks[0]));
    }

    /**
     * Ann and Bob have accounts by phone; Bob stores one task per title and invites Ann to each, as
     * the task screen's invite sends it. Returns the tasks' server ids.
     */
    private String[] bobInvitesAnn(String... titles) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        LoginManager accounts = LoginManager.getInstance(ctx);
        // Ann's registration result is not kept; she signs in later by phone and password.
        accounts.register(ctx, "13900003333", "secret1", "Ann", "86");
        bob = accounts.register(ctx, "13900004444", "secret1", "Bob", "86");
        JSONArray rows = new JSONArray();
        for (String title : titles) {
            // One add row ("A") per title, each a REC item in sub-category 8001 with a fixed start
            // date and time.
            rows.put(new JSONObject().put("action", "A").put("contentType", "REC").put("catid", "0").put("sub_catid", "8001")
                    .put("content", new JSONObject().put("title", title).put("isNormal", 1)
                            .put("syear", 2026).put("smonth", 3).put("sdate", 10).put("shour", 9).put("sminute", 0)));
        }
        Hashtable<String, String> sync = session(bob);
        sync.put("data", new JSONObject().put("content", rows).toString());
        // Posts Bob's sync and reads back the synced array; its entries are taken in the order the
        // rows were sent, so ids[i] belongs to titles[i].
        JSONArray synced = new JSONObject(NetworkUtils.getInstance().httpPost("https://api.example/api/v3/auth/sync/" + bob.uid, sync))
                .getJSONObject("data").getJSONObject("sync").getJSONArray("synced");
        ContactBean ann = new ContactBean();
        ann.name = "Ann";
        ann.phone = "13900003333";
        ann.areaCode = "86";
        ArrayList<ContactBean> invited = new ArrayList<>();
        invited.add(ann);
        String[] ids = new String[titles.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = synced.getJSONObject(i).getString("id");
            Hashtable<String, String> invite = session(bob);
            invite.put("createUid", bob.uid);
            invite.put("contentId", ids[i]);
            // Ann is the only attendee, encoded together with her area code.
            invite.put("attendees", ContactUtils.toJsonWithAreaCode(ctx, invited));
            // Each invite gets its own uniToken, built from the task id.
            invite.put("uniToken", "invite-" + ids[i]);
            NetworkUtils.getInstance().httpPost("https://api.example/api/v3/auth/invite?", invite);
        }
        return ids;
    }

    /** Bob's comment on a task, with the fields the task screen's comment box sends. */
    private void bobComments(String task, RemarkBean content) {
        RemarkFullBean remark = new RemarkFullBean();
        remark.content = content;
        Hashtable<String, String> params = session(bob);
        // getRequestJson turns the RemarkBean into the content field that is sent.
        params.put("content", remark.getRequestJson());
        params.put("activeId", task);
        params.put("type", "1");
        params.put("nick", "Bob");
        params.put("avatar", "");
        params.put("activeCreateUid", bob.uid);
        NetworkUtils.getInstance().httpPost("https://api.example/api/auth/remark/add?", params);
    }

    /** Ann signs in, her messages are loaded as after a sync (or her unread ones as a push loads them), and she opens the messages screen. */
    private NewMessageActivity annOpensMessages(int count, boolean pushed) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        LoginManager.getInstance(ctx).login("13900003333", "secret1", "86");
        // Read after login, which stores the signed-in user's id.
        String uid = SyncPreferences.getInstance(ctx).getUserId();
        if (pushed) {
            MessageCenter.getInstance().syncMessages(ctx);
        } else {
            MessageCenter.getInstance().loadMoreMessages(ctx);
        }
        // Waits until both the database and the center's count map hold count entries, so the
        // screen opens on complete data.
        ServerRule.await(() -> stored(uid) == count && MessageCenter.getInstance().getCountMap().size() == count);
        NewMessageActivity activity = open();
        ServerRule.await(() -> activity.recyclerView.getChildCount() == count);
        // After the rows appear, one more second of looper time lets posted work settle before the
        // count is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(count, activity.recyclerView.getChildCount());
        return activity;
    }

    private static String titleOf(NewMessageActivity activity, String task) {
        for (int i = 0; i < activity.recyclerView.getChildCount(); i++) {
            View row = activity.recyclerView.getChildAt(i);
            if (task.equals(((TextView) row.findViewById(R.id.tv_note)).getText().toString())) {
                return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
            }
        }
        // Null when no row shows the task, which makes the caller's assertEquals fail.
        return null;
    }

    private static Hashtable<String, String> session(LoginResultBean user) {
        // Every request the helpers send starts from these two fields of the given user's login.
        Hashtable<String, String> params = new Hashtable<>();
        params.put("acctk", user.acctk);
        params.put("uid", user.uid);
        return params;
    }

    private static int stored(String uid) {
        // Counts records of type 1 for the uid, and closes the cursor before returning the count.
        Cursor cursor = CalendarDatabase.queryMessageRecords(1, uid);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
