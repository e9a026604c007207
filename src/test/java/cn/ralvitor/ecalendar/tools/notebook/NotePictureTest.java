/*
 * Covers two ways into the picture viewers. In the first, a note whose data JSON names an image is
 * opened in NoteBookDetailActivity, and the detail view's JavaScript bridge is called as a tap
 * would call it. In the second, ImageViewer is opened directly on four coloured PNGs to check that
 * each decoded page matches its own file. The second test polls the main looper until the viewer's
 * pager adapter exists before reading its bitmap list.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.bean.WeatherEvent;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

import im.ecloud.ecalendar.pro.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tapping a picture in a note's detail opens the picture viewer. */
@RunWith(RobolectricTestRunner.class)
public class NotePictureTest {
    @Test
    public void pictureTapOpensTheViewer() {
        CalendarDatabase.getInstance(RuntimeEnvironment.getApplication());
        WeatherEvent note = new WeatherEvent();
        note.lineType = 1;
        note.title = "Trip";
        note.data = "{\"image\":\"/sdcard/notes/beach.jpg\"}";
        // The row id returned by the insert is the noteId the detail activity is given to load the
        // note.
        int id = (int) CalendarDatabase.insertCalendarEvent(note);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NoteBookDetailActivity.class).putExtra("noteId", id);
        NoteBookDetailActivity detail = Robolectric.buildActivity(NoteBookDetailActivity.class, open).setup().get();
        // The detail view is taken as the first child of the content container.
        NoteBookDetailsView details = (NoteBookDetailsView) ((ViewGroup) detail.findViewById(R.id.linearLayout_content)).getChildAt(0);
        // what the page's script calls when the picture is tapped
        new NoteBookDetailsView.JavascriptInterface(details).openImage("beach.jpg");
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        // getNextStartedActivity only reads the intent the detail activity started; the viewer
        // itself is not run.
        assertEquals(ImageViewer.class.getName(), viewer.getComponent().getClassName());
        assertEquals("/sdcard/notes/beach.jpg", viewer.getStringArrayExtra("pic_paths")[0]);
    }

    /** The viewer opened on the first of four pictures never shows the third picture as the fourth. */
    @Test
    public void eachPageHoldsItsOwnPicture() throws Exception {
        // Each picture is a distinct solid colour, so a page's bitmap can be matched to its file
        // by its top-left pixel.
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        String[] paths = new String[colours.length];
        for (int i = 0; i < colours.length; i++) {
            File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "page" + i + ".png");
            Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colours[i]);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths[i] = photo.getPath();
        }
        // Position 0 opens the viewer on the red picture. Pages further away may not be decoded
        // yet.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ImageViewer.class)
                .putExtra("pic_paths", paths).putExtra("position", 0);
        ImageViewer viewer = Robolectric.buildActivity(ImageViewer.class, open).setup().get();
        for (int i = 0; i < 300 && viewer.pagerAdapter == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The list holds one slot per path even before decoding. Index 2 must already be decoded
        // and blue, while index 3 may still be null.
        assertEquals(4, viewer.loadedBitmaps.size());
        assertEquals(Color.BLUE, viewer.loadedBitmaps.get(2).getPixel(0, 0));
        // the fourth page is not decoded yet, or holds the fourth picture
        Bitmap fourth = viewer.loadedBitmaps.get(3);
        assertTrue(fourth == null || fourth.getPixel(0, 0) == Color.YELLOW);
    }
}
