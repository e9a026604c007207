/*
 * Drives the birthday screens under Robolectric. A test contacts provider registered for the
 * com.android.contacts authority feeds ImportContactBirthdayActivity, imported birthdays become
 * rows in CalendarDatabase, ManageBirthdayActivity loads them off the main thread, and
 * AddBirthdayActivity edits the row named by the catid extra. Because loading is asynchronous,
 * tests read the screens only after waitFor sees the expected state; the Facebook import screen is
 * driven through its handler and fields directly.
 */
package cn.ralvitor.ecalendar.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.content.Intent;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.ralvitor.ecalendar.bean.gson.BirthdayBean;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.settings.skin.AddBirthdayActivity;
import cn.ralvitor.ecalendar.tools.weather.FreshState;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BirthdaysTest {
    @Before
    public void freshState() {
        FreshState.reset();
        // Contacts.birthday is static and one test overwrites it with a yearless date, so it is
        // restored before each test along with the shared state.
        Contacts.birthday = "1990-05-12";
    }


	/** Contacts provider with one contact, Ann, whose birthday event is {@link #birthday}. */
	public static class Contacts extends ContentProvider {
		/**
		 * Static so tests can set it before Robolectric creates the provider; it is read on every
		 * query.
		 */
		static String birthday;
		@Override public boolean onCreate() { return true; }
		/**
		 * One provider serves both lookups: a selection mentioning contact_event gets the birthday
		 * row of date, name and 7, and any other selection gets a single phone-number row. The
		 * cursor takes the caller's projection, so each row must have exactly as many values as
		 * projected columns, or MatrixCursor.addRow throws.
		 */
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// A null selection is not handled; every query is expected to carry one.
			if (selection.contains("contact_event")) {
				cursor.addRow(new Object[] { birthday, "Ann", 7 });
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

	/**
	 * Polls up to 100 times: each round sleeps 50 ms, then runs main-looper tasks due within the
	 * next 100 ms, about five seconds in all. It returns quietly on timeout, leaving the failure
	 * to the assertions after it.
	 */
	private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * A contact's birthday is listed and, once chosen, imported as a birthday event; one
	 * without a year still has none after its name is edited.
	 */
	@Test
	public void importsBirthdayFromContacts() throws Exception {
		// --05-12 is a month and day with no year, which the editor must keep yearless after the
		// name change.
		Contacts.birthday = "--05-12";
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		ImportContactBirthdayActivity screen = Robolectric.buildActivity(ImportContactBirthdayActivity.class).setup().get();
		// The adapter is null until loading finishes, hence the null check before counting.
		waitFor(() -> screen.adapter != null && screen.adapter.getCount() == 1);
		assertEquals("Ann", screen.adapter.getBirthdays().get(0).getName());
		screen.adapter.selectItem(0);
		ImportContactBirthdayActivity.startImport(screen);
		// A fresh list screen reads the database, so it sees the row the import wrote.
		ManageBirthdayActivity list = Robolectric.buildActivity(ManageBirthdayActivity.class).setup().get();
		waitFor(() -> list.birthdays.size() == 1);
		assertEquals("Ann", list.birthdays.get(0).getName());

		// The catid extra carries the row id, opening the editor on that existing birthday.
		Intent edit = new Intent().putExtra("catid", list.birthdays.get(0).id);
		AddBirthdayActivity editor = Robolectric.buildActivity(AddBirthdayActivity.class, edit).setup().get();
		((EditText) editor.findViewById(R.id.et_birthday_name)).setText("Ann B");
		editor.findViewById(R.id.button_save).performClick();
		// This cursor is read by position: index 6 holds the name and 12 the start year, so these
		// checks follow the table's column order.
		Cursor row = CalendarDatabase.queryEventById(list.birthdays.get(0).id);
		row.moveToFirst();
		assertEquals("Ann B", row.getString(6));
		assertEquals(0, row.getInt(12)); // startYear: none
		row.close();
	}

	/** A birthday added from the list's "+" is saved and listed. */
	@Test
	public void addedBirthdayIsListed() throws Exception {
		ManageBirthdayActivity list = Robolectric.buildActivity(ManageBirthdayActivity.class).setup().get();
		list.findViewById(R.id.iv_add).performClick();
		// The started intent is only recorded, so it is passed on by hand to build the editor.
		Intent add = shadowOf(list).getNextStartedActivity();
		AddBirthdayActivity editor = Robolectric.buildActivity(AddBirthdayActivity.class, add).setup().get();
		((EditText) editor.findViewById(R.id.et_birthday_name)).setText("Bo");
		editor.findViewById(R.id.button_save).performClick();
		ManageBirthdayActivity again = Robolectric.buildActivity(ManageBirthdayActivity.class).setup().get();
		waitFor(() -> again.birthdays.size() == 1);
		assertEquals("Bo", again.birthdays.get(0).getName());
	}

	/** "No reminder" chosen in a birthday's reminder dialog reads once in the editor. */
	@Test
	public void noReminderChoiceReadsOnce() {
		// No extras means a new birthday; the reminder dialog is opened, its first item picked and
		// confirmed.
		AddBirthdayActivity editor = Robolectric.buildActivity(AddBirthdayActivity.class).setup().get();
		editor.findViewById(R.id.alert_id).performClick();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.vg_item0).performClick();
		dialog.findViewById(R.id.btn_ok).performClick();
		// Idling runs pending main-thread work before the label is read; exact equality fails if
		// the no-reminder text appears twice.
		ShadowLooper.idleMainLooper();
		assertEquals(editor.getString(R.string.no_alert),
				((android.widget.TextView) editor.findViewById(R.id.tv_task_noteContent)).getText().toString());
	}

	/** A birthday keeps the year picked for it, and an edit is saved to its row. */
	@Test
	public void editedBirthdayIsSavedWithItsYear() throws Exception {
		AddBirthdayActivity editor = Robolectric.buildActivity(AddBirthdayActivity.class).setup().get();
		((EditText) editor.findViewById(R.id.et_birthday_name)).setText("Bo");
		editor.findViewById(R.id.linearLayout_task_Stime).performClick();
		ShadowLooper.idleMainLooper();
		// The picker dialog's content is a view group whose last child is the confirm control;
		// accepting the preset date gives this year, as checked below.
		ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		picker.getChildAt(picker.getChildCount() - 1).performClick(); // OK
		editor.findViewById(R.id.button_save).performClick();
		ManageBirthdayActivity list = Robolectric.buildActivity(ManageBirthdayActivity.class).setup().get();
		waitFor(() -> list.birthdays.size() == 1);
		assertEquals(Calendar.getInstance().get(Calendar.YEAR), list.birthdays.get(0).year);

		Intent edit = new Intent().putExtra("catid", list.birthdays.get(0).id);
		AddBirthdayActivity again = Robolectric.buildActivity(AddBirthdayActivity.class, edit).setup().get();
		((EditText) again.findViewById(R.id.et_birthday_name)).setText("Bob");
		again.findViewById(R.id.button_save).performClick();
		ManageBirthdayActivity after = Robolectric.buildActivity(ManageBirthdayActivity.class).setup().get();
		// The edit must update the same row: the list still holds one birthday, now renamed.
		waitFor(() -> after.birthdays.size() == 1);
		assertEquals("Bob", after.birthdays.get(0).getName());
	}

	/** Contacts provider: one readable birthday and one that can't be read. */
	public static class VagueContacts extends Contacts {
		/**
		 * Non-birthday queries fall back to the parent's phone row; the birthday query returns one
		 * ISO date and one free-text date that cannot be parsed.
		 */
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			if (!selection.contains("contact_event")) {
				return super.query(uri, projection, selection, args, order);
			}
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "1990-05-12", "Ann", 7 });
			cursor.addRow(new Object[] { "sometime in May", "Bea", 8 });
			return cursor;
		}
	}

	/**
	 * Imported contact birthdays keep their date and repeat yearly; a date that can't be read
	 * is not imported.
	 */
	@Test
	public void importedBirthdaysAreYearlyAndUnreadableDatesSkipped() throws Exception {
		Robolectric.setupContentProvider(VagueContacts.class, "com.android.contacts");
		ImportContactBirthdayActivity screen = Robolectric.buildActivity(ImportContactBirthdayActivity.class).setup().get();
		waitFor(() -> screen.adapter != null && screen.adapter.getCount() == 2);
		// ll_all selects every listed contact; saving opens a confirm dialog whose button1 starts
		// the import.
		screen.findViewById(R.id.ll_all).performClick();
		screen.findViewById(R.id.button_save).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		ManageBirthdayActivity list = Robolectric.buildActivity(ManageBirthdayActivity.class).setup().get();
		waitFor(() -> list.birthdays.size() > 0);
		// Requiring exactly one row shows the free-text date produced no event.
		assertEquals(1, list.birthdays.size());
		Cursor row = CalendarDatabase.queryEventById(list.birthdays.get(0).id);
		row.moveToFirst();
		// Column 23 holds the repeat cycle, 1 for yearly, and 27 the event time in epoch
		// milliseconds.
		assertEquals(1, row.getInt(23)); // cycle: yearly
		Calendar time = Calendar.getInstance();
		time.setTimeInMillis(row.getLong(27)); // time: on its own date
		row.close();
		// Calendar months are zero-based, so MAY is 4; the date must stay 12 May, as given by
		// 1990-05-12.
		assertEquals(Calendar.MAY, time.get(Calendar.MONTH));
		assertEquals(12, time.get(Calendar.DATE));
	}

	/** The birthday list shows on opening; the web page stays hidden until the code shows it. */
	@Test
	public void facebookListShowsAndWebPageStaysHidden() {
		ImportFaceBookBirthdayActivity screen = Robolectric.buildActivity(ImportFaceBookBirthdayActivity.class).setup().get();
		assertEquals(View.VISIBLE, screen.listView.getVisibility());
		assertEquals(View.GONE, screen.webView.getVisibility());
	}

	/** "all" selects every friend again after it has cleared them. */
	@Test
	public void facebookSelectAllWorksAgainAfterClearing() {
		ImportFaceBookBirthdayActivity screen = Robolectric.buildActivity(ImportFaceBookBirthdayActivity.class).setup().get();
		ArrayList<BirthdayBean> friends = new ArrayList<BirthdayBean>();
		for (String name : new String[] { "Ann", "Bo" }) {
			BirthdayBean friend = new BirthdayBean();
			friend.name = name;
			friend.month = 5;
			friend.date = 12;
			friends.add(friend);
		}
		// the fetched friends reach the screen as the loader hands them over
		screen.handler.obtainMessage(0, friends).sendToTarget();
		ShadowLooper.idleMainLooper();
		View all = screen.findViewById(R.id.ll_selectall);
		all.performClick(); // all selected
		all.performClick(); // none selected
		all.performClick(); // all selected again
		assertEquals(2, screen.adapter.getSelectedCount());
	}

	/** The friends chosen for import are the ones invited afterwards. */
	@Test
	public void invitePageNamesImportedFriends() {
		// Only create runs, so the screen is never started or resumed; showInvitePage builds the
		// URL from inviteIds with the trailing comma kept.
		ImportFaceBookBirthdayActivity screen = Robolectric.buildActivity(ImportFaceBookBirthdayActivity.class).create().get();
		screen.inviteIds = "11,22,";
		ImportFaceBookBirthdayActivity.showInvitePage(screen);
		assertEquals(true, screen.inviteUrl.contains("to=11,22,&redirect_uri="));
	}
}
