/*
 * Writes a small PNG into the app's files directory, opens VolleyImageViewer on that path with the
 * extras a comment's local picture is opened with, and polls until the viewer's first bitmap slot
 * is filled. Decoding does not finish during setup. The loop therefore alternates short sleeps
 * with draining the main looper, so any work posted back to it gets to run.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A picture comment of one's own (a path on the device) is shown by the picture viewer. */
@RunWith(RobolectricTestRunner.class)
public class LocalPictureViewerTest {
    @Test
    public void localPictureIsReadFromTheDisk() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "beach.png");
        // The 30-pixel width is the value asserted at the end, which ties the decoded bitmap to
        // this particular file.
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // as ImagePreviewClickListener opens it for a comment's local picture
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VolleyImageViewer.class)
                .putExtra("pic_paths", new String[]{photo.getPath()}).putExtra("bigPicPaths", new String[]{photo.getPath()})
                .putExtra("position", 0);
        VolleyImageViewer viewer = Robolectric.buildActivity(VolleyImageViewer.class, open).setup().get();
        // Gives up after 300 rounds of 10 ms, about three seconds. A slot that is still null then
        // fails the assertNotNull below instead of hanging the test.
        for (int i = 0; i < 300 && viewer.bitmaps.get(0) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(viewer.bitmaps.get(0));
        assertEquals(30, viewer.bitmaps.get(0).getWidth());
    }
}
