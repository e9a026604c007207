/*
 * Lets the user choose one note for a 2x2 home-screen note widget, then saves the choice and
 * refreshes that widget. onCreate takes the widget id from the widget host's extras, or from
 * explicit "noteId", "widgetID" and "bg" extras. It then wires the list and buttons and calls
 * loadNotes, which runs a NoteLoadThread off the UI thread. Fields such as noteId, pageNum,
 * offset, needReload and noteItems are package-private, so the scroll listener, item-click
 * listener, load thread and handler, each given this activity, can read and change them. Pressing
 * ok writes a preference, binds a tap action to the widget, sends update and dialog broadcasts and
 * returns RESULT_OK.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.WeatherEvent;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.service.Note2x2iWidgetService;
import cn.ralvitor.ecalendar.tools.notebook.AddEditNoteActivity;
import cn.ralvitor.ecalendar.ui.adapter.EventListAdapter;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Calendar;

public class ConfigureNote2x2Activity extends EFragmentActivity implements View.OnClickListener {
    private Context context;
    private int widgetId;
    private CalendarPrefs prefs;

    private ImageView okButton;
    private ImageView backButton;
    private RelativeLayout rootLayout;

    ListView noteListView;
    EventListAdapter adapter = null;
    /**
     * -1 means no note has been chosen: ok refuses to save while it holds, and a launch that is
     * not from the widget host finishes when its "noteId" extra is -1.
     */
    int noteId = -1;
    private LinearLayout addLayout;
    /**
     * Background style written as the first part of the stored preference value; it stays 1 unless
     * the "bg" extra says otherwise.
     */
    private int bgStyle = 1;

    int pageNum = 1;
    int offset = 0;

    /**
     * When non-empty, this text, followed by "s", is stored in place of noteId.
     */
    String extraText = "";

    boolean selected = false;
    /**
     * Set to true whenever another activity returns a result here.
     */
    boolean needReload = false;


    ArrayList<CalendarEvent> noteItems = new ArrayList<>();

    // Fills each note's time and date labels, showing "today" / "yesterday" where they apply.
    static void fillDateLabels(ConfigureNote2x2Activity activity, ArrayList list) {
        Calendar calendar = Calendar.getInstance();
        int todayYear = calendar.get(Calendar.YEAR);
        int todayMonth = calendar.get(Calendar.MONTH) + 1;
        int todayDate = calendar.get(Calendar.DATE);
        // Stepping the calendar back one day lets it roll over months and years, so on 1 March
        // yesterday becomes 28 or 29 February, and on 1 January it becomes 31 December of the year
        // before.
        calendar.add(Calendar.DATE, -1);
        int yesterdayYear = calendar.get(Calendar.YEAR);
        int yesterdayMonth = calendar.get(Calendar.MONTH) + 1;
        int yesterdayDate = calendar.get(Calendar.DATE);
        for (int i = 0; i < list.size(); i++) {
            CalendarEvent event = (CalendarEvent) list.get(i);
            WeatherEvent entry = (WeatherEvent) list.get(i);
            entry.timeText = CalendarUtils.formatTime(event.startHour, event.startMinute);
            // Any other year gets the long format. On 1 January, an event dated 31 December is
            // still shown as "yesterday".
            if (event.startYear != todayYear && !(event.startYear == yesterdayYear
                    && event.startMonth == yesterdayMonth && event.startDate == yesterdayDate)) {
                entry.dateText = CalendarUtils.formatDate(activity, false, true, false,
                        event.startYear, event.startMonth, event.startDate);
            } else if (event.startYear == todayYear && event.startMonth == todayMonth && event.startDate == todayDate) {
                entry.dateText = activity.getResources().getString(R.string.today);
            } else if (event.startYear == yesterdayYear && event.startMonth == yesterdayMonth
                    && event.startDate == yesterdayDate) {
                entry.dateText = activity.getResources().getString(R.string.yesterday);
            } else {
                // Same year, neither today nor yesterday: formatDate is called with its fourth
                // flag true instead of the false used for other years.
                entry.dateText = CalendarUtils.formatDate(activity, false, true, true,
                        event.startYear, event.startMonth, event.startDate);
            }
        }
    }

    /**
     * Clears the reload flag on the given activity; the return value is always false.
     */
    static boolean resetNeedReload(ConfigureNote2x2Activity activity) {
        activity.needReload = false;
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Reporting RESULT_CANCELED first means the host is told the setup was abandoned if the
        // screen closes before ok replaces the result.
        if (extras != null) {
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            setResult(RESULT_CANCELED, resultValue);
        }
        // Not started by the widget host: the note, widget and background come as extras
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {

            noteId = intent.getIntExtra("noteId", -1);
            widgetId = intent.getIntExtra("widgetID", -1);
            bgStyle = intent.getIntExtra("bg", 1);

            if (noteId == -1) {
                // finish only asks for the activity to close; the rest of onCreate still runs,
                // including the note load.
                finish();
            }
        }

        context = this;
        prefs = CalendarPrefs.getInstance(context);

        setContentView(R.layout.configure_note2x2_activity);

        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);

        applyStatusBarPadding(rootLayout);

        addLayout = (LinearLayout) findViewById(R.id.ll_widgetnote2x2_add);
        addLayout.setOnClickListener(this);

        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        okButton = (ImageView) findViewById(R.id.iv_ok);
        okButton.setOnClickListener(this);

        noteListView = (ListView) findViewById(R.id.lv_widgetnote2x2_list);
        noteListView.setOnScrollListener(new NoteWidgetScrollListener(this));
        noteListView.setOnItemClickListener(new NoteItemClickListener(this));

        // Runs last, after the list listeners are attached, so loaded data meets a fully wired
        // list.
        loadNotes();

    }

    /**
     * Built when the activity object is created, which is before onCreate runs.
     */
    Handler handler = new NoteListHandler(this);

    /**
     * Every call starts a new thread, so two calls close together can have two loads running at
     * once.
     */
    final void loadNotes() {

        NoteLoadThread thread = new NoteLoadThread(this);
        new Thread(thread).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        needReload = true;
        pageNum = 1;
        loadNotes();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == backButton) {
            finish();
        } else if (v == addLayout) {
            Intent intent = new Intent(this, AddEditNoteActivity.class);
            startActivityForResult(intent, 5);
        } else if (v == okButton) {
            if (noteId == -1) {
                CalendarUtils.showToast(this, "Please select a data!");
            } else {
                // Key is "note" plus the widget id. For example, widget 7 with bgStyle 1 and
                // noteId 42 stores "142" under "note7", and extraText "abc" would instead store
                // "1abcs".
                if (TextUtils.isEmpty(extraText))
                    prefs.putStringPref("note" + widgetId, "" + bgStyle + noteId);
                else
                    prefs.putStringPref("note" + widgetId, "" + bgStyle + extraText + "s");

                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
                RemoteViews views = new RemoteViews(getApplicationContext().getPackageName(),
                        R.layout.widget_note_2_2);

                Intent serviceIntent = new Intent(this, Note2x2iWidgetService.class);
                // The action includes the widget id because PendingIntents built with the same
                // request code 0 and equal intents are treated as one; a per-widget action keeps
                // each widget's tap target separate.
                serviceIntent.setAction("note2x2" + widgetId);
                serviceIntent.putExtra("appWidgetId", widgetId);
                PendingIntent pi = PendingIntent.getService(getApplicationContext(), 0, serviceIntent, 0);
                views.setOnClickPendingIntent(R.id.ll_widgetnote2x2_main, pi);
                appWidgetManager.updateAppWidget(widgetId, views);


                Intent resultValue = new Intent();
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                // Sends the update broadcast before the result is set and the screen closes.
                Intent updateIntent = new Intent("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.WIDGETNOTE2X2.UPDATE");
                updateIntent.putExtra("appWidgetId", widgetId);
                sendBroadcast(updateIntent);
                setResult(RESULT_OK, resultValue);

                // Sends a second broadcast with the same widget id after the result is set, then
                // the activity closes.
                Intent dialogIntent = new Intent("im.ecloud.ecalendar.pro_ACTION_ETOUCH_WIDGETNOTE2X2_STARTDIALOG");
                dialogIntent.putExtra("appWidgetId", widgetId);
                sendBroadcast(dialogIntent);
                finish();

            }
        }

    }

    @Override
    public final boolean isGestureEnabled() {
        return false;
    }

}
