/*
 * Walks from the category page into the events agenda. It builds the agenda from the intent the
 * category row started, and builds the task editor from the intent of the agenda's add icon.
 * Saving in the editor must update the agenda, which stays open throughout, so the test polls with
 * ServerRule.await until the agenda's RecyclerView holds exactly one item and is shown.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;
import im.ecloud.ecalendar.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.ServerRule;

/** A task added from the open events agenda shows in its list once saved. */
@RunWith(RobolectricTestRunner.class)
public class CategoryAgendaActivityTest {
    @Test
    public void taskAddedFromAgendaShowsInIt() throws Exception {
        // Opens the database first, as the category page expects it to be open.
        CalendarDatabase.getInstance(RuntimeEnvironment.getApplication());
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        category.findViewById(R.id.rl_event).performClick();
        // The intent is taken from the application's shadow and handed to buildActivity, so the
        // agenda gets whatever extras the row set.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CategoryAgendaActivity agenda = Robolectric.buildActivity(CategoryAgendaActivity.class, open).setup().get();
        View empty = agenda.findViewById(R.id.iv_empty);
        // Waiting for the empty image means the first load has finished, so the count checked
        // later starts from zero.
        ServerRule.await(() -> empty.getVisibility() == View.VISIBLE);

        agenda.findViewById(R.id.iv_add).performClick();
        AddTaskActivity editor = Robolectric.buildActivity(AddTaskActivity.class,
                shadowOf(agenda).getNextStartedActivity()).setup().get();
        ((EditText) editor.findViewById(R.id.et_content)).setText("Dentist at nine");
        // The editor saves from this click; nothing is idled here, and the await below waits for
        // the agenda to pick it up.
        editor.findViewById(R.id.iv_ok).performClick();

        RecyclerView list = (RecyclerView) agenda.findViewById(R.id.recyclerView);
        ServerRule.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        // A non-empty agenda must also show the list itself, not just fill the adapter.
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
