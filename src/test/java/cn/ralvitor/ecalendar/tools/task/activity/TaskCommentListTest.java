/*
 * Opens a stored task detail for user "505" through TaskDetailDeleteTest.openStoredTask and checks
 * its comment list in two ways. The first test sets the task's create time to another day of the
 * current month and checks the date shown on the list's second child. It then draws the list into
 * a bitmap with native graphics. The second test taps the comment view and steps the looper while
 * drawing the window. It then checks where the list sits and that the comment box shows.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import cn.ralvitor.ecalendar.bean.ScheduleEvent;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.SyncPreferences;

import im.ecloud.ecalendar.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The signed-in owner's task detail draws its comment list (the task's first entry, which shows
 * the day the task was made when that is not today).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TaskCommentListTest {
    @Test
    public void commentListDraws() {
        SyncPreferences.getInstance(RuntimeEnvironment.getApplication()).setUserId("505");
        // made on another day of this month
        Calendar made = Calendar.getInstance();
        // The day is 1 unless today is the 1st, in which case it is 2, so it stays in this month
        // and is never today.
        made.set(Calendar.DAY_OF_MONTH, made.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        ScheduleEvent task = new ScheduleEvent();
        task.createTime = made.getTimeInMillis();
        // data holds the task's own JSON, so the stored task carries the createTime set above.
        task.data = task.toJsonString();
        TaskDetailNewVisionActivity activity = TaskDetailDeleteTest.openStoredTask("", task);
        ExpandableListView comments = (ExpandableListView) activity.findViewById(R.id.bottom_lv);
        // At least two children must be laid out, because child 1 holds the time row read below.
        assertTrue(comments.getChildCount() > 1);
        // Only the date part of splitDateAndTime is compared, since a day other than today shows
        // its date.
        assertEquals(CalendarUtils.splitDateAndTime(made.getTimeInMillis())[0],
                ((TextView) comments.getChildAt(1).findViewById(R.id.tv_time)).getText().toString());
        // Drawing the measured list into a bitmap of its own size runs each visible row's drawing
        // code under native graphics, and any drawing error fails the test.
        comments.draw(new Canvas(Bitmap.createBitmap(comments.getWidth(), comments.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Tapping the comment box moves to the lower page, where the list and the box show. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void commentPageShowsListAndBox() {
        SyncPreferences.getInstance(RuntimeEnvironment.getApplication()).setUserId("505");
        TaskDetailNewVisionActivity activity = TaskDetailDeleteTest.openStoredTask("77");
        activity.findViewById(R.id.view_comment_fake).performClick();
        View window = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // Twenty 50 ms steps, about one second, each followed by a draw, let the move to the lower
        // page run to its end.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            window.draw(canvas);
        }
        int[] at = new int[2];
        activity.findViewById(R.id.bottom_lv).getLocationInWindow(at);
        // The list's top must be on screen and in the upper half of the window, which shows the
        // lower page has moved into view.
        assertTrue(at[1] >= 0 && at[1] < window.getHeight() / 2);
        assertTrue(activity.findViewById(R.id.et_comment).isShown());
    }
}
