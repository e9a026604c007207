/*
 * Runs round trips through AddEditNoteActivity: a note is typed in the editor, saved with the save
 * button, then opened again by id in a fresh editor and compared with what was stored. The first
 * test follows the photo route by hand. It builds DealImageActivity from the editor's request,
 * answers the picker request itself, and hands each result back with the shadow activity's
 * receiveResult. It then checks both the database row and the reopened editor. Loading does not
 * finish within setup, so each reopen polls with short sleeps and main looper idles. The last test
 * installs a media provider that rejects GROUP BY, to check the picker's fallback listing.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import cn.ralvitor.ecalendar.bean.WeatherEvent;
import cn.ralvitor.ecalendar.common.FileSpan;
import cn.ralvitor.ecalendar.common.NoteImageSpan;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.DealImageActivity;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.SelectLocalPicturesActivity;

import im.ecloud.ecalendar.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * A note saved in the editor keeps its body in the title column, its heading in the note column
 * and the photo picked through the picture picker in its data column.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteReadBackTest {
    @Test
    public void savedNoteOpensAgainWithItsTextPhotoAndDate() throws Exception {
        Intent add = new Intent(RuntimeEnvironment.getApplication(), AddEditNoteActivity.class);
        // These extras become the new note's start fields and are checked on the reopened note at
        // the end: 2026, month 3, day 14, 09:30.
        add.putExtra("year", 2026).putExtra("month", 3).putExtra("date", 14)
                .putExtra("hour", 9).putExtra("minute", 30);
        AddEditNoteActivity editor = Robolectric.buildActivity(AddEditNoteActivity.class, add).setup().get();
        ((EditText) editor.findViewById(R.id.editText_title)).setText("Trip");
        ((EditText) editor.findViewById(R.id.editText1)).setText("pack bags");

        // photo button -> DealImageActivity (gallery) -> SelectLocalPicturesActivity's result
        File photo = new File(editor.getFilesDir(), "beach.png");
        // An 8×8 image is enough, because only the existence and non-zero length of the stored
        // copy are checked later.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The photo button starts DealImageActivity for a result. That request intent is taken
        // from the shadow and used to build the activity, so the two screens run with no activity
        // manager between them.
        editor.findViewById(R.id.iv_image).performClick();
        Intent toDeal = shadowOf(editor).getNextStartedActivityForResult().intent;
        DealImageActivity deal = Robolectric.buildActivity(DealImageActivity.class, toDeal).setup().get();
        // DealImageActivity starts the picker for a result during setup. Only that request is
        // needed here, because the picker's reply is built by hand just below.
        ShadowActivity.IntentForResult toPicker = shadowOf(deal).getNextStartedActivityForResult();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        ArrayList<Integer> degrees = new ArrayList<>();
        degrees.add(0);
        // The reply carries the picked paths and a matching list with one orientation entry per
        // path. The "pictures", "orientation" and "originImage" keys are the ones
        // DealImageActivity reads from the picker.
        shadowOf(deal).receiveResult(toPicker.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("pictures", picked).putIntegerArrayListExtra("orientation", degrees)
                .putExtra("originImage", false));
        // Running queued main-thread work lets DealImageActivity handle the reply and finish with
        // its own result. That result code and intent are then delivered to the editor as the
        // answer to its original request.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(deal.isFinishing());
        shadowOf(editor).receiveResult(toDeal, shadowOf(deal).getResultCode(), shadowOf(deal).getResultIntent());
        // The editor adds to pictures asynchronously. The loop allows up to 500 rounds of 10 ms
        // before the size assertion decides.
        for (int i = 0; i < 500 && editor.pictures.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, editor.pictures.size());
        // The stored path is what every later check compares against, not the picked file's path.
        // Here it only has to name a file with content.
        String stored = editor.pictures.get(0).path;
        assertTrue(new File(stored).length() > 0);
        // The row is queried right after the click with no wait, so the save has to be complete
        // once the click returns.
        editor.findViewById(R.id.iv_save).performClick();

        Cursor row = CalendarDatabase.queryEventById(editor.note.id);
        row.moveToFirst();
        assertTrue(row.getString(row.getColumnIndex("title")).contains("pack bags"));
        assertEquals("Trip", row.getString(row.getColumnIndex("note")));
        WeatherEvent read = new WeatherEvent();
        // The data column holds JSON that parseWeatherJson turns into the images list. Its single
        // entry must carry the stored path.
        read.parseWeatherJson(row.getString(row.getColumnIndex("data")));
        assertEquals(1, read.images.size());
        assertEquals(stored, read.images.get(0).path);
        row.close();

        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddEditNoteActivity.class);
        open.putExtra("id", editor.note.id);
        AddEditNoteActivity reopened = Robolectric.buildActivity(AddEditNoteActivity.class, open).setup().get();
        // The reopened editor's note id becomes the requested id once loading finishes. This loop
        // only sleeps, and the main looper is drained once after it.
        for (int i = 0; i < 500 && reopened.note.id != editor.note.id; i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        EditText body = reopened.findViewById(R.id.editText1);
        for (int i = 0; i < 500 && body.getText().getSpans(0, body.length(), NoteImageSpan.class).length == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("file://" + stored, body.getText().getSpans(0, body.length(), NoteImageSpan.class)[0].getPath());
        assertEquals(stored, reopened.pictures.get(0).path);
        assertEquals("Trip", ((EditText) reopened.findViewById(R.id.editText_title)).getText().toString());
        assertTrue(reopened.note.title.contains("pack bags"));
        assertEquals(2026, reopened.note.startYear);
        assertEquals(3, reopened.note.startMonth);
        assertEquals(14, reopened.note.startDate);
        assertEquals(9, reopened.note.startHour);
        assertEquals(30, reopened.note.startMinute);
    }

    /** A note's text with less-than, greater-than and ampersand signs opens again as it was typed. */
    @Test
    public void savedTextKeepsItsAngleBracketsAndAmpersand() throws Exception {
        // With no extras the editor starts a new note. The body mixes characters that are special
        // in HTML markup and must come back character for character after the reopen.
        AddEditNoteActivity editor = Robolectric.buildActivity(AddEditNoteActivity.class).setup().get();
        ((EditText) editor.findViewById(R.id.editText1)).setText("if a<b & c>d");
        editor.findViewById(R.id.iv_save).performClick();

        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddEditNoteActivity.class);
        open.putExtra("id", editor.note.id);
        AddEditNoteActivity reopened = Robolectric.buildActivity(AddEditNoteActivity.class, open).setup().get();
        EditText body = reopened.findViewById(R.id.editText1);
        for (int i = 0; i < 500 && body.getText().toString().trim().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("if a<b & c>d", body.getText().toString().trim());
    }

    /** A file attached to a note shows as an attachment, not as markup, and is still there when the note opens again. */
    @Test
    public void attachedFileStaysAnAttachmentAfterSaving() throws Exception {
        AddEditNoteActivity editor = Robolectric.buildActivity(AddEditNoteActivity.class).setup().get();
        File file = new File(editor.getFilesDir(), "plan.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("agenda".getBytes());
        }
        // Request code 102 with a "results" path is the result the editor treats as an attached
        // file. Calling onActivityResult directly skips the file chooser.
        editor.onActivityResult(102, Activity.RESULT_OK, new Intent().putExtra("results", file.getPath()));
        EditText body = editor.findViewById(R.id.editText1);
        // The loop stops as soon as either a FileSpan or raw "src=" text shows up. If the
        // attachment comes out as markup, the assertion then fails at once instead of after the
        // full wait.
        for (int i = 0; i < 500 && body.getText().getSpans(0, body.length(), FileSpan.class).length == 0
                && !body.getText().toString().contains("src="); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, body.getText().getSpans(0, body.length(), FileSpan.class).length);
        editor.findViewById(R.id.iv_save).performClick();

        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddEditNoteActivity.class);
        open.putExtra("id", editor.note.id);
        AddEditNoteActivity reopened = Robolectric.buildActivity(AddEditNoteActivity.class, open).setup().get();
        EditText reopenedBody = reopened.findViewById(R.id.editText1);
        for (int i = 0; i < 500 && reopenedBody.getText().toString().trim().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one FileSpan must be rebuilt from the saved text when the note is loaded again.
        assertEquals(1, reopenedBody.getText().getSpans(0, reopenedBody.length(), FileSpan.class).length);
    }

    /** A media store that refuses GROUP BY in a selection, as Android 10 and later do. */
    public static class NoGroupByMediaProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * A selection containing "GROUP BY" is rejected with IllegalArgumentException. Every other
         * query returns an empty cursor with the requested columns, so the picker finds no
         * pictures at all.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (selection != null && selection.contains("GROUP BY")) {
                throw new IllegalArgumentException("Invalid token GROUP");
            }
            return new MatrixCursor(projection);
        }
        /**
         * The write operations do nothing, returning null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The picture picker still lists "all pictures" and its camera cell when the folder query fails. */
    @Test
    public void pickerShowsAllPicturesWhenTheFolderQueryFails() throws Exception {
        // Registering the provider under the "media" authority, the one MediaStore URIs use,
        // routes the picker's queries here.
        Robolectric.setupContentProvider(NoGroupByMediaProvider.class, "media");
        SelectLocalPicturesActivity picker = Robolectric.buildActivity(SelectLocalPicturesActivity.class).setup().get();
        GridView grid = picker.findViewById(R.id.gridView1);
        for (int i = 0; i < 300 && grid.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // With no pictures, the grid is expected to hold just its camera cell and the folder list
        // one entry. The conditional turns a missing grid adapter into a count mismatch instead of
        // a NullPointerException.
        assertEquals(1, grid.getAdapter() == null ? 0 : grid.getAdapter().getCount());
        assertEquals(1, ((ListView) picker.findViewById(R.id.listView1)).getAdapter().getCount());
    }
}
