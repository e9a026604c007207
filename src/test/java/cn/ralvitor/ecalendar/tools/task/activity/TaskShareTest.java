package cn.ralvitor.ecalendar.tools.task.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.ralvitor.ecalendar.bean.ScheduleEvent;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ServerRule;

/** The first Share of a new task waits for its sync and its invite link, then opens the share sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TaskShareTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void firstShareOfANewTaskOpensTheSheet() throws Exception {
        Intent[] saved = TaskCommentDeleteTest.saveNewTask("Plan the trip");
        TaskDetailNewVisionActivity activity = Robolectric.buildActivity(TaskDetailNewVisionActivity.class, saved[0]).setup().get();
        activity.findViewById(R.id.iv_share).performClick();
        assertTrue(activity.syncDialog.isShowing());

        // the sync gives the task its server id, and its end is broadcast
        TaskCommentDeleteTest.runSync(saved[1]);
        ServerRule.await(() -> activity.shareDialog != null && activity.shareDialog.isShowing());
        assertTrue(activity.shareDialog.isShowing());
        assertFalse(activity.syncDialog.isShowing());
    }

    /** A lunar task's share text gives its stored lunar date: the 15th of the 8th month. */
    @Test
    public void lunarTaskSharesItsLunarDate() {
        ScheduleEvent task = new ScheduleEvent();
        task.isNormal = 0;
        task.startYear = 2026;
        task.startMonth = 8;
        task.startDate = 15;
        task.startHour = 9;
        String text = TaskHelper.buildShareText(RuntimeEnvironment.getApplication(), task, "");
        assertTrue(text, text.contains("2026 " + CalendarUtils.formatLunarDate(8, 15, 0) + " 09:00"));
    }
}
