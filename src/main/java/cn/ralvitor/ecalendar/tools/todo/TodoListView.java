package cn.ralvitor.ecalendar.tools.todo;

import android.app.Activity;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ralvitor.ecalendar.bean.TagBean;
import cn.ralvitor.ecalendar.bean.TodoBean;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.sync.SynService;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public final class TodoListView extends LinearLayout implements
		View.OnClickListener{
	Activity activity;
	View rootView;
	LayoutInflater inflater;
	SettingsManager settings;

	ListView listView;
	View noDataLayout;
	View waitLayout;
	boolean isWaiting = false;
	TodoAdapter adapter;
	ArrayList<TodoBean> undoneList = new ArrayList<TodoBean>();
	ArrayList<TodoBean> doneList = new ArrayList<TodoBean>();
	public boolean saveEnabled = false;
	boolean showDone = false;

	EditText addEdit;
	private int selectedCatId = -1;
	/**
	 * Field initializers run after the LinearLayout constructor, so getResources already has a
	 * context here.
	 */
	private String catName = getResources().getString(R.string.default_cat);
	/**
	 * Keys are ids of hidden categories; refilled on each loadTodos call.
	 */
	private SparseIntArray hiddenCatIds;

	/**
	 * Created during field initialization, so messages can be posted as soon as the constructor
	 * body runs.
	 */
	Handler uiHandler = new TodoHandler(this);

	public TodoListView(Activity activity) {
		super(activity, null);

		this.activity = activity;
		this.inflater = this.activity.getLayoutInflater();
		this.settings = SettingsManager.getInstance(activity);

		// Inflated without a parent, then added as a child of this layout.
		rootView = inflater.inflate(R.layout.view_todo_main, null);
		this.addView(rootView);
		// 初始化控件

		waitLayout = rootView.findViewById(R.id.layout_wait);
		addEdit = (EditText) rootView.findViewById(R.id.et_add);
		// Both the keyboard Done action and a released Enter key submit the input.
		addEdit.setOnEditorActionListener(new TodoEditorActionListener(this));
		addEdit.setOnKeyListener(new TodoKeyListener(this));

		noDataLayout = rootView.findViewById(R.id.layout_nodata);
		listView = (ListView) rootView.findViewById(R.id.listView);
		listView.setOnItemClickListener(new TodoItemClickListener(this));
	}

	
	final boolean addTodoFromInput() {
		// 检测到输入完毕的时候
		String title = addEdit.getText().toString().trim();
		boolean enterred = false;
		if (!TextUtils.isEmpty(title)) {
			TodoBean todo = new TodoBean();
			todo.id = -1;
			todo.title = title;
			String jsonStr = CalendarPrefs.getInstance(activity)
					.getDefaultCalendar();
			if (!TextUtils.isEmpty(jsonStr)) {
				try {
					JSONObject obj = new JSONObject(jsonStr);
					// A missing isSys counts as a system calendar, so selectedCatId is left
					// unchanged.
					if (obj.has("isSys") && obj.getBoolean("isSys") == false) {
						if (obj.has("catid")) {
							int catid = obj.getInt("catid");
							selectedCatId = catid;
							CalendarDatabase.getInstance(activity);
							String label = CalendarDatabase.getNoteGroupLabel(
									activity, selectedCatId);
							catName = label;
							// A category whose label equals the default category name falls back
							// to -1.
							if (TextUtils.equals(
									activity.getString(R.string.default_cat),
									catName)) {
								selectedCatId = -1;
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			// 储存数据
			saveTodo(todo, 0, 0);
			enterred = true;
		} else {
			addEdit.setText("");
		}
		return enterred;
	}

	@Override
	@Instrumented
	public final void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		// Back hides the keyboard before finishing the activity.
		case R.id.btn_back:
			CalendarUtils.hideKeyboard(addEdit);
			activity.finish();
			break;

		}
	}

	// type: 0 新增, 1 切换完成状态, 2 切换重要标记, 3 删除
	final void saveTodo(TodoBean todo, int type, int extraInt) {
		CalendarDatabase.getInstance(activity);
		todo.isSync=0;
		if(type==0){
			todo.catId = CalendarPrefs.getInstance(activity).getCategoryId();
		}
		if (todo.id == -1) {
			todo.catId = selectedCatId;
			todo.data = todo.toJsonString();
			Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			// Calendar months count from 0, so one is added to store 1 for January; the set() call
			// below subtracts it again.
			int month = c.get(Calendar.MONTH) + 1;
			int date = c.get(Calendar.DATE);
			int hour = c.get(Calendar.HOUR_OF_DAY);
			int minute = c.get(Calendar.MINUTE);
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
			// set() leaves seconds and milliseconds as read, so time holds the current instant.
			c.set(year, month - 1, date, hour, minute);
			todo.time = c.getTimeInMillis();
			todo.flag = 5;
			// The cast to int keeps only the low 32 bits of the returned row id.
			todo.id = (int) CalendarDatabase.insertCalendarEvent(todo);
		} else {
			todo.flag = 6;
			if (type == 1) {
				todo.accomplish = extraInt;
				// accomplish 0 means unfinished. All sub-items follow the parent, so the row shows
				// 0/N or N/N.
				if (todo.accomplish == 0) {
					for (TagBean item : todo.items) {
						item.count = 0;
					}
				} else {
					for (TagBean item : todo.items) {
						item.count = 1;
					}
				}
			} else if (type == 2) {
				todo.star = extraInt;
			} else if (type == 3) {
				todo.flag = 7;
			}
			if (type == 3) {
				if (TextUtils.isEmpty(todo.serverId)) {
					CalendarDatabase.deleteCalendarEventById(todo.id);
				} else {
					CalendarDatabase.markEventDeleted(todo.id);
				}
			} else {
			    todo.isSync = 0;
				todo.data = todo.toJsonString();
				CalendarDatabase.updateCalendarEvent(todo);
			}

		}
		Message msg = Message.obtain();
		msg.what = 2;
		msg.obj = todo;// 传回仅仅传入对象的
		msg.arg1 = type;
		msg.arg2 = extraInt;
		uiHandler.sendMessage(msg);

		ReminderManager.getInstance(activity).scheduleAlarm(todo.id, todo.flag,
				todo.lineType, todo.subCatId);
		SynService.requestSync(activity, todo.id, false);
	}

	/**
	 * Rebuilds both lists from the database on each call; if the query returns no cursor, the
	 * lists keep their old contents but a refresh is still posted.
	 */
	public final void loadTodos() {
		CalendarDatabase.getInstance(activity);
		hiddenCatIds = CalendarDatabase.getHiddenNoteGroupIds();
		Cursor cursor = CalendarDatabase.queryActiveSubCategory4001Events();
		if (cursor != null) {
			undoneList.clear();
			doneList.clear();
			int index_1 = cursor.getColumnIndex("id");// 就是id的编号
			int index_serverId = cursor
					.getColumnIndex("sid");
			int index_3_flag = cursor.getColumnIndex("flag");
			int index_6_isSyn = cursor
					.getColumnIndex("isSyn");
			int index_7_isRing = cursor
					.getColumnIndex("isRing");
			int index_8_title = cursor
					.getColumnIndex("title");
			int index_9_catid = cursor
					.getColumnIndex("catId");
			int index_11_data = cursor
					.getColumnIndex("data");
			int index_timeLong = cursor
					.getColumnIndex("time");

			int start_index_year = cursor
					.getColumnIndex("syear");
			int start_index_month = cursor
					.getColumnIndex("smonth");
			int start_index_date = cursor
					.getColumnIndex("sdate");
			int start_index_hour = cursor
					.getColumnIndex("shour");
			int start_index_minute = cursor
					.getColumnIndex("sminute");

			int end_index_year = cursor
					.getColumnIndex("nyear");
			int end_index_month = cursor
					.getColumnIndex("nmonth");
			int end_index_date = cursor
					.getColumnIndex("ndate");
			int end_index_hour = cursor
					.getColumnIndex("nhour");
			int end_index_minute = cursor
					.getColumnIndex("nminute");

			while (cursor.moveToNext()) {
				TodoBean todo = new TodoBean();
				todo.id = cursor.getInt(index_1);
				todo.serverId=cursor.getString(index_serverId);
				todo.catId = cursor.getInt(index_9_catid);
				// 隐藏分类不显示
				if (hiddenCatIds.indexOfKey(todo.catId) < 0) {
					todo.flag = cursor.getInt(index_3_flag);
					todo.isSync = cursor.getInt(index_6_isSyn);
					todo.isRing = cursor.getInt(index_7_isRing);
					todo.title = cursor.getString(index_8_title);
					todo.data = cursor.getString(index_11_data);
					todo.time = cursor.getLong(index_timeLong);
					todo.startYear = cursor.getInt(start_index_year);
					todo.startMonth = cursor.getInt(start_index_month);
					todo.startDate = cursor.getInt(start_index_date);
					todo.startHour = cursor.getInt(start_index_hour);
					todo.startMinute = cursor.getInt(start_index_minute);
					todo.endYear = cursor.getInt(end_index_year);
					todo.endMonth = cursor.getInt(end_index_month);
					todo.endDate = cursor.getInt(end_index_date);
					todo.endHour = cursor.getInt(end_index_hour);
					todo.endMinute = cursor.getInt(end_index_minute);
					// accomplish comes from the JSON data, so the done/undone split below depends
					// on this call.
					todo.parseJson(todo.data);// 获取详细数据
					if (todo.accomplish == 0) {
						undoneList.add(todo);
					} else {
						doneList.add(todo);
					}
				}
			}
			Collections.sort(undoneList, sortComparator);
			Collections.sort(doneList, sortComparator);
			cursor.close();
		}
		uiHandler.sendEmptyMessage(0);
	}

	/**
	 * Although declared last, this is initialized with the other field initializers during
	 * construction, so it exists before loadTodos or any sort runs.
	 */
	Comparator<TodoBean> sortComparator = new TodoComparator(this);
}
