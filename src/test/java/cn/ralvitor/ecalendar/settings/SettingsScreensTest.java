package cn.ralvitor.ecalendar.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.bean.CalendarDayBean;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.tools.notebook.AddEditNoteActivity;
import cn.ralvitor.ecalendar.tools.weather.FreshState;
import cn.ralvitor.ecalendar.ui.month.MyMonthView;

import im.ecloud.ecalendar.pro.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    @Rule
    public ServerRule server = new ServerRule();



	/** The hub's calendar row opens the calendar display settings. */
	@Test
	public void hubOpensCalendarSettings() {
		UserSettingsActivity hub = Robolectric.buildActivity(UserSettingsActivity.class).setup().get();
		hub.findViewById(R.id.rl_calendar_setting).performClick();
		Intent next = shadowOf(hub).getNextStartedActivity();
		assertEquals(CalendarSettingActivity.class.getName(), next.getComponent().getClassName());
	}

	/** Turning notes off on the display screen takes today's note off the Calendar tab. */
	@Test
	public void noteSwitchIsStored() throws Exception {
		CalendarPrefs.getInstance(RuntimeEnvironment.getApplication()).setNoteShownInCalendar(true);
		AddEditNoteActivity editor = Robolectric.buildActivity(AddEditNoteActivity.class).setup().get();
		((EditText) editor.findViewById(R.id.editText_title)).setText("Buy milk");
		((EditText) editor.findViewById(R.id.editText1)).setText("two litres");
		editor.findViewById(R.id.iv_save).performClick();

		ShowInCalendarSettingActivity screen = Robolectric.buildActivity(ShowInCalendarSettingActivity.class).setup().get();
		screen.findViewById(R.id.rl_note_show_switch).performClick();
		assertFalse(CalendarPrefs.getInstance(screen).isNoteShownInCalendar());

		TimeMasterActivity main = Robolectric.buildActivity(TimeMasterActivity.class).setup().get();
		// The month view keeps the day data it was given and draws the labels it built from them.
		ServerRule.await(() -> noteDay(main.getWindow().getDecorView()) != null);
		MyMonthView month = noteDay(main.getWindow().getDecorView());
		Field holders = MyMonthView.class.getDeclaredField("dayEvents");
		holders.setAccessible(true);
		Object day = ((ArrayList<?>) holders.get(month)).get(noteIndex(month));
		Field labels = day.getClass().getDeclaredField("labels");
		labels.setAccessible(true);
		assertFalse(Arrays.asList((String[]) labels.get(day)).contains("Buy milk"));
	}

	/** Monday made the week's first day, then a display switch flipped: the Calendar tab's grid starts on Monday too. */
	@Test
	public void monthGridFollowsWeekStart() throws Exception {
		ActivityController<TimeMasterActivity> main = Robolectric.buildActivity(TimeMasterActivity.class).setup();
		main.pause().stop();
		CalendarSettingActivity screen = Robolectric.buildActivity(CalendarSettingActivity.class).setup().get();
		screen.findViewById(R.id.ml_weekstart).performClick();
		Dialog choice = ShadowDialog.getLatestDialog();
		((ListView) choice.findViewById(R.id.lv_chose)).performItemClick(null, 1, 1);
		choice.findViewById(R.id.btn_ok).performClick();
		screen.findViewById(R.id.rl_overdayevent_switch).performClick();
		main.restart().resume();
		View root = main.get().getWindow().getDecorView();
		ServerRule.await(() -> firstWeekday(root) == Calendar.MONDAY);
		assertEquals(screen.getString(R.string.monday), ((TextView) root.findViewById(R.id.textView6)).getText().toString());
		assertEquals(Calendar.MONDAY, firstWeekday(root));
	}

	/** The weekday of the first cell of the month page showing this month. */
	private static int firstWeekday(View root) {
		ArrayList<MyMonthView> months = new ArrayList<>();
		collect(root, months);
		Calendar today = Calendar.getInstance();
		for (MyMonthView month : months) {
			// The 11th cell lies in the page's own month whatever the week start.
			CalendarDayBean inside = month.getDays().size() > 10 ? month.getDays().get(10) : null;
			if (inside != null && inside.year == today.get(Calendar.YEAR) && inside.month == today.get(Calendar.MONTH) + 1) {
				CalendarDayBean first = month.getDays().get(0);
				Calendar c = Calendar.getInstance();
				c.set(first.year, first.month - 1, first.day);
				return c.get(Calendar.DAY_OF_WEEK);
			}
		}
		return -1;
	}

	private static void collect(View view, ArrayList<MyMonthView> found) {
		if (view instanceof MyMonthView) found.add((MyMonthView) view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), found);
	}

	private static MyMonthView noteDay(View root) {
		ArrayList<MyMonthView> months = new ArrayList<>();
		collect(root, months);
		for (MyMonthView month : months) if (noteIndex(month) >= 0) return month;
		return null;
	}

	private static int noteIndex(MyMonthView month) {
		ArrayList<CalendarDayBean> days = month.getDays();
		for (int i = 0; i < days.size(); i++)
			if (days.get(i).events != null)
				for (CalendarEvent event : days.get(i).events)
					if (event.lineType == 1 && "Buy milk".equals(event.note)) return i;
		return -1;
	}

	/** The advance-time picker hands the chosen advances back. */
	@Test
	public void advancePickerReturnsSelection() {
		Intent intent = new Intent().putExtra("advances_long", new long[] { 300 });
		SettingNoticeAdvanceActivity screen = Robolectric.buildActivity(SettingNoticeAdvanceActivity.class, intent).setup().get();
		screen.findViewById(R.id.button_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertArrayEquals(new long[] { 300 }, shadowOf(screen).getResultIntent().getLongArrayExtra("advances_long"));
	}


	/** The default-time mode chosen here is the flag the time picker reads (isMenuShown: 1 quick). */
	@Test
	public void quickEditChoiceIsWhatTheTimePickerReads() {
		RemindSettingActivity screen = Robolectric.buildActivity(RemindSettingActivity.class).setup().get();
		ArrayList<ChoiceItem> choices = new ArrayList<ChoiceItem>();
		ChoiceItem advanced = new ChoiceItem();
		ChoiceItem quick = new ChoiceItem();
		quick.selected = true;
		choices.add(advanced);
		choices.add(quick);

		new RemindChoiceCallback(screen).onSelected(choices);

		assertEquals(1, SettingsManager.getInstance(screen).isMenuShown());
		assertEquals(screen.defaultTimeOptions[1], screen.defaultTimeText.getText().toString());
	}

	/** The default advance picked here is the one a new task reads (AdvancesSetting). */
	@Test
	public void pickedAdvanceIsWhatANewTaskReads() {
		RemindSettingActivity screen = Robolectric.buildActivity(RemindSettingActivity.class).setup().get();
		screen.findViewById(R.id.rl_remind_time).performClick();
		new RemindTimeCallback(screen).onSelected(new long[] { 3600 }, "");
		assertArrayEquals(new long[] { 3600 }, CalendarPrefs.getInstance(screen).getAdvances());
	}

	/** The cached conversation is shown while the server is asked. */
	@Test
	public void showsCachedConversation() {
		// offline: the app's own (unreachable) server address
		System.clearProperty("ecalendar.server");
		CalendarPrefs.getInstance(RuntimeEnvironment.getApplication())
				.setMySecretaryCache("[{\"text\":\"Hello\",\"type\":0,\"role\":1}]");
		MySecretaryActivity screen = Robolectric.buildActivity(MySecretaryActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		// The cached message comes first; the two rows of the help footer follow it.
		assertEquals("Hello", screen.secretaries.get(0).text);
	}

	/** A message sent to the support chat comes back from the server when the chat opens again. */
	@Test
	public void sentMessageIsListedAgain() throws Exception {
		ServerRule.signIn("fb-10");
		MySecretaryActivity chat = Robolectric.buildActivity(MySecretaryActivity.class).setup().get();
		((EditText) chat.findViewById(R.id.et_comment)).setText("Where is the week view?");
		chat.findViewById(R.id.iv_send).performClick();
		ServerRule.await(() -> !chat.loadingDialog.isShowing());
		MySecretaryActivity again = Robolectric.buildActivity(MySecretaryActivity.class).setup().get();
		ServerRule.await(() -> !again.secretaries.isEmpty() && "Where is the week view?".equals(again.secretaries.get(0).text));
		assertEquals("Where is the week view?", again.secretaries.get(0).text);
	}

	/** Reopened, the chat shows the user's messages as theirs (role 1), newest first. */
	@Test
	public void reopenedChatShowsOwnMessagesNewestFirst() throws Exception {
		ServerRule.signIn("fb-10b");
		MySecretaryActivity chat = Robolectric.buildActivity(MySecretaryActivity.class).setup().get();
		for (String text : new String[] { "first", "second" }) {
			((EditText) chat.findViewById(R.id.et_comment)).setText(text);
			chat.findViewById(R.id.iv_send).performClick();
			ServerRule.await(() -> !chat.loadingDialog.isShowing());
			Thread.sleep(5);
		}
		MySecretaryActivity again = Robolectric.buildActivity(MySecretaryActivity.class).setup().get();
		ServerRule.await(() -> again.secretaries.size() > 2);
		assertEquals("second", again.secretaries.get(0).text);
		assertEquals(1, again.secretaries.get(0).role);
		assertEquals("first", again.secretaries.get(1).text);
	}

	/** Clearing a full cache empties the temp folder. */
	@Test
	public void clearCacheDeletesTempFiles() throws Exception {
		File temp = new File(AppConfig.tempDir, "x.tmp");
		temp.getParentFile().mkdirs();
		// Below 1 MB the cache counts as clean and cannot be cleared.
		try (java.io.RandomAccessFile f = new java.io.RandomAccessFile(temp, "rw")) {
			f.setLength(2 << 20);
		}
		// The cache-size and clearing tasks run at once instead of on the pool.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		UserSettingsActivity hub = Robolectric.buildActivity(UserSettingsActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		hub.findViewById(R.id.rl_clear_cache).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(temp.exists());
	}

	/** The proxy starts the app named in its extras and closes. */
	@Test
	public void proxyStartsNamedApp() {
		Intent intent = new Intent().putExtra("packageName", "com.example.app").putExtra("appActivityName", "com.example.app.Main");
		// The window gains focus once shown, which is when the proxy launches.
		ThirdPartyProxyActivity proxy = Robolectric.buildActivity(ThirdPartyProxyActivity.class, intent).setup()
				.windowFocusChanged(true).get();
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals("com.example.app.Main", shadowOf(proxy).getNextStartedActivity().getComponent().getClassName());
	}
}
