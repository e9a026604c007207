package cn.ralvitor.ecalendar.tools.task.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import cn.ralvitor.ecalendar.bean.ScheduleEvent;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.ui.base.views.swipelayout.SwipeLayout;
import cn.ralvitor.ecalendar.ui.base.views.swipelayout.SwipeStatus;

import im.ecloud.ecalendar.pro.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.ServerRule;

/** T4: swiping one's own comment uncovers Delete, which deletes it on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TaskCommentDeleteTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void swipedCommentIsDeleted() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ServerRule.signIn("fb-7");
        ScheduleEvent task = new ScheduleEvent();
        task.lineType = 8;
        task.subCatId = 8001;
        task.title = "Review";
        task.serverId = "77";
        int id = (int) CalendarDatabase.insertCalendarEvent(task);
        TaskDetailNewVisionActivity activity = Robolectric.buildActivity(TaskDetailNewVisionActivity.class,
                TaskDetailNewVisionActivity.buildIntent(ctx, id, 2026, 3, 10)).setup().get();
        ((EditText) activity.findViewById(R.id.et_comment)).setText("Bring the slides");
        activity.findViewById(R.id.iv_send).performClick();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.bottom_lv);
        ServerRule.await(() -> activity.remarkList.data.list.get(0).get(0).remarkId > 0);
        SwipeLayout row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof SwipeLayout) {
                row = (SwipeLayout) list.getChildAt(i);
            }
        }
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 20, 0));
        for (int i = 1; i <= 10; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 600 - 40 * i, 20, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 200, 20, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(SwipeStatus.OPEN, row.getOpenStatus());
        View delete = row.findViewById(R.id.action_delete_content);
        assertTrue(delete.isShown());
        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        ServerRule.await(() -> activity.remarkList.data.list.isEmpty());
        assertTrue(activity.remarkList.data.list.isEmpty());
        assertEquals(ctx.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
    }
}
