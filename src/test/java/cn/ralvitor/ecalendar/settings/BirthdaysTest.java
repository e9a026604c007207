package cn.ralvitor.ecalendar.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.content.Intent;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;

import cn.ralvitor.ecalendar.settings.skin.AddBirthdayActivity;
import cn.ralvitor.ecalendar.tools.weather.FreshState;

import im.ecloud.ecalendar.pro.R;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BirthdaysTest {
    @Before
    public void freshState() {
        FreshState.reset();
    }


	/** Contacts provider with one contact whose birthday event is 1990-05-12. */
	public static class Contacts extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			if (selection.contains("contact_event")) {
				cursor.addRow(new Object[] { "1990-05-12", "Ann", 7 });
			} else {
				cursor.addRow(new Object[] { "555-0100" });
			}
			return cursor;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
	}

	/** S8: a contact's birthday is listed and, once chosen, imported as a birthday event. */
	@Test
	public void importsBirthdayFromContacts() throws Exception {
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		ImportContactBirthdayActivity screen = Robolectric.buildActivity(ImportContactBirthdayActivity.class).setup().get();
		waitFor(() -> screen.adapter != null && screen.adapter.getCount() == 1);
		assertEquals("Ann", screen.adapter.getBirthdays().get(0).getName());
		screen.adapter.selectItem(0);
		ImportContactBirthdayActivity.startImport(screen);
		ManageBirthdayActivity list = Robolectric.buildActivity(ManageBirthdayActivity.class).setup().get();
		waitFor(() -> list.birthdays.size() == 1);
		assertEquals("Ann", list.birthdays.get(0).getName());
	}

	/** S7: a birthday added from the list's "+" is saved and listed. */
	@Test
	public void addedBirthdayIsListed() throws Exception {
		ManageBirthdayActivity list = Robolectric.buildActivity(ManageBirthdayActivity.class).setup().get();
		list.findViewById(R.id.iv_add).performClick();
		Intent add = shadowOf(list).getNextStartedActivity();
		AddBirthdayActivity editor = Robolectric.buildActivity(AddBirthdayActivity.class, add).setup().get();
		((EditText) editor.findViewById(R.id.et_birthday_name)).setText("Bo");
		editor.findViewById(R.id.button_save).performClick();
		ManageBirthdayActivity again = Robolectric.buildActivity(ManageBirthdayActivity.class).setup().get();
		waitFor(() -> again.birthdays.size() == 1);
		assertEquals("Bo", again.birthdays.get(0).getName());
	}

	/** S9: the friends chosen for import are the ones invited afterwards. */
	@Test
	public void invitePageNamesImportedFriends() {
		ImportFaceBookBirthdayActivity screen = Robolectric.buildActivity(ImportFaceBookBirthdayActivity.class).create().get();
		screen.inviteIds = "11,22,";
		ImportFaceBookBirthdayActivity.showInvitePage(screen);
		assertEquals(true, screen.inviteUrl.contains("to=11,22,&redirect_uri="));
	}
}
