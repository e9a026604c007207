/*
 * Runs comment deletion against ServerRule's server in three setups. The first is a stored task
 * opened through TaskDetailDeleteTest.openStoredTask. The second is a new task whose first sync
 * runs while its detail is open. The third is a new task whose comment is sent before its first
 * sync and goes out when failed operations are resent. Each case sends a comment through
 * et_comment and iv_send, waits for a positive remarkId, swipes the comment's row open and
 * confirms Delete. saveNewTask and runSync are package-visible helpers built on the editor's save
 * and on SynService, and each test differs in the order of save, sync and resend.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.gson.RemarkFullBean;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.ui.base.views.swipelayout.SwipeGesture;
import cn.ralvitor.ecalendar.ui.base.views.swipelayout.SwipeLayout;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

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
import org.robolectric.shadows.ShadowToast;

import server.ServerRule;

/**
 * Swiping one's own comment uncovers Delete, which deletes it on the server, also on a task
 * whose server id came after its detail opened.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TaskCommentDeleteTest {
    /**
     * JUnit applies the rule only because the field is public.
     */
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void swipedCommentIsDeleted() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // Sign-in comes before the task opens so the comment is sent as this user's own.
        ServerRule.signIn("fb-7");
        TaskDetailNewVisionActivity activity = TaskDetailDeleteTest.openStoredTask("77");
        sendComment(activity, "Bring the slides");
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.bottom_lv);
        // The test waits until the first comment of the first group has a positive remarkId before
        // swiping.
        ServerRule.await(() -> activity.remarkList.data.list.get(0).get(0).remarkId > 0);
        swipeAndDelete(list, "Bring the slides");
        // An empty group list means the only comment is gone from the screen, and the toast must
        // carry delete_success.
        ServerRule.await(() -> activity.remarkList.data.list.isEmpty());
        assertTrue(activity.remarkList.data.list.isEmpty());
        assertEquals(ctx.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentOnANewTaskIsDeletedOnTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // saved[0] opens the detail, and saved[1] is the sync the save started, which is held back
        // until the detail is up.
        Intent[] saved = saveNewTask("Plan the trip");
        ActivityController<TaskDetailNewVisionActivity> controller = Robolectric.buildActivity(TaskDetailNewVisionActivity.class, saved[0]).setup();
        TaskDetailNewVisionActivity activity = controller.get();
        // the save's sync runs while the detail is open and gives the task its server id
        runSync(saved[1]);
        // The id is read only after runSync, so it is the value the sync left on taskBean.
        int id = activity.taskBean.id;
        // A non-empty title for that id means the stored task can be found under it.
        ServerRule.await(() -> !TextUtils.isEmpty(TaskHelper.getEventTitleById(app, "" + id)));
        sendComment(activity, "Book the hotel");
        ServerRule.await(() -> activity.remarkList.data.list.get(0).get(0).remarkId > 0);
        swipeAndDelete((ExpandableListView) activity.findViewById(R.id.bottom_lv), "Book the hotel");
        ServerRule.await(() -> !hasComment(activity, "Book the hotel"));
        // The first detail is closed completely before a second one opens for the same id.
        controller.pause().stop().destroy();

        TaskDetailNewVisionActivity reopened = TaskDetailDeleteTest.reopen(id);
        // The wait ends on either an empty list or a listed comment, and the assertion below fails
        // only in the second case.
        ServerRule.await(() -> reopened.remarkList.data.list.isEmpty() || hasComment(reopened, "Book the hotel"));
        assertFalse(hasComment(reopened, "Book the hotel"));
    }

    /** A comment sent before the task's first sync goes out with the resend after the next sync: it shows on reopen and deletes. */
    @Test
    public void commentSentBeforeTheFirstSyncReachesTheServer() throws Exception {
        Intent[] saved = saveNewTask("Plan the trip");
        ActivityController<TaskDetailNewVisionActivity> controller = Robolectric.buildActivity(TaskDetailNewVisionActivity.class, saved[0]).setup();
        TaskDetailNewVisionActivity activity = controller.get();
        // The comment is sent before runSync, so the task has no server id yet when it goes out.
        sendComment(activity, "Book the hotel");
        controller.pause().stop().destroy();
        runSync(saved[1]);
        ServerRule.await(() -> !TextUtils.isEmpty(TaskHelper.getEventTitleById(RuntimeEnvironment.getApplication(), "" + activity.taskBean.id)));
        // The resend runs only after the title wait shows the synced task stored, and
        // failedOperations reaching 0 means every queued operation was sent.
        TaskHelper.resendFailedSync(RuntimeEnvironment.getApplication());
        ServerRule.await(() -> failedOperations() == 0);

        TaskDetailNewVisionActivity reopened = TaskDetailDeleteTest.reopen(activity.taskBean.id);
        // As in the other tests, the comment must be listed with a positive remarkId before it is
        // deleted.
        ServerRule.await(() -> hasComment(reopened, "Book the hotel") && reopened.remarkList.data.list.get(0).get(0).remarkId > 0);
        assertTrue(hasComment(reopened, "Book the hotel"));
        swipeAndDelete((ExpandableListView) reopened.findViewById(R.id.bottom_lv), "Book the hotel");
        ServerRule.await(() -> !hasComment(reopened, "Book the hotel"));
        assertFalse(hasComment(reopened, "Book the hotel"));
    }

    /**
     * Counts queued failed operations and closes the cursor before returning the count.
     */
    private static int failedOperations() {
        Cursor cursor = CalendarDatabase.queryFailedOperations();
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Signs in and saves a new task from the editor; returns the intent of its detail screen and
     * that of the sync the save starts.
     */
    static Intent[] saveNewTask(String title) {
        // Sign-in comes first, and the save below is then expected to start both a service and the
        // detail activity.
        ServerRule.signIn("fb-8");
        AddTaskActivity editor = Robolectric.buildActivity(AddTaskActivity.class).setup().get();
        ((EditText) editor.findViewById(R.id.et_content)).setText(title);
        editor.findViewById(R.id.iv_ok).performClick();
        // The sync is read from the application's queue of started services, and the detail from
        // the editor's started activities.
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        return new Intent[]{shadowOf(editor).getNextStartedActivity(), sync};
    }

    /** Runs the sync as the system starts the service, with no screen bound to it. */
    static void runSync(Intent sync) {
        // Flags 0 and start id 1 are passed as for a first start, and only create and startCommand
        // run, with no bind.
        Robolectric.buildService(SynService.class, sync).create().startCommand(0, 1);
        // Idling the main looper for half a second lets work posted by the service run.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    private static void sendComment(TaskDetailNewVisionActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.et_comment)).setText(text);
        activity.findViewById(R.id.iv_send).performClick();
    }

    private static boolean hasComment(TaskDetailNewVisionActivity activity, String text) {
        for (ArrayList<RemarkFullBean> group : activity.remarkList.data.list) {
            for (RemarkFullBean remark : group) {
                // The match is on exact text across every group, so the comment is found wherever
                // it sits.
                if (text.equals(remark.content.text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Swipes the comment row showing the text open and confirms its Delete. */
    private static void swipeAndDelete(ExpandableListView list, String text) {
        // If several rows show the text, the last one is used, and if none does, row stays null.
        SwipeLayout row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children that are not SwipeLayout, such as group headers, are skipped.
            if (list.getChildAt(i) instanceof SwipeLayout
                    && text.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_note)).getText().toString())) {
                row = (SwipeLayout) list.getChildAt(i);
            }
        }
        SwipeGesture.swipeOpen(row);
        View delete = row.findViewById(R.id.action_delete_content);
        // Delete must be visible after the swipe, which shows that the swipe uncovered it.
        assertTrue(delete.isShown());
        delete.performClick();
        // The confirmation dialog's button1 confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
    }
}
