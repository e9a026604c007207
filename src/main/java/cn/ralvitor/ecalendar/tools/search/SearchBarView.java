/*
 * Implements a search panel: a text field with saved keyword history, six category filters and a
 * paged result list that gets month headers. Editor actions post a delayed message carrying the
 * trimmed text, and category taps start a SearchTask. search() runs each query on a new thread,
 * and the synchronized loadResults reads a page from the database, sorts it and sends it to the
 * handler as message 4. Paging state (page, hasMore, lastHeaderItem) and the searching flag are
 * shared between those runs and the UI-side code. Every constructor ends in initViews, which
 * assigns the view fields the other methods use.
 */
package cn.ralvitor.ecalendar.tools.search;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.common.CalendarDataCache;
import cn.ralvitor.ecalendar.common.DateRepeatUtils;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.EventActionHandler;
import cn.ralvitor.ecalendar.manager.ImageManager;
import cn.ralvitor.ecalendar.manager.TaskUtil;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.tools.search.adapter.SearchHistoryAdapter;
import cn.ralvitor.ecalendar.tools.search.adapter.SearchResultAdapter;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;
import cn.ralvitor.ecalendar.ui.base.views.CheckedInterceptLinearLayout;
import cn.ralvitor.ecalendar.ui.base.views.loading.MaterialProgressView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class SearchBarView extends LinearLayout implements View.OnClickListener {

    /**
     * Category values double as slots in categoryViews and are matched in loadResults and
     * updateHint.
     */
    private final int CATEGORY_EVENT = 0;
    private final int CATEGORY_NOTE = 1;
    private final int CATEGORY_TODO = 2;
    private final int CATEGORY_BIRTH = 3;
    private final int CATEGORY_ALARM = 4;
    private final int CATEGORY_MULTI = 5;
    /**
     * -1 means no category, which searches all types; selectCategory toggles back to -1 when the
     * same category is chosen again.
     */
    int selectedCategory = -1;

    Context context;
    /**
     * Set true at the start of loadResults; resetSearchState clears it.
     */
    boolean searching = false;
    boolean pendingClose = false;

    /**
     * Page of the last query that returned a cursor; hasMore is true when that page returned at
     * least 20 rows.
     */
    int page = 1;
    boolean hasMore = false;
    ArrayList<CalendarEvent> results = new ArrayList<>();
    /**
     * allResults is what insertMonthHeaders walks and fills with header items; results is emptied
     * by search on a blank keyword.
     */
    ArrayList<CalendarEvent> allResults = new ArrayList<>();
    EditText searchEditText;
    ListView searchAllListView;
    View footerView;
    MaterialProgressView loadingView;
    SearchCallback backListener;
    EventActionHandler calendarManager;
    private SearchHistoryAdapter historyAdapter;
    RelativeLayout emptyView;
    private ViewGroup historyContentLayout;
    private ListView historyListView;
    ViewGroup historyLayout;
    ViewGroup bottomLayout;
    boolean hasEventData = false;
    boolean hasAlarmData = false;

    ArrayList<String> historyKeywords = new ArrayList<String>();
    SearchResultAdapter dataListener = null;
    AsyncTask searchTask;
    Activity activity;
    private CalendarDatabase searchManager;
    private LayoutInflater layoutInflater;
    private View rootView;
    private View clearAllView;
    ImageManager settingsManager;
    /**
     * Header of the most recent month inserted; it survives between pages so a month continuing
     * onto the next page gets no second header, and loadResults resets it on page 1.
     */
    CalendarEvent lastHeaderItem;
    /**
     * One-shot flag read and cleared by EditorActionHandler to skip a single editor action.
     */
    boolean suppressEditorAction = false;

    Handler handler = new SearchHandler(this);
    StringBuffer keywordBuffer = new StringBuffer();
    /**
     * Indexed by the CATEGORY_ values; checkedCategory points at the one currently shown checked,
     * or is null.
     */
    private CheckedInterceptLinearLayout[] categoryViews = new CheckedInterceptLinearLayout[6];
    private CheckedInterceptLinearLayout checkedCategory;
    private View todoCategoryView;
    View alarmCategoryView;
    View multiCategoryView;
    private SearchMarker searchMarker;

    /**
     * Only this constructor sets activity, which initViews prefers for its inflater and which
     * closeSearch needs for the keyboard service.
     */
    public SearchBarView(Context context, Activity activity, SearchMarker hostActivity) {
        super(context);
        this.activity = activity;
        calendarManager = new EventActionHandler(activity);
        searchMarker = hostActivity;
        pendingClose = false;
        initViews(context);
    }

    /**
     * Layout-inflation constructor; activity, calendarManager and searchMarker stay null here.
     */
    public SearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SearchBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Step order matters because SearchDataTask and refreshHistory touch views that must already
     * be assigned when they run.
     */
    private void initViews(Context context) {
        this.context = context;
        searchManager = CalendarDatabase.getInstance(context);
        settingsManager = ImageManager.getInstance(context);

        layoutInflater = activity != null ? activity.getLayoutInflater() : LayoutInflater.from(context);
        // Inflated without a parent, so the root gets the MATCH_PARENT params passed when it is
        // added at the end of this method.
        rootView = layoutInflater.inflate(R.layout.view_searchbar, null);

        rootView.findViewById(R.id.text_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.ic_close).setOnClickListener(this);
        rootView.findViewById(R.id.ic_search).setOnClickListener(this);

        historyLayout = (ViewGroup) rootView.findViewById(R.id.rl_his);
        historyContentLayout = (ViewGroup) rootView.findViewById(R.id.rl_his_content);
        bottomLayout = (ViewGroup) rootView.findViewById(R.id.rl_btm);

        clearAllView = rootView.findViewById(R.id.view_clear_all);
        clearAllView.setOnClickListener(this);

        todoCategoryView = rootView.findViewById(R.id.search_category_todo);
        alarmCategoryView = rootView.findViewById(R.id.search_category_alarm);
        multiCategoryView = rootView.findViewById(R.id.search_category_multi);
        todoCategoryView.setOnClickListener(this);
        alarmCategoryView.setOnClickListener(this);
        multiCategoryView.setOnClickListener(this);
        // Shortcut views start disabled; SearchDataTask, started next, can enable the alarm and
        // multi ones.
        todoCategoryView.setEnabled(false);
        alarmCategoryView.setEnabled(false);
        multiCategoryView.setEnabled(false);

        // The task's posted runnables touch alarmCategoryView, multiCategoryView and bottomLayout,
        // which is why those are assigned before it starts.
        TaskUtil.executeTask(new SearchDataTask(this));

        historyListView = (ListView) rootView.findViewById(R.id.lv_his);

        historyAdapter = new SearchHistoryAdapter(context);
        historyListView.setAdapter(historyAdapter);
        // Needs historyAdapter, clearAllView and both history layouts, all set above.
        refreshHistory();

        emptyView = (RelativeLayout) rootView.findViewById(R.id.img_list_empty);

        searchEditText = (EditText) rootView.findViewById(R.id.editText_search);
        searchEditText.setOnClickListener(this);
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        searchEditText.setOnEditorActionListener(new EditorActionHandler(this));

        // The footer holds the loading spinner under the results; it is added before any adapter
        // is set on the list, as older Android versions require.
        footerView = layoutInflater.inflate(R.layout.view_footer_search, null);
        loadingView = (MaterialProgressView) footerView.findViewById(R.id.loadingView);

        searchAllListView = (ListView) rootView.findViewById(R.id.lv_searchAllData);
        searchAllListView.addFooterView(footerView);
        // The spinner starts running while the result list itself starts hidden.
        loadingView.start();
        searchAllListView.setVisibility(View.GONE);

        categoryViews[CATEGORY_EVENT] = (CheckedInterceptLinearLayout) rootView.findViewById(R.id.ll_search_event);
        categoryViews[CATEGORY_EVENT].setOnClickListener(this);
        categoryViews[CATEGORY_NOTE] = (CheckedInterceptLinearLayout) rootView.findViewById(R.id.ll_search_note);
        categoryViews[CATEGORY_NOTE].setOnClickListener(this);
        categoryViews[CATEGORY_TODO] = (CheckedInterceptLinearLayout) rootView.findViewById(R.id.ll_search_todo);
        categoryViews[CATEGORY_TODO].setOnClickListener(this);
        categoryViews[CATEGORY_BIRTH] = (CheckedInterceptLinearLayout) rootView.findViewById(R.id.ll_search_birth);
        categoryViews[CATEGORY_BIRTH].setOnClickListener(this);
        categoryViews[CATEGORY_ALARM] = (CheckedInterceptLinearLayout) rootView.findViewById(R.id.ll_search_alarm);
        categoryViews[CATEGORY_ALARM].setOnClickListener(this);
        categoryViews[CATEGORY_MULTI] = (CheckedInterceptLinearLayout) rootView.findViewById(R.id.ll_search_multi);
        categoryViews[CATEGORY_MULTI].setOnClickListener(this);

        historyListView.setOnItemClickListener(new SuggestClickListener(this));

        searchAllListView.setOnItemClickListener(new ResultClickListener(this));
        searchAllListView.setOnScrollListener(new ScrollListener(this));
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        CalendarUtils.showKeyboard(searchEditText);
    }

    /**
     * Reloads saved keywords into historyKeywords and the adapter; a failing query is printed and
     * skipped, keeping whatever rows were already read.
     */
    final void refreshHistory() {
        int visibility = View.VISIBLE;
        if (historyKeywords.size() > 0) {
            historyKeywords.clear();
        }
        try {
            Cursor cursor = CalendarDatabase.querySearchHistory();
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        // Column 0 of each history row is the keyword text.
                        historyKeywords.add(cursor.getString(0));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // The clear-all control shows only when there is history to clear.
        if (historyKeywords.size() > 0) {
            clearAllView.setVisibility(View.VISIBLE);
        } else {
            clearAllView.setVisibility(View.GONE);
        }

        historyAdapter.setHistory(historyKeywords);
        historyAdapter.notifyDataSetChanged();

        // The history block stays visible, but with no keywords its content is INVISIBLE rather
        // than GONE, so it keeps its space.
        historyLayout.setVisibility(View.VISIBLE);
        if (historyKeywords.size() <= 0) {
            visibility = View.INVISIBLE;
        }
        historyContentLayout.setVisibility(visibility);
    }

    /**
     * 清理未处理的消息
     */
    public final void cancelPendingMessages() {
        // A null token removes every pending message and Runnable on this handler, including
        // delayed searches and a ResetTask scheduled by closeSearch.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before handling it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // Cancel passes true to ResetTask, the close icon passes false.
            case R.id.text_cancel:
                closeSearch(true);
                break;
            case R.id.ic_close:
                // The close icon also drops the category filter and restores the default hint
                // before closing.
                selectedCategory = -1;
                updateHint(selectedCategory);
                closeSearch(false);
                break;
            case R.id.ic_search:
                // If no category is selected this is a toggle back to -1 and starts nothing;
                // otherwise it clears the filter and starts a SearchTask.
                selectCategory(-1, false);
                break;
            case R.id.editText_search:
                // Tapping an empty field resets the filter; setText still fires the
                // SearchTextWatcher added in initViews even though the text stays empty.
                if (searchEditText.getText().toString().length() == 0) {
                    selectedCategory = -1;
                    updateHint(selectedCategory);
                    searchEditText.setText("");
                }
                break;
            case R.id.ll_search_event:
                selectCategory(CATEGORY_EVENT, false);
                break;
            case R.id.ll_search_note:
                selectCategory(CATEGORY_NOTE, false);
                break;
            case R.id.ll_search_todo:
                selectCategory(CATEGORY_TODO, false);
                break;
            case R.id.ll_search_birth:
                selectCategory(CATEGORY_BIRTH, false);
                break;
            case R.id.ll_search_alarm:
                selectCategory(CATEGORY_ALARM, false);
                break;
            case R.id.ll_search_multi:
                selectCategory(CATEGORY_MULTI, false);
                break;
            case R.id.view_clear_all:
                // Clears stored history, then refreshHistory hides the list content and the
                // clear-all control.
                CalendarDatabase.clearSearchHistory();
                refreshHistory();
                break;
            // These shortcut views select the same categories as the matching ll_search_ views.
            case R.id.search_category_todo:
                selectCategory(CATEGORY_TODO, false);
                break;
            case R.id.search_category_alarm:
                selectCategory(CATEGORY_ALARM, false);
                break;
            case R.id.search_category_multi:
                selectCategory(CATEGORY_MULTI, false);
                break;
            default:
                break;
        }
    }

    /** Posts a search for the current input text after a short delay. */
    public final void sendDelayedSearch() {
        // Uses the same message code and 300 ms delay as EditorActionHandler but leaves earlier
        // pending code-1 messages queued, so several calls can queue several messages.
        Message delayMsg = new Message();
        delayMsg.what = 1;
        delayMsg.obj = searchEditText.getText().toString().trim();
        handler.sendMessageDelayed(delayMsg, 300);
    }

    /**
     * @param category
     * @param isRefresh 点击事件分类基础上是否为刷新
     */
    final void selectCategory(int category, boolean isRefresh) {
        // Choosing the current category again without isRefresh turns the filter off and starts no
        // query; example: with selectedCategory 2, selectCategory(2, false) gives -1, while
        // selectCategory(2, true) keeps 2 and runs SearchTask again.
        if (selectedCategory == category && !isRefresh) {
            selectedCategory = -1; // cancel selection
        } else {
            selectedCategory = category;
            searchTask = new SearchTask(this);
            TaskUtil.executeTask(searchTask);
        }
        updateHint(selectedCategory);

        // Keeps one category view checked at most: the old one is cleared first, then the new one
        // is marked; the -1 check keeps the array index in range.
        if (checkedCategory != null) {
            checkedCategory.setChecked(false);;
            checkedCategory = null;
        }
        if (selectedCategory != -1) {
            categoryViews[selectedCategory].setChecked(true);
            checkedCategory = categoryViews[selectedCategory];
        }
    }

    /**
     * Any value outside the six categories, including -1, falls back to the keyword-search hint.
     */
    private void updateHint(int categroy) {
        int resId;
        switch (categroy) {
            case CATEGORY_EVENT:
                resId = R.string.eventview;
                break;
            case CATEGORY_NOTE:
                resId = R.string.noteview;
                break;
            case CATEGORY_TODO:
                resId = R.string.todoview;
                break;
            case CATEGORY_BIRTH:
                resId = R.string.catid_name4;
                break;
            case CATEGORY_ALARM:
                resId = R.string.title_alarm;
                break;
            case CATEGORY_MULTI:
                resId = R.string.hourly_reminder;
                break;
            default:
                resId = R.string.keywordSearch;
                break;
        }
        searchEditText.setHint(resId);
    }

    private void closeSearch(boolean launchHome) {
        // Hides the keyboard first, then runs ResetTask 30 ms later on the handler; a
        // cancelPendingMessages call in between would drop it.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        handler.postDelayed(new ResetTask(this, launchHome), 30);
    }

    /** Starts a search on a background thread; an empty keyword clears the results */
    public final void search(String keyword) {
        // keyword must not be null, since trim is called on it; blank input resets paging and
        // results and sends message 2 at once instead of querying.
        if (TextUtils.isEmpty(keyword.trim())) {
            results.clear();
            hasMore = false;
            page = 1;
            handler.sendEmptyMessage(2);
        } else {
            // Each non-blank call starts its own SearchRunnable thread; because loadResults is
            // synchronized, runs of it on different threads wait for each other.
            Thread t = new Thread(new SearchRunnable(this, keyword));
            t.start();
        }
    }

    /** Thread to get list of matching results */
    final synchronized void loadResults(Context context, String keyword, int page) {
        // Holds this view's lock for the whole query, blocking other synchronized calls meanwhile.
        searching = true;
        // list stores search result
        ArrayList<CalendarEvent> list = new ArrayList<CalendarEvent>();
        // Words are split on single spaces after trimming; example: "team lunch" gives the two
        // keywords "team" and "lunch".
        String[] keywords = keyword.trim().split(" ");
        // System calendar events match the whole trimmed keyword and are added only with page 1,
        // so later pages do not repeat them.
        if (page == 1 && selectedCategory == CATEGORY_EVENT) {
            List<SystemCalendarEvent> listSystem = CalendarDataCache.getInstance(context).getEventsByKey(keyword.trim());
            for (SystemCalendarEvent systemCalendarEvent : listSystem) {
                list.add(CalendarUtils.toScheduleEvent(systemCalendarEvent));
            }
        }
        // Get cursor based on categories
        Cursor cursor;
        // Each category maps to its own type or subcategory query; -1 and any other value search
        // all types.
        switch (selectedCategory) {
            case CATEGORY_EVENT:
                cursor = CalendarDatabase.queryEventsByTypeAndKeywords(8, keywords, page);
                break;
            case CATEGORY_NOTE:
                cursor = CalendarDatabase.queryEventsByTypeAndKeywords(1, keywords, page);
                break;
            case CATEGORY_TODO:
                cursor = CalendarDatabase.queryEventsByTypeAndKeywords(4, keywords, page);
                break;
            case CATEGORY_BIRTH:
                cursor = CalendarDatabase.queryEventsBySubCategoryAndKeywords(2, 1003, keywords, page);
                break;
            case CATEGORY_ALARM:
                cursor = CalendarDatabase.queryEventsBySubCategoryAndKeywords(5, 5001, keywords, page);
                break;
            case CATEGORY_MULTI:
                cursor = CalendarDatabase.queryEventsBySubCategoryAndKeywords(5, 5017, keywords, page);
                break;
            default:
                cursor = CalendarDatabase.queryEventsBySearchKeywords(keywords, page);
                break;
        }

        // A null cursor leaves page unchanged and ends paging.
        if (cursor != null) {
            // count includes rows skipped below, so hasMore looks at the raw row count.
            int count = cursor.getCount();
            if (cursor.moveToFirst()) {
                do {
                    // Column 28 serves both as the parent category passed to createBean and as
                    // subCatId; rows where it is 5018 are left out of the results.
                    int parentCatId = cursor.getInt(28);
                    if (parentCatId != 5018) {
                        CalendarEvent _event = DateRepeatUtils.createBean(cursor.getInt(5), parentCatId);
                        _event.id = cursor.getInt(0);
                        _event.serverId = cursor.getString(1);
                        _event.flag = cursor.getInt(2);
                        _event.isSync = cursor.getInt(3);
                        _event.lineType = cursor.getInt(5);
                        _event.title = cursor.getString(6);
                        // rawTitle takes the raw title before the default-title fallback below,
                        // so it can stay empty.
                        _event.rawTitle = cursor.getString(6);
                        _event.note = cursor.getString(7);
                        _event.catId = cursor.getInt(8);
                        _event.subCatId = cursor.getInt(28);
                        // A zero subcategory falls back to catId unless lineType is 1; example:
                        // catId 3, column 28 value 0 and lineType 2 give subCatId 3, while
                        // lineType 1 keeps 0. This must come before the title line, which picks
                        // its default from subCatId.
                        if (_event.subCatId == 0 && _event.lineType != 1) {
                            _event.subCatId = _event.catId;
                        }
                        _event.title = TextUtils.isEmpty(_event.title) ? CalendarUtils.getDefaultTitle(_event.subCatId) : _event.title;
                        _event.isRing = cursor.getInt(9);
                        _event.isNormal = cursor.getInt(11);
                        int year = cursor.getInt(12);
                        int month = cursor.getInt(13);
                        int day = cursor.getInt(14);
                        _event.startYear = year;
                        _event.startMonth = month;
                        _event.startDate = day;
                        _event.startHour = cursor.getInt(15);
                        _event.startMinute = cursor.getInt(16);
                        _event.cycle = cursor.getInt(23);

                        _event.cycleWeek = cursor.getInt(24);
                        _event.data = cursor.getString(25);

                        _event.time = cursor.getLong(27);
                        // Called after every column is copied, so it works on the finished bean.
                        DateRepeatUtils.fillBeanDetail(context, null, _event);
                        list.add(_event);
                    }
                } while (cursor.moveToNext() == true);
            }
            this.page = page;
            // A full page of 20 rows means another page may exist; example: 20 rows gives true, 13
            // rows gives false.
            this.hasMore = count >= 20;
            cursor.close();
        } else {
            this.hasMore = false;
        }

        // A first page starts header grouping afresh, so insertMonthHeaders opens it with a new
        // header.
        if (page <= 1) {
            lastHeaderItem = null;
        }
        // publish result back to UI
        Collections.sort(list, new ResultSorter(this));
        // The list and its page number in arg1 go to the handler as message 4 rather than touching
        // views here.
        Message msg = handler.obtainMessage();
        msg.what = 4;
        msg.obj = list;
        msg.arg1 = page;
        handler.sendMessage(msg);
    }

    /** Inserts a month header item into allResults before each item that starts a new month. */
    final void insertMonthHeaders() {
        // headers counts the headers inserted so far in this pass.
        ArrayList<CalendarEvent> headers = new ArrayList<>();
        ArrayList<CalendarEvent> items = new ArrayList<>();
        // Iterates a copy so insertions into allResults do not disturb the loop.
        items.addAll(allResults);
        for (int index = 0; index < items.size(); index++) {
            CalendarEvent item = items.get(index);
            boolean newMonth;
            // With no previous header the first item opens a month; on later pages the first item
            // is compared to the last header from earlier pages, so a month that continues gets no
            // repeat header.
            if (index == 0 && lastHeaderItem == null) {
                newMonth = true;
            } else {
                newMonth = item.startYear != lastHeaderItem.startYear || item.startMonth != lastHeaderItem.startMonth;
            }
            if (newMonth) {
                CalendarEvent header = new CalendarEvent();
                // itemType 9 marks a header item; its label goes into data through
                // updateDateLabel.
                header.itemType = 9;
                header.startYear = item.startYear;
                header.startMonth = item.startMonth;
                header.startDate = item.startDate;
                lastHeaderItem = header;
                updateDateLabel(header);
                // Each header inserted earlier shifts positions by one, hence headers.size() +
                // index; example: items of months A, A, B with no prior header get an A header at
                // 0, then a B header at 1 + 2 = 3, giving [HA, A, A, HB, B].
                allResults.add(headers.size() + index, header);
                headers.add(header);
            }
        }
    }

    /**
     * The current year is read from the device clock on each call; same-year months show only the
     * month name, others add a space and the year.
     */
    private static void updateDateLabel(CalendarEvent event) {
        Calendar calendar = Calendar.getInstance();
        if (event.startYear == calendar.get(Calendar.YEAR)) {
            event.data = CalendarUtils.getMonthName(event.startMonth);
        } else {
            event.data = CalendarUtils.getMonthName(event.startMonth) + " " + event.startYear;
        }
    }

    /** Marks the current query finished, so queued keystrokes and list paging may start another. */
    final void resetSearchState() {
        searching = false;
    }

    /**
     * Stores the callback; BackPressListener is one SearchCallback, whose onClear calls the
     * activity's onBackPressed.
     */
    public final void setBackListener(SearchCallback callback) {
        backListener = callback;
    }

}
