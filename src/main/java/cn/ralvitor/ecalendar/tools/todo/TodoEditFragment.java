package cn.ralvitor.ecalendar.tools.todo;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.TagBean;
import cn.ralvitor.ecalendar.bean.TodoBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.datetimepicker.time.DatePickerDialog;
import cn.ralvitor.ecalendar.tools.datetimepicker.time.OnValuesChangedListener;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.Calendar;

@Instrumented
public final class TodoEditFragment extends Fragment implements View.OnClickListener {
    /**
     * Working date shown in the header and passed to the picker, held in year, month, date, hour
     * and minute. Month is 1-based, as the month - 1 passed to Calendar.set shows.
     */
    int date;
    /**
     * Created on the first click of the date row and reused afterwards. Message 3 loads the
     * current values into it before each show.
     */
    DatePickerDialog datePicker;
    private LinearLayout dateLayout;
    TextView dateText;
    private int catId;
    private LinearLayout doneLayout;
    ImageView doneIcon;
    View footerView;
    TextView footerView1;
    TextView footerView2;
    /**
     * Texts for the two footer lines. Both start empty, and EditHandler hides each line while its
     * text is empty.
     */
    String footerText1;
    String footerText2;
    EditText titleEdit;
    FragmentActivity activity;
    Handler handler;
    private LayoutInflater layoutInflater;
    /**
     * Item rows, each tagged with its ItemHolder. The listeners, save() and the isDone click all
     * skip the last child, which is the add row.
     */
    LinearLayout itemList;
    int hour;
    OnValuesChangedListener dateSetListener;
    /**
     * accomplish as loaded from the database. ItemDeleteClickListener restores it when the last item
     * row is deleted.
     */
    int initialDone;
    /**
     * Stays 1 unless it is loaded from isNormal or set by the picker, where an isSolar of true
     * gives 1.
     */
    int lunarFlag;
    int month;
    ImageView remindSwitch;
    private View rootView;
    int year;
    int minute;
    TodoBean todo;
    private int todoId;
    /**
     * Filled from the titleText argument in onResume and applied to the title field there.
     */
    private String titleText;

    /**
     * Builds the bean and both helpers here, so handler and dateSetListener exist before onCreate
     * posts any message or onClick opens the picker.
     */
    public TodoEditFragment() {
        todo = new TodoBean();
        todoId = -1;
        lunarFlag = 1;
        titleText = "";
        catId = -1;
        footerText1 = "";
        footerText2 = "";
        dateSetListener = new DateSetListener(this);
        handler = new EditHandler(this);
    }

    public static TodoEditFragment newInstance(int id, int year, int month, int date, int hour,
            int minute) {
        TodoEditFragment fragment = new TodoEditFragment();
        Bundle localBundle = new Bundle();
        localBundle.putInt("id", id);
        localBundle.putInt("year", year);
        localBundle.putInt("month", month);
        localBundle.putInt("date", date);
        localBundle.putInt("hour", hour);
        localBundle.putInt("minute", minute);
        fragment.setArguments(localBundle);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        layoutInflater = activity.getLayoutInflater();
        // Inflates the layout here rather than in onCreateView so every field exists before the
        // posted messages run. onCreateView only returns this view.
        rootView = layoutInflater.inflate(R.layout.fragment_todo_edit, null);
        doneLayout = ((LinearLayout) this.rootView.findViewById(R.id.layout_isDone));
        doneLayout.setOnClickListener(this);
        dateLayout = ((LinearLayout) this.rootView.findViewById(R.id.layout_selectdatetime));
        this.dateLayout.setOnClickListener(this);
        doneIcon = ((ImageView) this.rootView.findViewById(R.id.iv_isDone));
        dateText = ((TextView) this.rootView.findViewById(R.id.tv_selectdate));
        titleEdit = ((EditText) this.rootView.findViewById(R.id.et_title));
        // titleText holds only what an earlier onResume stored, so on a fresh instance this
        // applies nothing.
        if (!TextUtils.isEmpty(titleText)) {
            titleEdit.setText(titleText);
            titleEdit.setSelection(titleText.length());
        }
        titleEdit.setOnEditorActionListener(new TitleEditorActionListener(this));
        titleEdit.addTextChangedListener(new TitleTextWatcher(this));
        footerView = this.rootView.findViewById(R.id.view_footer);
        footerView1 = ((TextView) this.footerView.findViewById(R.id.textView1));
        footerView2 = ((TextView) this.footerView.findViewById(R.id.textView2));
        itemList = ((LinearLayout) this.rootView.findViewById(R.id.layout_list));
        remindSwitch = ((ImageView) this.rootView.findViewById(R.id.imageView_remind_switch));
        remindSwitch.setOnClickListener(this);
        Bundle localBundle = getArguments();
        // Bundle.getInt returns 0 for a missing key, so catId is 0 when the arguments come from
        // newInstance.
        if (localBundle != null) {
            todoId = localBundle.getInt("id");
            catId = localBundle.getInt("catId");
            year = localBundle.getInt("year");
            month = localBundle.getInt("month");
            date = localBundle.getInt("date");
            hour = localBundle.getInt("hour");
            minute = localBundle.getInt("minute");
        }
        if (todoId == -1) {
            todo.catId = catId;
            Calendar localCalendar = Calendar.getInstance();
            todo.startYear = year;
            todo.startMonth = month;
            todo.startDate = date;
            todo.startHour = hour;
            todo.startMinute = minute;
            todo.endYear = year;
            todo.endMonth = month;
            todo.endDate = date;
            todo.endHour = hour;
            todo.endMinute = minute;
            localCalendar.set(year, month - 1, date, hour, minute);
            todo.time = localCalendar.getTimeInMillis();
            // These messages run after onCreate returns: 2 draws the header and 0 builds the item
            // rows.
            handler.sendEmptyMessage(2);
            handler.sendEmptyMessage(0);
            CalendarUtils.showKeyboard(titleEdit);
        } else if (todoId != -1) {
            CalendarDatabase.getInstance(activity);
            Cursor localCursor = CalendarDatabase.queryEventById(todoId);
            if ((localCursor != null) && (localCursor.moveToFirst())) {
                int idIndex = localCursor.getColumnIndex("id");
                int serverIdIndex = localCursor.getColumnIndex("sid");
                int flagIndex = localCursor.getColumnIndex("flag");
                int isSyncIndex = localCursor.getColumnIndex("isSyn");
                int isRingIndex = localCursor.getColumnIndex("isRing");
                int titleIndex = localCursor.getColumnIndex("title");
                int catIdIndex = localCursor.getColumnIndex("catId");
                int dataIndex = localCursor.getColumnIndex("data");
                int timeIndex = localCursor.getColumnIndex("time");
                int startYearIndex = localCursor.getColumnIndex("syear");
                int startMonthIndex = localCursor.getColumnIndex("smonth");
                int startDateIndex = localCursor.getColumnIndex("sdate");
                int startHourIndex = localCursor.getColumnIndex("shour");
                int startMinuteIndex = localCursor.getColumnIndex("sminute");
                int endYearIndex = localCursor.getColumnIndex("nyear");
                int endMonthIndex = localCursor.getColumnIndex("nmonth");
                int endDateIndex = localCursor.getColumnIndex("ndate");
                int endHourIndex = localCursor.getColumnIndex("nhour");
                int endMinuteIndex = localCursor.getColumnIndex("nminute");
                int isNormalIndex = localCursor.getColumnIndex("isNormal");
                if (todo == null) {
                    todo = new TodoBean();
                }
                todo.id = localCursor.getInt(idIndex);
                todo.serverId = localCursor.getString(serverIdIndex);
                todo.flag = localCursor.getInt(flagIndex);
                todo.isSync = localCursor.getInt(isSyncIndex);
                todo.isRing = localCursor.getInt(isRingIndex);
                todo.title = localCursor.getString(titleIndex);
                todo.catId = localCursor.getInt(catIdIndex);
                todo.data = localCursor.getString(dataIndex);
                todo.time = localCursor.getLong(timeIndex);
                todo.startYear = localCursor.getInt(startYearIndex);
                todo.startMonth = localCursor.getInt(startMonthIndex);
                todo.startDate = localCursor.getInt(startDateIndex);
                todo.startHour = localCursor.getInt(startHourIndex);
                todo.startMinute = localCursor.getInt(startMinuteIndex);
                todo.endYear = localCursor.getInt(endYearIndex);
                todo.endMonth = localCursor.getInt(endMonthIndex);
                todo.endDate = localCursor.getInt(endDateIndex);
                todo.endHour = localCursor.getInt(endHourIndex);
                todo.endMinute = localCursor.getInt(endMinuteIndex);
                todo.isNormal = localCursor.getInt(isNormalIndex);
                if (todoId != -1) {
                    // Copies the stored start time and isNormal into the working fields that the
                    // picker and the header read.
                    year = todo.startYear;
                    month = todo.startMonth;
                    date = todo.startDate;
                    hour = todo.startHour;
                    minute = todo.startMinute;
                    lunarFlag = todo.isNormal;
                }
                // initialDone is read only after parsing, so it sees whatever accomplish the parsed
                // data leaves.
                todo.parseJson(todo.data);
                initialDone = todo.accomplish;
            }
            if (localCursor != null) {
                localCursor.close();
            }
            handler.sendEmptyMessage(0);
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same rootView is returned on every call. A view can have only one parent, so it is
        // first detached from any earlier container.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        if (titleEdit != null) {
            // Focus is requested from a posted runnable so that it runs in a later pass of the
            // message loop, after this method returns.
            handler.post(new FocusTitleRunnable(this));
        }
        return rootView;
    }

    @Override
    public final void onResume() {
        VdsAgent.onFragmentResume(this);
        // Each resume re-reads the titleText argument. When it is non-empty, it replaces the
        // field's text and moves the caret to the end.
        Bundle localBundle = getArguments();
        if (localBundle != null) {
            titleText = localBundle.getString("titleText");
            if ((!TextUtils.isEmpty(titleText)) && (titleEdit != null)) {
                titleEdit.setText(titleText);
                titleEdit.setSelection(titleText.length());
            }
        }
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns the fragment's own bean rather than a copy, so later edits show through the returned
     * reference.
     */
    public final CalendarEvent getTodo() {
        return todo;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.layout_isDone:
                // Toggles accomplish and sets every item row to match. Example: rows checked,
                // unchecked, add with accomplish 0 give accomplish 1 and both rows checked.
                todo.accomplish = (todo.accomplish == 0 ? 1 : 0);
                boolean isAllSelect = todo.accomplish != 0;
                int size = itemList.getChildCount();
                //最后一个是“+”Item
                for (int i = 0; i < size - 1; i++) {
                    View itemView = itemList.getChildAt(i);
                    ItemHolder holder = (ItemHolder) itemView.getTag();
                    holder.checked = isAllSelect;
                    holder.checkIcon.setImageResource(holder.checked ? R.drawable.todo_true : R.drawable.todo_false);
                }
                handler.sendEmptyMessage(2);
                break;
            case R.id.layout_selectdatetime:
                if (datePicker == null) {
                    datePicker = new DatePickerDialog(getActivity(), year, month, date, hour, minute);
                    datePicker.setOnValuesChangedListener(dateSetListener);
                    datePicker.setLunarEnabled(ApplicationManager.isChineseVersion && (todo.id == -1 || todo.isNormal == 1));
                }
                // Message 3 hides the keyboard, loads the current working date into the picker and
                // shows it.
                handler.sendEmptyMessage(3);
                break;
            case R.id.imageView_remind_switch:
                // Toggles between 0 and 2. Any nonzero value, 2 included, reads as reminder on
                // when message 2 redraws.
                if (todo.isRing == 0) {
                    todo.isRing = 2;
                } else {
                    todo.isRing = 0;
                }
                handler.sendEmptyMessage(2);
                break;
        }
    }

    public final void hideKeyboard() {
        if (titleEdit != null)
            CalendarUtils.hideKeyboard(titleEdit);
    }

    /**
     * Builds one row of itemList, type 0 for an item or 1 for the add row. It wires the check,
     * delete and text listeners and stores the holder as the view tag that every listener casts
     * back.
     */
    final View createItemView(int type, boolean checked, String title) {
        View view = this.layoutInflater.inflate(R.layout.adapter_todoedit_list_edit, null);
        ItemHolder holder = new ItemHolder(this);
        holder.type = type;
        holder.checkIcon = (ImageView) view.findViewById(R.id.iv_selected);
        holder.checked = checked;
        holder.checkIcon.setImageResource(holder.checked ? R.drawable.todo_true : R.drawable.todo_false);
        holder.checkIcon.setOnClickListener(new ItemCheckClickListener(this, holder));
        holder.deleteIcon = (ImageView) view.findViewById(R.id.iv_delete);
        holder.deleteIcon.setOnClickListener(new ItemDeleteClickListener(this, view));
        holder.titleEdit = (EditText) view.findViewById(R.id.tv_title);
        // The text is set before the watcher is attached below. Rows rebuilt from saved items
        // therefore do not trigger ListItemTextWatcher or reset accomplish.
        if (!TextUtils.isEmpty(title)) {
            holder.titleEdit.setText(title);
        }
        holder.titleEdit.setOnEditorActionListener(new ItemEditorActionListener(this, holder));
        holder.titleEdit.setOnFocusChangeListener(new ItemFocusChangeListener(this));
        holder.titleEdit.addTextChangedListener(new ListItemTextWatcher(this, view, holder));
        setItemType(holder, type);
        view.setTag(holder);
        return view;
    }

    /**
     * Switches a row between item and add row. INVISIBLE keeps the delete icon's space, so the row
     * layout does not shift. Any other type only updates the field.
     */
    static void setItemType(ItemHolder holder, int type) {
        holder.type = type;
        switch (type) {
            case 0:
                holder.deleteIcon.setVisibility(View.VISIBLE);
                holder.checkIcon
                        .setImageResource(holder.checked ? R.drawable.todo_true : R.drawable.todo_false);
                break;
            case 1:
                holder.checkIcon.setImageResource(R.drawable.pop_add);
                holder.deleteIcon.setVisibility(View.INVISIBLE);
                break;
        }
    }

    public final boolean save() {
        boolean res = false;
        if (TextUtils.isEmpty(titleEdit.getText().toString())) {
            titleEdit.setError(CalendarUtils.getStringRes(activity, R.string.canNotNull));
            titleEdit.requestFocus();
        } else {
            if (todo != null && todo.items != null) {
                todo.items.clear();
                int size = itemList.getChildCount();
                //最后一个是"+"
                for (int i = 0; i < size - 1; i++) {
                    View itemView = itemList.getChildAt(i);
                    ItemHolder holder = (ItemHolder) itemView.getTag();
                    String text = holder.titleEdit.getText().toString();
                    if (!TextUtils.isEmpty(text)) {
                        TagBean tag = new TagBean();
                        tag.count = holder.checked ? 1 : 0;
                        tag.label = text;
                        todo.items.add(tag);
                    }
                }
            }
            hideKeyboard();
            TodoBean todoBean = todo;
            CalendarDatabase.getInstance(activity);
            todoBean.isSync = 0;
            // The title is taken from the field untrimmed, replacing the trimmed copy kept by the
            // title listeners.
            todoBean.title = titleEdit.getText().toString();
            todoBean.data = todoBean.toJsonString();
            // An id of -1 means not yet stored, so flag 5 is set and the row is inserted, keeping
            // the returned id. Otherwise flag 6 is set and the row is updated.
            if (todoBean.id == -1) {
                todoBean.flag = 5;
                todoBean.id = (int) CalendarDatabase.insertCalendarEvent(todoBean);
            } else {
                todoBean.flag = 6;
                CalendarDatabase.updateCalendarEvent(todoBean);
            }
            ReminderManager.getInstance(activity).scheduleAlarm(todoBean.id, todoBean.flag, todoBean.lineType,
                    todoBean.subCatId);
            SynService.requestSync(activity, todoBean.id, false);
            res = true;
        }
        return res;
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
