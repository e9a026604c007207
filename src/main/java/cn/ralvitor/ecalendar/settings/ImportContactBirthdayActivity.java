/*
 * Lets the user pick contacts' birthdays and import them as calendar reminder events. onCreate
 * builds the list screen and submits ContactBirthdayLoader to a single-thread executor.
 * startImport submits BirthdayImportRunnable to that same executor, so loading and importing run
 * one after the other off the main thread. Given one BirthdayBean, saveBirthday has parseBirthday
 * turn the contact's date text into a PeopleReminder and clamps lunar days. It then inserts a new
 * event or updates the one found by the title query, and posts message 2000 to the handler. The
 * save button opens a confirmation CustomDialog when something is selected, and onDestroy shuts
 * the executor down.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.PeopleReminder;
import cn.ralvitor.ecalendar.bean.gson.BirthdayBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*
 * import birthday from contacts
 */
public class ImportContactBirthdayActivity extends EFragmentActivity
        implements View.OnClickListener {

    ImageView selectAllImage;
    private Button saveButton;
    private Activity activity;
    private LinearLayout allLayout;
    ListView birthdayListView;
    BirthdayAdapter adapter;
    private final int initialType = 0;
    /**
     * Icon edge length in pixels, computed from 50dp in onCreate.
     */
    private int iconSize;
    CustomDialog dialog;
    /**
     * Single-thread executor that runs tasks one at a time in submission order, so an import
     * queued by startImport starts only after the contact loader has finished.
     */
    ExecutorService executor;
    ProgressDialog progressDialog;
    CalendarDatabase eventDao;
    CnNongLiManager lunarManager;
    private RelativeLayout rootLayout;
    private View backButton;
    RelativeLayout bottomLayout;
    int contactIndex = 0;
    final private int messageCode = 4004;
    /**
     * Both listener and handler are created at field initialization, each holding this activity.
     */
    AdapterView.OnItemClickListener itemClickListener = new ContactItemClickListener(this);
    Handler handler = new ImportBirthdayHandler(this);

    /**
     * Queues the import behind any task still on the executor, such as the initial load. After
     * onDestroy has shut the executor down, a new submission is rejected.
     */
    static void startImport(ImportContactBirthdayActivity activity) {
        activity.executor.execute(new BirthdayImportRunnable(activity));
    }

    // Inserts the birthday as a new record, or updates the record that already matches it
    static boolean saveBirthday(ImportContactBirthdayActivity activity, BirthdayBean birthdayBean) {
        // Stays false when the date text can't be parsed; in that case nothing is written and no
        // message is posted.
        boolean saved = false;
        PeopleReminder reminder = parseBirthday(birthdayBean);
        if (reminder != null) {
            if (birthdayBean.getBirthdayType() == 1) {
                // lunar birthday: keep the day within the lunar month
                if (reminder.startYear != 0) {
                    // A lunar year of 1900 or earlier is dropped to 0 (no year) before the
                    // month-length lookup, so monthDays is only asked about years after 1900.
                    if (reminder.startYear <= 1900) {
                        reminder.startYear = 0;
                    } else {
                        // The lunar helper is created on first need and kept on the activity for
                        // later calls.
                        if (activity.lunarManager == null) {
                            activity.lunarManager = new CnNongLiManager();
                        }
                        // Clamps the day to the real length of that lunar month: for example, a
                        // day of 30 in a 29-day month becomes 29.
                        int monthDays = activity.lunarManager.monthDays(reminder.startYear, reminder.startMonth);
                        if (reminder.startDate > monthDays) {
                            reminder.startDate = monthDays;
                        }
                    }
                } else if (reminder.startDate > 30) {
                    reminder.startDate = 30;
                }
            }
            // Any event returned by the title query counts as this birthday; the first column of
            // its first row is taken as that event's id.
            Cursor cursor = CalendarDatabase.queryEventsByTitle(reminder);
            int count = cursor != null ? cursor.getCount() : 0;
            int existingId = -1;
            if (cursor != null && cursor.moveToFirst()) {
                existingId = cursor.getInt(0);
            }
            // The cursor is closed before any write, whether or not it had rows.
            if (cursor != null) {
                cursor.close();
            }
            if (count <= 0) {
                // With no match, a new event is inserted with flag 5 and isSync 0.
                reminder.flag = 5;
                reminder.isSync = 0;
                // data is rebuilt because the lunar adjustments above may have changed startYear
                // or startDate after parseBirthday built it.
                reminder.data = reminder.toDataJson();
                CalendarDatabase.insertCalendarEvent(reminder);
            } else {
                // With a match, the existing row's id is reused and the event is rewritten with
                // flag 6.
                reminder.flag = 6;
                reminder.isSync = 0;
                reminder.id = existingId;
                reminder.data = reminder.toDataJson();
                CalendarDatabase.updateCalendarEvent(reminder);
            }
            // Posts message 2000 to the handler with the saved reminder as its object.
            activity.handler.obtainMessage(2000, reminder).sendToTarget();
            saved = true;
        }
        return saved;
    }

    /**
     * Returns the first phone number stored for the raw contact, read from the data1 column of its
     * phone-type rows. It gives "" when there is no row or the query returns null.
     */
    static String queryPhoneNumber(ImportContactBirthdayActivity activity, int rawContactId) {
        Cursor cursor = activity.getContentResolver()
                .query(ContactsContract.Data.CONTENT_URI, new String[]{"data1"},
                "mimetype='vnd.android.cursor.item/phone_v2' and raw_contact_id='" + rawContactId + "'", null, null);
        String phone = cursor != null && cursor.moveToFirst() ? cursor.getString(0) : "";
        if (cursor != null) {
            cursor.close();
        }
        return phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_contact_birthday);
        activity = this;
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        applyStatusBarPadding(rootLayout);
        backButton = findViewById(R.id.button_back);
        backButton.setOnClickListener(this);
        birthdayListView = (ListView) findViewById(R.id.birthdayList);
        birthdayListView.setOnItemClickListener(itemClickListener);
        // Converts 50dp to pixels for this device's density.
        iconSize = CalendarUtils.dipToPx(getApplicationContext(), 50.0F);
        // Created before the loader is submitted at the end of onCreate, which needs it.
        executor = Executors.newSingleThreadExecutor();
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
        selectAllImage = (ImageView) findViewById(R.id.imageView_all);
        selectAllImage.setOnClickListener(this);
        saveButton = (Button) findViewById(R.id.button_save);
        saveButton.setOnClickListener(this);
        allLayout = (LinearLayout) findViewById(R.id.ll_all);
        allLayout.setOnClickListener(this);
        CalendarUtils.styleButton(activity, saveButton);
        // Contacts are read on the executor thread so the screen is not blocked while the list
        // loads.
        executor.execute(new ContactBirthdayLoader(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown lets work already queued, including a running import, finish, but refuses new
        // tasks.
        executor.shutdown();
    }

    /**
     * Turns one contact birthday string into a PeopleReminder that rings at 10:00. It returns null
     * when the text fits none of the handled forms or a number fails to parse. startYear is 0
     * wherever the text has no year or the year is out of range.
     */
    private static PeopleReminder parseBirthday(BirthdayBean birthdayBean) {
        PeopleReminder reminder = new PeopleReminder();
        // Removes "--", so a yearless form such as "--05-20" becomes "05-20".
        String withoutLeadingDashes = birthdayBean.getBirthday().replaceAll("--", "");
        String[] parts = withoutLeadingDashes.split("-");
        // The split is redone on ",", "/" or "." when present, tested in that order; otherwise the
        // "-" split stands.
        if (birthdayBean.getBirthday().contains(",")) {
            parts = birthdayBean.getBirthday().split(",");
        } else if (birthdayBean.getBirthday().contains("/")) {
            parts = birthdayBean.getBirthday().split("/");
        } else if (birthdayBean.getBirthday().contains(".")) {
            parts = birthdayBean.getBirthday().split("\\.");
        }
        try {
            // Branches are chosen on the original text in the order "-", ",", ".", "/". When
            // several separators appear, this can differ from the separator used for the split
            // above.
            if (birthdayBean.getBirthday().contains("-")) {
                // Two fields mean month and day with no year: for example, "05-20" gives month 5,
                // day 20.
                if (parts.length == 2) {
                    reminder.startYear = 0;
                    reminder.startMonth = Integer.parseInt(parts[0]);
                    reminder.startDate = Integer.parseInt(parts[1]);
                } else {
                    int first = Integer.parseInt(parts[0]);
                    int second = Integer.parseInt(parts[1]);
                    int third = Integer.parseInt(parts[2]);
                    // The third field counts as a year only above 40. So "05-20-1990" gives 1990,
                    // month 5, day 20, while "1990-05-20" has a third field of 20 and is read as
                    // year, month, day.
                    if (third > 40) {
                        reminder.startYear = third;
                        reminder.startMonth = first;
                        reminder.startDate = second;
                    } else {
                        reminder.startYear = first;
                        reminder.startMonth = second;
                        reminder.startDate = third;
                    }
                    // A year outside CalendarUtils.minYear to maxYear becomes 0, while month and
                    // day still stand.
                    if (reminder.startYear < CalendarUtils.minYear || reminder.startYear > CalendarUtils.maxYear) {
                        reminder.startYear = 0;
                    }
                }
            } else if (birthdayBean.getBirthday().contains(",")) {
                if (parts.length == 2) {
                    int second = Integer.parseInt(parts[1]);
                    // A second field above 40 is the year, and the first field holds month and day
                    // separated by a space: "5 20,1990" gives month 5, day 20, year 1990.
                    if (second > 40) {
                        reminder.startYear = second;
                        String[] monthAndDay = parts[0].split(" ");
                        if (monthAndDay.length > 1) {
                            reminder.startDate=Integer.parseInt(monthAndDay[1]);
                            // A non-numeric month is matched against the R.array.month names, and
                            // its position plus one becomes the month; with no match it stays 1.
                            if (TextUtils.isDigitsOnly(monthAndDay[0])) {
                                reminder.startMonth = Integer.parseInt(monthAndDay[0]);
                            } else {
                                reminder.startMonth = 1;
                                String[] monthNames = ApplicationManager.appContext.getResources().getStringArray(R.array.month);
                                for (int index = 0; index < monthNames.length; index++) {
                                    if (monthNames[index].equals(monthAndDay[0])) {
                                        reminder.startMonth = index + 1;
                                    }
                                }
                            }
                        }
                        else {
                            // With no space in the first field, as in "May,1990", only the year is
                            // read and month and day fall back to 1.
                            reminder.startMonth = 1;
                            reminder.startDate = 1;
                        }
                    } else {
                        // A second field of 40 or less means month then day: "5,20" gives month 5,
                        // day 20.
                        reminder.startYear = 0;
                        reminder.startMonth = Integer.parseInt(parts[0]);
                        reminder.startDate = Integer.parseInt(parts[1]);
                    }
                } else {
                    int first = Integer.parseInt(parts[0]);
                    int second = Integer.parseInt(parts[1]);
                    int third = Integer.parseInt(parts[2]);
                    if (third > 40) {
                        reminder.startYear = third;
                        reminder.startMonth = first;
                        reminder.startDate = second;
                    } else {
                        reminder.startYear = first;
                        reminder.startMonth = second;
                        reminder.startDate = third;
                    }
                    if (reminder.startYear < CalendarUtils.minYear || reminder.startYear > CalendarUtils.maxYear) {
                        reminder.startYear = 0;
                    }
                }
            } else if (birthdayBean.getBirthday().contains(".")) {
                // "." follows the same rules: "5.20" is month 5, day 20, and "1990.5.20" is read
                // year first.
                if (parts.length == 2) {
                    reminder.startYear = 0;
                    reminder.startMonth = Integer.parseInt(parts[0]);
                    reminder.startDate = Integer.parseInt(parts[1]);
                } else {
                    int first = Integer.parseInt(parts[0]);
                    int second = Integer.parseInt(parts[1]);
                    int third = Integer.parseInt(parts[2]);
                    if (third > 40) {
                        reminder.startYear = third;
                        reminder.startMonth = first;
                        reminder.startDate = second;
                    } else {
                        reminder.startYear = first;
                        reminder.startMonth = second;
                        reminder.startDate = third;
                    }
                    if (reminder.startYear < CalendarUtils.minYear || reminder.startYear > CalendarUtils.maxYear) {
                        reminder.startYear = 0;
                    }
                }
            } else if (birthdayBean.getBirthday().contains("/")) {
                // For "/", "12/25" is month 12, day 25, and "12/25/1990" gives year 1990 with the
                // month first.
                if (parts.length == 2) {
                    reminder.startYear = 0;
                    reminder.startMonth = Integer.parseInt(parts[0]);
                    reminder.startDate = Integer.parseInt(parts[1]);
                } else {
                    int first = Integer.parseInt(parts[0]);
                    int second = Integer.parseInt(parts[1]);
                    int third = Integer.parseInt(parts[2]);
                    if (third > 40) {
                        reminder.startYear = third;
                        reminder.startMonth = first;
                        reminder.startDate = second;
                    } else {
                        reminder.startYear = first;
                        reminder.startMonth = second;
                        reminder.startDate = third;
                    }
                    if (reminder.startYear < CalendarUtils.minYear || reminder.startYear > CalendarUtils.maxYear) {
                        reminder.startYear = 0;
                    }
                }
            } else if (birthdayBean.getBirthday().length() == 8) {
                // An 8-character text with no separator is read as yyyyMMdd: "19900520" gives
                // 1990, 5, 20. An out-of-range year is zeroed, but month and day are still read.
                reminder.startYear = Integer.parseInt(birthdayBean.getBirthday().substring(0, 4));
                if (reminder.startYear< CalendarUtils.minYear || reminder.startYear > CalendarUtils.maxYear) {
                    reminder.startYear = 0;
                }
                reminder.startMonth = Integer.parseInt(birthdayBean.getBirthday().substring(4, 6));
                reminder.startDate = Integer.parseInt(birthdayBean.getBirthday().substring(6, 8));
            } else {
                // A date in none of these forms (e.g. "sometime in May") can't be read: not imported.
                return null;
            }

            reminder.startHour = 10;
            reminder.startMinute = 0;
            reminder.name = birthdayBean.getName();
            reminder.icon = birthdayBean.icon;
            reminder.phone = birthdayBean.getPhone();
            // Built from the fields set so far; saveBirthday rebuilds it after its own
            // adjustments.
            reminder.data = reminder.toDataJson();
            reminder.title = birthdayBean.getName();
            reminder.cycle = 1;
            reminder.isRing = 1;
            reminder.lineType = 2;
            reminder.subCatId = 1003;

            Calendar calendar = Calendar.getInstance();
            // Calendar months start at 0, so month 5 is passed as 4. This set overload leaves
            // seconds and milliseconds as they were in the current time.
            calendar.set(reminder.startYear, reminder.startMonth - 1, reminder.startDate, reminder.startHour, reminder.startMinute);
            reminder.time = calendar.getTimeInMillis();
            // birthdayType 0 maps to isNormal 1 and 1 maps to 0. Any other type leaves
            // isNormal untouched.
            if (birthdayBean.getBirthdayType() == 0) {
                reminder.isNormal = 1;
            } else if (birthdayBean.getBirthdayType() == 1) {
                reminder.isNormal = 0;
            }
            return reminder;
        } catch (Exception e) {
            // A NumberFormatException or a parts array shorter than expected lands here, so a
            // malformed date yields null instead of an exception.
            return null;
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO SDK before handling it.
        VdsAgent.onClick(this, v);
        if (v == backButton) {
            finish();
        } else if (v == saveButton) {
            // With nothing selected, the save button does nothing.
            if (adapter.getSelectedCount() > 0) {
                // The dialog and its text are built once and reused, while both buttons get fresh
                // listeners each time it is shown.
                if (dialog == null) {
                    dialog = new CustomDialog(ImportContactBirthdayActivity.this);
                    dialog.setTitle(R.string.notice);
                    dialog.setMessage(getString(R.string.import_selected_birthday));
                }
                dialog.setPositiveButton(getString(R.string.btn_ok), new ImportContactsClickListener(ImportContactBirthdayActivity.this));
                dialog.setNegativeButton(getResources().getString(R.string.btn_cancel), new ImportDialogConfirmListener(ImportContactBirthdayActivity.this));
                dialog.show();
            }
        } else if (v == allLayout) {
            // Clears the selection when the adapter reports everything selected; otherwise it
            // calls toggleSelectAll.
            if (adapter.allSelected) {
                adapter.clearSelection();
            } else {
                adapter.toggleSelectAll();
            }
        }

    }
}
