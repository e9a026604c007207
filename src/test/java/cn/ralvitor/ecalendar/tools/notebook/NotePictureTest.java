package cn.ralvitor.ecalendar.tools.notebook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.bean.WeatherEvent;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

import im.ecloud.ecalendar.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** T7: tapping a picture in a note's detail opens the picture viewer. */
@RunWith(RobolectricTestRunner.class)
public class NotePictureTest {
    @Test
    public void pictureTapOpensTheViewer() {
        CalendarDatabase.getInstance(RuntimeEnvironment.getApplication());
        WeatherEvent note = new WeatherEvent();
        note.lineType = 1;
        note.title = "Trip";
        note.data = "{\"image\":\"/sdcard/notes/beach.jpg\"}";
        int id = (int) CalendarDatabase.insertCalendarEvent(note);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NoteBookDetailActivity.class).putExtra("noteId", id);
        NoteBookDetailActivity detail = Robolectric.buildActivity(NoteBookDetailActivity.class, open).setup().get();
        NoteBookDetailsView details = (NoteBookDetailsView) ((ViewGroup) detail.findViewById(R.id.linearLayout_content)).getChildAt(0);
        // what the page's script calls when the picture is tapped
        new NoteBookDetailsView.JavascriptInterface(details).openImage("beach.jpg");
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageViewer.class.getName(), viewer.getComponent().getClassName());
        assertEquals("/sdcard/notes/beach.jpg", viewer.getStringArrayExtra("pic_paths")[0]);
    }
}
