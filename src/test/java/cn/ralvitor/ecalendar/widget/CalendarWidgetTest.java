/*
 * Renders two widgets without a launcher: the 1x1 widget's update broadcast goes straight to
 * onReceive and the shadow AppWidgetManager's view is read, while the notebook list's
 * RemoteViewsFactory loads one saved note and its first row is inflated.
 */
package cn.ralvitor.ecalendar.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.tools.weather.FreshState;

import im.ecloud.ecalendar.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Calendar;

/** A placed 1x1 calendar widget draws today's day of month; the notebook widget lists a month's notes. */
@RunWith(RobolectricTestRunner.class)
public class CalendarWidgetTest {
    @Before
    public void freshState() {
        // Runs before each test, as ServerRule also does, so no static app state from an earlier
        // test carries over.
        FreshState.reset();
    }

    @Test
    public void drawsToday() {
        Context ctx = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(ctx));
        int id = widgets.createWidget(myWidget1x1.class, R.layout.widget_1x1);
        new myWidget1x1().onReceive(ctx, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        // %02d pads to two digits, so the 5th is expected as "05".
        String day = String.format("%02d", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        TextView text = (TextView) widgets.getViewFor(id).findViewById(R.id.tv_widget1x1_gongli);
        assertEquals(day, text.getText().toString());
    }

    /** An untitled note holding only an attached file is listed as an attachment note. */
    @Test
    public void noteWidgetLabelsAttachmentOnlyNote() {
        Context ctx = RuntimeEnvironment.getApplication();
        CalendarDatabase.getInstance(ctx);
        CalendarEvent note = new CalendarEvent();
        note.lineType = 1;
        note.title = "";
        note.note = "";
        note.startYear = 2026;
        note.startMonth = 3;
        note.startDate = 14;
        // With title and note empty, the single media entry (a file path and name) is the row's
        // only content.
        note.data = "{\"medias\":[{\"type\":3,\"path\":\"/sdcard/plan.pdf\",\"name\":\"plan.pdf\"}]}";
        CalendarDatabase.insertCalendarEvent(note);

        NotebookRemoteViewsFactory factory = new NotebookRemoteViewsFactory(ctx,
                new Intent().putExtra("year", 2026).putExtra("month", 3));
        // Rows are loaded here, as a widget host would do before asking for views.
        factory.onDataSetChanged();
        // apply inflates the row's RemoteViews under a throwaway parent so its title TextView can
        // be read.
        TextView title = (TextView) factory.getViewAt(0).apply(ctx, new FrameLayout(ctx)).findViewById(R.id.textView_title);
        assertEquals("Attachment note", title.getText().toString());
    }
}
