/*
 * Stores and reads the calendar app's data in one shared SQLite handle. This covers note groups,
 * calendar events, holidays, day-off flags, the weather cache, failed sync operations, message and
 * search history, and a per-month index of events that span several days. getInstance must run
 * first: it builds the helper, opens the writable database with foreign keys on and keeps it in a
 * static field that most static methods use directly. Deleted rows are kept with flag 7, and rows
 * waiting for upload have isSyn 0; applySyncRecord and applySyncItem merge server records back
 * into the tables. Event writes that change dates rebuild the OverDayEventThroughMonth rows, and
 * many writes call notifyDataChanged so observers of the singleton receive "changed".
 */
package cn.ralvitor.ecalendar.manager.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.SparseIntArray;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.CalendarEntry;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.CategoryBean;
import cn.ralvitor.ecalendar.bean.EventCategory;
import cn.ralvitor.ecalendar.bean.ForecastItemBean;
import cn.ralvitor.ecalendar.bean.MediaRecord;
import cn.ralvitor.ecalendar.bean.NoteLabel;
import cn.ralvitor.ecalendar.bean.gson.MessageCollectResponseBean;
import cn.ralvitor.ecalendar.bean.gson.RemarkFullBean;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.service.AlarmsReceiver;
import cn.ralvitor.ecalendar.service.NoticesReceiver;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Observable so other code can register on the singleton; notifyDataChanged is the only
 * place in this class that marks it changed and notifies.
 */
public class CalendarDatabase extends Observable {
	/**
	 * Application context held by the singleton; only the instance methods use it, to reach the
	 * reminder receivers and the sync and account preferences.
	 */
	private Context context;
	private static CalendarDatabase instance = null;
	/**
	 * Shared writable handle, null until getInstance has run. Only getDayOffFlag,
	 * getDayOffFlagsForMonth and queryFailedOperations check it for null; the other static methods
	 * dereference it directly.
	 */
	private static SQLiteDatabase database = null;
	/**
	 * Built by the constructor with this object; getInstance opens the database through it right
	 * after construction, so the helper must exist before the handle does.
	 */
	private static CalendarDbHelper dbHelper = null;

	private CalendarDatabase(Context context) {
		this.context = context;
		dbHelper = new CalendarDbHelper(this, this.context);
	}

	/**
	 * Creates the singleton on first use and stores the application context, whatever context the
	 * caller passes in. The static methods all depend on the handle set here, so this must be
	 * called before any of them.
	 */
	public static CalendarDatabase getInstance(Context context) {
		if (instance == null) {
			synchronized (CalendarDatabase.class) {
				if (instance == null) {
					instance = new CalendarDatabase(context.getApplicationContext());
					database = dbHelper.getWritableDatabase();
					database.execSQL("PRAGMA foreign_keys=ON");
				}
			}
		} else if (database == null) {
			// Reopens the handle when the singleton already exists but the static field is null,
			// and switches foreign keys on again for the new connection.
			synchronized (CalendarDatabase.class) {
				database = dbHelper.getWritableDatabase();
				database.execSQL("PRAGMA foreign_keys=ON");
			}
		}
		return instance;
	}

	/**
	 * Returns groups not marked deleted (flag 7), oldest time first; queryActiveNoteGroups applies
	 * the same filter without ordering.
	 */
	public static Cursor queryNoteGroupsByTime() {
		return database.query("ecalendarNoteBookGroup", NoteBookGroupColumns.columns, "flag !=? ", new String[]{"7"}, null, null,
				"time ASC", null);
	}

	public static Cursor queryActiveNoteGroups() {
		return database.query("ecalendarNoteBookGroup", NoteBookGroupColumns.columns, "flag !=? ",
				new String[]{"7"}, null, null, null, null);
	}

	/**
	 * Selects local groups (type 0) whose changes have not yet been uploaded (isSyn 0).
	 */
	public static Cursor queryUnsyncedNoteGroups() {
		return database.query("ecalendarNoteBookGroup", NoteBookGroupColumns.columns, "isSyn=? AND type=?",
				new String[]{"0","0"}, null, null, null);
	}

	/**
	 * Selects shared groups: any type of 1 or more, including deleted ones, since no flag filter
	 * is applied.
	 */
	public static Cursor queryNoteGroupsShared() {
		return database.query("ecalendarNoteBookGroup", NoteBookGroupColumns.columns, "type>=1", null, null, null, null);
	}

	public static Cursor queryLocalNoteGroups() {
		return database.query("ecalendarNoteBookGroup", NoteBookGroupColumns.columns, "type=?", new String[]{"0"}, null, null, null);
	}

	/**
	 * An id of -1 lets SQLite assign the key; any other id is written explicitly, so an id already
	 * in use makes the insert fail. A null peoples is stored as an empty string. Returns the new
	 * row id, or -1 when the insert fails.
	 */
	public static long insertNoteGroup(NoteLabel nl) {
		ContentValues values = new ContentValues();
		if (nl.id != -1)
			values.put("id", Integer.valueOf(nl.id));
		values.put("sid", nl.sid);
		values.put("flag", Integer.valueOf(nl.flag));
		values.put("isSyn", Integer.valueOf(nl.isSync));
		values.put("labelName", nl.labelName);
		values.put("image", nl.image);
		values.put("time", Long.valueOf(nl.time));
		values.put("type", Integer.valueOf(nl.type));
		values.put("peoples", nl.peoples==null?"":nl.peoples.toString());
		values.put("is_show", Integer.valueOf(nl.isShow));
		values.put("is_notice", Integer.valueOf(nl.isNotice));
		values.put("data", nl.data);
		return database.insert("ecalendarNoteBookGroup",null, values);
	}

	/**
	 * When isUpdateNotification is true, the stored is_show and is_notice are kept, so editing
	 * other fields cannot reset the visibility and notification switches. The row is matched by
	 * nl.id, and the number of changed rows is returned.
	 */
	public static long updateNoteGroup(NoteLabel nl,boolean isUpdateNotification){
		ContentValues values = new ContentValues();
		values.put("sid", nl.sid);
		values.put("flag", Integer.valueOf(nl.flag));
		values.put("isSyn", Integer.valueOf(nl.isSync));
		values.put("labelName", nl.labelName);
		values.put("image", nl.image);
		values.put("time", Long.valueOf(nl.time));
		values.put("type", Integer.valueOf(nl.type));
		values.put("peoples", nl.peoples==null?"":nl.peoples.toString());
		if(!isUpdateNotification) {
			values.put("is_show", Integer.valueOf(nl.isShow));
			values.put("is_notice", Integer.valueOf(nl.isNotice));
		}
		values.put("data", nl.data);
		return database.update("ecalendarNoteBookGroup", values, "id=?", new String[] { nl.id+""});
	}

	/**
	 * Inserts only if the group is absent. A group without a sid is always inserted; one with a
	 * sid is inserted only when no row holds that sid (the lookup gives -1, or 0). Otherwise
	 * nothing is written and -1 is returned, so -1 means either "already present" or "insert
	 * failed". nl.id is never written here.
	 */
	public static int saveNoteGroup(NoteLabel nl){
		ContentValues values = new ContentValues();
		values.put("sid", nl.sid);
		values.put("flag", Integer.valueOf(nl.flag));
		values.put("isSyn", Integer.valueOf(nl.isSync));
		values.put("labelName", nl.labelName);
		values.put("image", nl.image);
		values.put("time", Long.valueOf(nl.time));
		values.put("type", Integer.valueOf(nl.type));
		values.put("peoples", nl.peoples==null?"":nl.peoples.toString());
		values.put("is_show", Integer.valueOf(nl.isShow));
		values.put("is_notice", Integer.valueOf(nl.isNotice));
		values.put("data", nl.data);
		if(TextUtils.isEmpty(nl.sid)){
			return (int) database.insert("ecalendarNoteBookGroup", null, values);
		}else if(findNoteGroupIdBySid(nl.sid)<=0){
			return (int) database.insert("ecalendarNoteBookGroup", null, values);
		}
		return -1;
	}

	public static void deleteNoteGroup(int groupId) {
		database.delete("ecalendarNoteBookGroup", "id=?", new String[] { groupId + "" });
	}

	/**
	 * Same columns as updateNoteGroup with isUpdateNotification true, except that data is not
	 * written either and nothing is returned.
	 */
	public static void updateNoteGroupFields(NoteLabel nl) {
		ContentValues values = new ContentValues();
		values.put("sid", nl.sid);
		values.put("flag", Integer.valueOf(nl.flag));
		values.put("isSyn", Integer.valueOf(nl.isSync));
		values.put("labelName", nl.labelName);
		values.put("image", nl.image);
		values.put("time", Long.valueOf(nl.time));
		values.put("type", Integer.valueOf(nl.type));
		values.put("peoples", nl.peoples==null?"":nl.peoples.toString());
		database.update("ecalendarNoteBookGroup", values, "id=?", new String[] { "" + nl.id });
	}

	public static void deleteAllNoteGroups() {
		database.delete("ecalendarNoteBookGroup", null, null);
	}

	/**
	 * Returns the full group row for a local id; queryNoteGroupRowById runs the same query.
	 */
	public static Cursor queryNoteGroupById(int groupId) {
		return database.query("ecalendarNoteBookGroup", NoteBookGroupColumns.columns, "id=?",
				new String[] { groupId + "" }, null, null, null, null);
	}

	/**
	 * Falls back to the default_cat string both when no row has catId and when the stored
	 * labelName is null or empty.
	 */
	public static String getNoteGroupLabel(Context context,int catId) {
		Cursor cursor = database.query("ecalendarNoteBookGroup", new String[] { "labelName" }, "id=?",
				new String[] { String.valueOf(catId) }, null, null, null);
		String noteLabel = "";
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				noteLabel = cursor.getString(0);
			}
			cursor.close();
		}
		if(TextUtils.isEmpty(noteLabel)){
			noteLabel=context.getString(R.string.default_cat);
		}
		return noteLabel;
	}

	/**
	 * Applies one group record from the server. Action D removes the group locally. A non-empty
	 * uuid confirms this device's own upload. A non-empty catId alone is a server group to update
	 * or insert.
	 */
	public static void applySyncRecord(CategoryBean divData) {
		if ("D".equals(divData.action)) {
			int groupId = findNoteGroupIdBySid(divData.catId);
			// Runs only when the sid is known locally. Synced events of the group (isSyn 1) are
			// deleted, while unsynced ones move to catId -1, so local edits survive the group's
			// removal.
			if (groupId != -1) {
				database.delete("ecalendarTableData", "isSyn=1 AND catId=?", new String[] { groupId + "" });
				ContentValues values = new ContentValues();
				values.put("catId", Integer.valueOf(-1));
				database.update("ecalendarTableData", values, "catId=? AND isSyn=0", new String[] { groupId + "" });
			}
			// Runs in every D case, including an unknown sid, in which case it is called with -1.
			deleteNoteGroup(groupId);
		} else if (!divData.uuid.equals("")) {
			ContentValues values = new ContentValues();
			values.put("sid", divData.catId);
			values.put("isSyn", Integer.valueOf(1));
			database.update("ecalendarNoteBookGroup", values, "id=?", new String[] { divData.uuid + "" });
		} else if (!divData.catId.equals("")) {
			ContentValues values = new ContentValues();
			values.put("isSyn", Integer.valueOf(1));
			values.put("flag", Integer.valueOf(6));
			values.put("labelName", divData.catName);
			values.put("image", divData.catImage);
			values.put("time", Long.valueOf(divData.createTime));
			if (database.update("ecalendarNoteBookGroup", values, "sid= ?", new String[] { divData.catId }) <= 0) {
				values = new ContentValues();
				values.put("sid", divData.catId);
				values.put("isSyn", Integer.valueOf(1));
				values.put("flag", Integer.valueOf(5));
				values.put("labelName", divData.catName);
				values.put("image", divData.catImage);
				values.put("time", Long.valueOf(new Date().getTime()));
				database.insert("ecalendarNoteBookGroup", null, values);
			}
		}
	}

	public static Cursor queryNoteGroupRowById(int id) {
		return database.query("ecalendarNoteBookGroup", NoteBookGroupColumns.columns, "id = ?", new String[] { String.valueOf(id) },
				null, null, null);
	}

	/**
	 * 可以返回-1，所以调用处需要处理异常情况（等于-1的情况）
	 */
	private static int findNoteGroupIdBySid(String sid) {
		// If several rows share one sid, the first row the cursor returns decides the id.
		int id = -1;
		Cursor cursor = database.query("ecalendarNoteBookGroup", new String[] { "id" }, "sid =?", new String[] { sid },
				null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst())
				id = cursor.getInt(0);
			cursor.close();
		}
		return id;
	}

	/**
	 * 获取某个分类下有未删除数据的条数。catId==-1的情况，即没有分类的情况，因为这种情况比较特殊，查询条件不能仅依靠catId。
	 */
	public static int countTableDataByCategory(int catId, String showType) {
		Cursor notesCursor = null, holidayCursor = null;
		int notesCount = 0;
		int holidayCount = 0;
		String what_to_show = "";
		// showType adds a filter prefix ending in AND. Any other value, including null, leaves the
		// prefix empty, so every non-deleted row counts.
		if ("NOTE".equals(showType)) {
			what_to_show = "(lineType = 1 OR sub_catid = 8002) AND ";
		} else if ("TASK".equals(showType)) {
			what_to_show = "(lineType = 3 OR sub_catid = 8001 OR lineType = 2 OR (lineType = 5 AND sub_catid != 5001 AND sub_catid != 5017)) AND ";
		}

		// catId -2 means all categories, -1 rows without a category, -33 no event rows at all
		// (holidays only), and any other value one group id.
		if (catId == -2) {
			notesCursor = database.rawQuery("select count(*) from ecalendarTableData where " + what_to_show
					+ "flag < ? ", new String[] { "7" });
		} else if (catId == -1) {
			notesCursor = database.rawQuery("select count(*) from ecalendarTableData where " + what_to_show
					+ "flag < ? and catId = ?", new String[] { "7", "-1" });
		} else if (catId != -33) {
			notesCursor = database.rawQuery("select count(*) from ecalendarTableData where " + what_to_show
					+ "flag < ? and catId = ?", new String[] { "7", String.valueOf(catId) });
		}

		if (notesCursor != null) {
			if (notesCursor.moveToFirst()) {
				notesCount = notesCursor.getInt(0);
			}
			notesCursor.close();
		}
		// 获取未删除的节假日
		if ("TASK".equals(showType)) {
			if (catId == -2 || catId == -33) {
				holidayCursor = database.rawQuery("select count(*) from holidays where flag < ? ", new String[] { "7" });
			}
		}
		if (holidayCursor != null) {
			if (holidayCursor.moveToFirst()) {
				holidayCount = holidayCursor.getInt(0);
			}
			holidayCursor.close();
		}

		// A cursor that finds no row leaves a count at 0; negative values are clamped to 0 before
		// the sum.
		if (notesCount < 0)
			notesCount = 0;
		if (holidayCount < 0)
			holidayCount = 0;

		int totalCount = 0;

		// Example: catId -2 with TASK, 5 matching events and 3 holidays below flag 7 gives 8. With
		// -33 and NOTE, neither cursor is opened and the result is 0.
		if (catId == -2) {
			totalCount = notesCount + holidayCount;
		} else if (catId == -33) {
			totalCount = holidayCount;
		} else {
			totalCount = notesCount;
		}
		return totalCount;
	}

	/**
	 * Moves every event of the group to catId -1 whatever its flag, and sets flag 6; isSyn is left
	 * as stored. Returns the number of changed rows.
	 */
	public static long moveItemsToUncategorized(int catId) {
		ContentValues values = new ContentValues();
		values.put("flag", Integer.valueOf(6));
		values.put("catId", Integer.valueOf(-1));
		return database.update("ecalendarTableData", values, "catId=?", new String[] { catId + "" });
	}

	/**
	 * Unlike countTableDataByCategory, a catId of -1 here removes the category filter and counts
	 * every non-deleted note (lineType 1). LIKE without wildcards compares the text for equality,
	 * and whole rows are fetched only to read getCount.
	 */
	public static int countNotesInCategory(int catId) {
		Cursor cursor = null;
		int count = 0;
		if (catId == -1) {
			cursor = database.query("ecalendarTableData", EventColumns.columns, "lineType=? and flag NOT LIKE ? ",
					new String[] { "1", "7" }, null, null, "time desc", null);
		} else {
			cursor = database.query("ecalendarTableData", EventColumns.columns, "lineType=? and flag NOT LIKE ? and catId like ?",
					new String[] { "1", "7", catId + "" }, null, null, "time desc", null);
		}
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}
		return count;
	}
	
	//查询catId下有多少条未删除数据
	public static int countNonDeletedInCategory(int catId){
		Cursor cursor = database.query("ecalendarTableData", EventColumns.columns, "flag NOT LIKE ? and catId like ?",
				new String[] { "7", catId + "" }, null, null, null, null);
		int count = 0;
		if(cursor != null){
			count = cursor.getCount();
			cursor.close();
		}
		return count;
	}

	/**
	 * 设置列表显示状态
	 */
	public static void updateNoteGroupVisibility(int id, boolean isShow) {
		ContentValues values = new ContentValues();
		values.put("flag", Integer.valueOf(6));
		values.put("isSyn", Integer.valueOf(0));
		values.put("is_show", Integer.valueOf(isShow ? 1 : 0));
		database.update("ecalendarNoteBookGroup", values, "id=? AND flag!=?",
				new String[] { String.valueOf(id), "7" });
	}

	/**
	 * SparseIntArray used as a set: keys are the ids of hidden groups, and the stored value 0
	 * carries no meaning. Id -1 is added as hidden whenever the preference getCategoryChoiceDate
	 * returns 0.
	 */
	public static SparseIntArray getHiddenNoteGroupIds() {
		SparseIntArray hiddenIds = new SparseIntArray();
		Cursor cursor = database.query("ecalendarNoteBookGroup", new String[] { "id" }, "is_show=? AND flag!=? ",
				new String[] { "0", "7" }, null, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					hiddenIds.put(cursor.getInt(0), 0);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		if(CalendarPrefs.getInstance(ApplicationManager.appContext).getCategoryChoiceDate() == 0){
			hiddenIds.put(-1, 0);
		}

		return hiddenIds;
	}

	/**
	 * Same set pattern for groups whose notifications are off; unlike the hidden set, id -1 is
	 * never added here.
	 */
	public static SparseIntArray getNotifyOffNoteGroupIds() {
		SparseIntArray notifySwitchOffGroups = new SparseIntArray();

		Cursor cursor = database.query("ecalendarNoteBookGroup", new String[] { "id" }, "is_notice=? AND flag!=? ",
				new String[] { "0", "7" }, null, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					notifySwitchOffGroups.put(cursor.getInt(0), 0);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		return notifySwitchOffGroups;
	}

	/**
	 * Updates the row first and inserts only when nothing matched, so one key keeps one row.
	 * Because matching uses LIKE, ASCII case is ignored and any % or _ inside idKey acts as a
	 * pattern.
	 */
	public static void saveWeatherCache(String idKey, String cityName, String content, long time) {
		ContentValues values = new ContentValues();
		values.put("IdKey", idKey);
		values.put("cityName", cityName);
		values.put("content", content);
		values.put("date", Long.valueOf(time));
		if (database.update("EcalendarWeatherCache", values, "IdKey LIKE ? ", new String[] { idKey }) <= 0)
			database.insert("EcalendarWeatherCache", null, values);
	}
	
	/**
	 * Changes only the date of an existing entry and returns the changed row count; an absent key
	 * gives 0 and nothing is inserted.
	 */
	public static int updateWeatherCacheDate(String idKey, long time) {
		ContentValues values = new ContentValues();
		values.put("IdKey", idKey);
		values.put("date", Long.valueOf(time));
		int result = database.update("EcalendarWeatherCache", values, "IdKey LIKE ? ", new String[] { idKey });
		return result;
	}

	/**
	 * These readers are instance methods, so they need the singleton; synchronized only serialises
	 * calls to these three methods on that object.
	 */
	public final synchronized Cursor queryWeatherCache(String idKey) {
		return database.query("EcalendarWeatherCache", WeatherCacheColumns.columns, "IdKey LIKE ? ", new String[] { idKey },
				null, null, null);
	}

	public final synchronized Cursor queryAllWeatherCaches() {
		return database.query("EcalendarWeatherCache", WeatherCacheColumns.columns, null, null, null, null, null);
	}

	public final synchronized Cursor queryWeatherCityAndIds() {
		return database.query("EcalendarWeatherCache", new String[] { "cityName", "IdKey" }, null, null, null, null,
				null);
	}

	public static void deleteWeatherCache(String idKey) {
		database.delete("EcalendarWeatherCache", "IdKey LIKE ? ", new String[] { idKey });
	}

	public static void clearWeatherCache() {
		database.delete("EcalendarWeatherCache", null, null);
	}

	// --------------schedule entries-----------------
	public static long insertCalendarEvent(CalendarEvent event) {
		long id = -1;
		ContentValues values = new ContentValues();
		values.put("sid", event.serverId);
		values.put("flag", Integer.valueOf(event.flag));
		values.put("isSyn", Integer.valueOf(event.isSync));
		values.put("tx", Long.valueOf(event.txTime));
		values.put("lineType", Integer.valueOf(event.lineType));
		values.put("title", event.title);
		values.put("note", event.note);
		values.put("catId", Integer.valueOf(event.catId));
		values.put("isRing", Integer.valueOf(event.isRing));
		values.put("ring", event.ring);
		values.put("isNormal", Integer.valueOf(event.isNormal));
		values.put("syear", Integer.valueOf(event.startYear));
		values.put("smonth", Integer.valueOf(event.startMonth));
		values.put("sdate", Integer.valueOf(event.startDate));
		values.put("shour", Integer.valueOf(event.startHour));
		values.put("sminute", Integer.valueOf(event.startMinute));
		values.put("nyear", Integer.valueOf(event.endYear));
		values.put("nmonth", Integer.valueOf(event.endMonth));
		values.put("ndate", Integer.valueOf(event.endDate));
		values.put("nhour", Integer.valueOf(event.endHour));
		values.put("nminute", Integer.valueOf(event.endMinute));
		values.put("advance", Long.valueOf(event.advance));
		values.put("cycle", Integer.valueOf(event.cycle));
		values.put("cycleweek", Integer.valueOf(event.cycleWeek));
		values.put("data", event.data);
		values.put("otherData", event.otherData);
		values.put("time", Long.valueOf(event.time));
		values.put("sub_catid", Integer.valueOf(event.subCatId));
		values.put("format_versioncode", Integer.valueOf(event.formatVersionCode));
		values.put("uid", event.creatorUid);
		values.put("coFlag",Integer.valueOf(event.coFlag?1:0));
		values.put("createTime", Long.valueOf(event.createTime));
		
		notifyDataChanged();
		database.beginTransaction();
		try {
			id = database.insert("ecalendarTableData", null, values);
			int dataId = (int) id;
			refreshOverDayMonths(dataId, event);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			id = -1;
		} finally {
			database.endTransaction();
		}
		return id;
	}

	/**
	 * Merges an event by server id. With no serverId it is always inserted; with one it is
	 * inserted only when no row has that sid, and updated otherwise. Unlike insertCalendarEvent it
	 * writes neither uid, coFlag nor createTime and does not notify observers.
	 */
	public static void saveCalendarEvent(CalendarEvent event) {
		ContentValues values = new ContentValues();
		values.put("sid", event.serverId);
		values.put("flag", Integer.valueOf(event.flag));
		values.put("isSyn", Integer.valueOf(event.isSync));
		values.put("tx", Long.valueOf(event.txTime));
		values.put("lineType", Integer.valueOf(event.lineType));
		values.put("title", event.title);
		values.put("note", event.note);
		values.put("catId", Integer.valueOf(event.catId));
		values.put("isRing", Integer.valueOf(event.isRing));
		values.put("ring", event.ring);
		values.put("isNormal", Integer.valueOf(event.isNormal));
		values.put("syear", Integer.valueOf(event.startYear));
		values.put("smonth", Integer.valueOf(event.startMonth));
		values.put("sdate", Integer.valueOf(event.startDate));
		values.put("shour", Integer.valueOf(event.startHour));
		values.put("sminute", Integer.valueOf(event.startMinute));
		values.put("nyear", Integer.valueOf(event.endYear));
		values.put("nmonth", Integer.valueOf(event.endMonth));
		values.put("ndate", Integer.valueOf(event.endDate));
		values.put("nhour", Integer.valueOf(event.endHour));
		values.put("nminute", Integer.valueOf(event.endMinute));
		values.put("advance", Long.valueOf(event.advance));
		values.put("cycle", Integer.valueOf(event.cycle));
		values.put("cycleweek", Integer.valueOf(event.cycleWeek));
		values.put("data", event.data);
		values.put("otherData", event.otherData);
		values.put("time", Long.valueOf(event.time));
		values.put("sub_catid", Integer.valueOf(event.subCatId));
		values.put("format_versioncode", Integer.valueOf(event.formatVersionCode));

		if (TextUtils.isEmpty(event.serverId)) {
			database.beginTransaction();
			try {
				refreshOverDayMonths((int) database.insert("ecalendarTableData", null, values), event);
				database.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				database.endTransaction();
			}
		} else {
			Cursor cursor = database.query("ecalendarTableData", new String[] { "id" }, "sid=?",
					new String[] { event.serverId }, null, null, null);
			int id = -1;
			if (cursor != null) {
				// An empty result means the sid is new, so the row is inserted together with its
				// month index in one transaction.
				if (cursor.getCount() <= 0) {
					database.beginTransaction();
					try {
						id = (int) database.insert("ecalendarTableData", null, values);
						refreshOverDayMonths(id, event);
						database.setTransactionSuccessful();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						database.endTransaction();
					}
				}
				cursor.close();
			}
			// 未插入新记录时按sid更新，只覆盖tx不大于新数据的记录
			if (id < 0) {
				// Also reached when the insert above returned -1. The tx guard keeps newer local
				// data: stored tx 120 against incoming tx 100 updates nothing, while incoming 120
				// or more overwrites the row.
				database.beginTransaction();
				try {
					database.update("ecalendarTableData", values, "sid=? AND tx<=?",
							new String[] { event.serverId, String.valueOf(event.txTime) });
					// The month index is rebuilt only when the caller's event carries a local id,
					// and it is built from the incoming event's dates.
					if (event.id > 0) {
						refreshOverDayMonths(event.id, event);
					}
					database.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					database.endTransaction();
				}
			}
		}
	}

	/**
	 * event.serverId must not be null. An empty serverId keeps the stored sid, and an empty
	 * creatorUid keeps the stored uid. The row update runs outside any transaction and the month
	 * index is rebuilt in its own transaction afterwards, so a failed rebuild does not undo the
	 * update. Returns the number of rows changed for event.id.
	 */
	public static long updateCalendarEvent(CalendarEvent event) {
		ContentValues values = new ContentValues();
		if (!event.serverId.equals("")) {
			values.put("sid", event.serverId);
		}
		values.put("flag", Integer.valueOf(event.flag));
		values.put("isSyn", Integer.valueOf(event.isSync));
		values.put("tx", Long.valueOf(event.txTime));
		values.put("lineType", Integer.valueOf(event.lineType));
		values.put("title", event.title);
		values.put("note", event.note);
		values.put("sub_catid", Integer.valueOf(event.subCatId));
		values.put("catId", Integer.valueOf(event.catId));
		values.put("isRing", Integer.valueOf(event.isRing));
		values.put("ring", event.ring);
		values.put("isNormal", Integer.valueOf(event.isNormal));
		values.put("syear", Integer.valueOf(event.startYear));
		values.put("smonth", Integer.valueOf(event.startMonth));
		values.put("sdate", Integer.valueOf(event.startDate));
		values.put("shour", Integer.valueOf(event.startHour));
		values.put("sminute", Integer.valueOf(event.startMinute));
		values.put("nyear", Integer.valueOf(event.endYear));
		values.put("nmonth", Integer.valueOf(event.endMonth));
		values.put("ndate", Integer.valueOf(event.endDate));
		values.put("nhour", Integer.valueOf(event.endHour));
		values.put("nminute", Integer.valueOf(event.endMinute));
		values.put("advance", Long.valueOf(event.advance));
		values.put("cycle", Integer.valueOf(event.cycle));
		values.put("cycleweek", Integer.valueOf(event.cycleWeek));
		values.put("data", event.data);
		values.put("otherData", event.otherData);
		values.put("time", Long.valueOf(event.time));
		values.put("sub_catid", Integer.valueOf(event.subCatId));
		values.put("format_versioncode", Integer.valueOf(event.formatVersionCode));
		
		values.put("coFlag",Integer.valueOf(event.coFlag?1:0));
		if(!TextUtils.isEmpty(event.creatorUid)){
			values.put("uid", event.creatorUid);
		}
		
		notifyDataChanged();
		int result = database.update("ecalendarTableData", values, "id=?", new String[] { "" + event.id });

		database.beginTransaction();
		try {
			refreshOverDayMonths(event.id,event);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
		return result;
	} 

	@Deprecated
	public static void removeCalendarEvent(int eventId) {
		String sid = null;
		Cursor cursor = queryEventById(eventId);
		if (cursor != null) {
			// Column 1 of EventColumns.columns is read as the sid.
			if (cursor.moveToFirst())
				sid = cursor.getString(1);
		}
		if (cursor != null)
			cursor.close();
		if (TextUtils.isEmpty(sid)) {// 还没有sid的，视为没有同步，直接删除
			deleteCalendarEventById(eventId);
		} else {
			ContentValues values = new ContentValues();
			values.put("flag", Integer.valueOf(7));
			values.put("isSyn", Integer.valueOf(0));
			database.update("ecalendarTableData", values, "id= ? ", new String[] { String.valueOf(eventId) });
		}
	}

	/**
	 * The raw title is the LIKE pattern, so the match ignores ASCII case; only non-deleted rows
	 * with sub_catid 1003 are returned.
	 */
	public static Cursor queryEventsByTitle(CalendarEvent event) {
		return database.query("ecalendarTableData", EventColumns.columns, "title like ? and flag!=7 and sub_catid=1003",
				new String[] { event.title }, null, null, null);
	}

	/**
	 * flag 6 with isSyn 0 marks the row as edited and waiting for upload; format_versioncode is
	 * set to 40 whatever it was before.
	 */
	public static long updateEventData(int eventId, String dataJson) {
		ContentValues values = new ContentValues();
		values.put("flag", Integer.valueOf(6));
		values.put("isSyn", Integer.valueOf(0));
		values.put("data", dataJson);
		values.put("format_versioncode", Integer.valueOf(40));// 更改版本号
		notifyDataChanged();
		return database.update("ecalendarTableData", values, "id=?", new String[] { String.valueOf(eventId) });
	}

	public static long updateEventCategory(int eventId, int catId) {
		ContentValues values = new ContentValues();
		values.put("flag", Integer.valueOf(6));
		values.put("isSyn", Integer.valueOf(0));
		values.put("catId", Integer.valueOf(catId));
		values.put("format_versioncode", Integer.valueOf(40));// 更改版本号
		notifyDataChanged();
		return database.update("ecalendarTableData", values, "id=?", new String[] { String.valueOf(eventId) });
	}

	/**
	 * The sid argument is compared with the id column, so callers pass the local row id as text.
	 * This method and the next two leave flag and isSyn as they are, so the change is not queued
	 * for upload by the call itself.
	 */
	public static long updateEventTitleData(String sid, String dataJson, String eventTitle) {
		ContentValues values = new ContentValues();
		values.put("title", eventTitle);
		values.put("data", dataJson);
		values.put("format_versioncode", Integer.valueOf(40));// 更改版本号
		notifyDataChanged();
		return database.update("ecalendarTableData", values, "id=?", new String[] { sid });
	}

	public static long updateEventNoteData(String sid, String dataJson, String content) {
		ContentValues values = new ContentValues();
		values.put("note", content);
		values.put("data", dataJson);
		values.put("format_versioncode", Integer.valueOf(40));// 更改版本号
		notifyDataChanged();
		return database.update("ecalendarTableData", values, "id=?", new String[] { sid });
	}

	public static long updateEventDataById(String id, String dataJson) {
		ContentValues values = new ContentValues();
		values.put("data", dataJson);
		values.put("format_versioncode", Integer.valueOf(40));
		notifyDataChanged();
		return database.update("ecalendarTableData", values, "id=?", new String[] { id });
	}

	/**
	 * Copies the start date into both the start and end columns, so the stored event becomes a
	 * single day; hours and minutes are not touched, and no observer is notified.
	 */
	public static long updateEventSchedule(CalendarEvent event) {
		ContentValues values = new ContentValues();
		values.put("flag", Integer.valueOf(event.flag));
		values.put("isSyn", Integer.valueOf(event.isSync));
		values.put("syear", Integer.valueOf(event.startYear));
		values.put("smonth", Integer.valueOf(event.startMonth));
		values.put("sdate", Integer.valueOf(event.startDate));
		values.put("nyear", Integer.valueOf(event.startYear));
		values.put("nmonth", Integer.valueOf(event.startMonth));
		values.put("ndate", Integer.valueOf(event.startDate));
		values.put("time", Long.valueOf(event.time));
		values.put("isNormal", Integer.valueOf(event.isNormal));
		return database.update("ecalendarTableData", values, "id=?", new String[] { "" + event.id });
	}

	/**
	 * Sets only the flag and sync state by local id and notifies observers, for example flag 7
	 * with isSyn 0 to queue a deletion.
	 */
	public static long updateEventFlagAndSync(int eventId, int flag, int isSync) {
		ContentValues values = new ContentValues();
		values.put("flag", Integer.valueOf(flag));
		values.put("isSyn", Integer.valueOf(isSync));
		notifyDataChanged();
		return database.update("ecalendarTableData", values, "id=?", new String[] { String.valueOf(eventId) });
	}

	/**
	 * Same as updateEventFlagAndSync but also writes isRing, and does not notify observers.
	 */
	public static long updateEventFlagSyncRing(int eventId, int flag, int isSync, int isRing) {
		ContentValues values = new ContentValues();
		values.put("flag", Integer.valueOf(flag));
		values.put("isSyn", Integer.valueOf(isSync));
		values.put("isRing", Integer.valueOf(isRing));
		return database.update("ecalendarTableData", values, "id=?", new String[] { String.valueOf(eventId) });
	}

	public static int deleteCalendarEventById(int id) {
		notifyDataChanged();
		return database.delete("ecalendarTableData", "id=?", new String[] { String.valueOf(id) });
	}

	/**
	 * Removes every row with the sid and notifies; deleteEventRowsBySid runs the same delete
	 * without notifying.
	 */
	public static int deleteEventsBySid(String sid) {
		notifyDataChanged();
		return database.delete("ecalendarTableData", "sid=?", new String[] { sid });
	}

	/**
	 * Returns -1 when no row has the sid; with several rows, the first one returned wins.
	 */
	public static int findEventIdBySid(String sid) {
		int id = -1;
		Cursor cursor = database.query("ecalendarTableData", new String[] { "id" }, "sid=?", new String[] { sid }, null, null,
				null);
		if (cursor != null) {
			if (cursor.moveToFirst())
				id = cursor.getInt(0);
			cursor.close();
		}
		return id;
	}

	/**
	 * Returns "" when no row exists; a row whose sid column is null gives null instead.
	 */
	public static String getEventSidById(int id) {
		String sid = "";
		Cursor cursor = database.query("ecalendarTableData", new String[] { "sid" }, "id=?",
				new String[] { String.valueOf(id) }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst())
				sid = cursor.getString(0);
			cursor.close();
		}
		return sid;
	}

	public static Cursor queryEventOtherDataBySid(String sid) {
		notifyDataChanged();
		return database.query("ecalendarTableData", new String[] { "otherData" }, "sid=?", new String[] { sid }, null,
				null, null);
	}

	// 取得sid的事件数据(包含无效数据)
	public static Cursor queryEventsBySid(String sid) {
		// No flag filter, so rows marked deleted (flag 7) are returned as well.
		return database.query("ecalendarTableData", EventColumns.columns, "sid=?", new String[] { sid }, null, null,
				null);
	}

	// 删除sid对应的数据(包含无效数据)
	public static int deleteEventRowsBySid(String sid) {
		return database.delete("ecalendarTableData", "sid=?", new String[] { sid });
	}

	public static Cursor queryEventById(int id) {
		return database.query("ecalendarTableData", EventColumns.columns, "id=?", new String[] { String.valueOf(id) }, null, null, null);
	}

	// 根据id查询数据库中未被删除的事件
	public static Cursor queryActiveEventById(int id) {
		return database.query("ecalendarTableData", EventColumns.columns, "id=? and flag<>?",
				new String[] { String.valueOf(id), "7" }, null, null, null);
	}

	// 删除flag为空或sub_catid不是998/999的数据
	public static void purgeInvalidEvents() {
		// Keeps only rows whose sub_catid is 998 or 999 and whose flag is set. A row with a NULL
		// sub_catid and a set flag also stays, because a comparison with NULL is not true in SQL.
		database.delete("ecalendarTableData", "flag is NULL or (sub_catid!=? and sub_catid!=? ) ",
				new String[] { "998", "999" });
		notifyDataChanged();
	}

	/**
	 * True when the group holds a note marked deleted (flag 7) that still carries a non-empty
	 * server sid.
	 */
	public static boolean hasDeletedSyncedNotes(int typeCatId) {
		Cursor cursor = database.query("ecalendarTableData", EventColumns.columns,
				"lineType=? and catId=? and flag=? and ( sid!=? and sid is not null )", new String[] {
						"1", String.valueOf(typeCatId),
						"7", "" }, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.close();
			return true;
		}
		if (cursor != null)
			cursor.close();
		return false;
	}

	/**
	 * Pages hold 20 rows: pageNum 3 gives offset 40 and the limit "40,20", and pageNum 1 gives
	 * "0,20"; pageNum 0 or less removes the limit and returns every row. For typeCatId -2,
	 * uncategorizedIds is placed into the SQL text as written, so it must be a comma-separated
	 * list of numeric ids; any other typeCatId selects one group.
	 */
	public static Cursor queryEventsByTypeAndKeywordsPaged(int typeCatId, int pageNum, String uncategorizedIds) {
		Cursor cursor = null;
		int startIndex = (pageNum - 1) * 20;
		if (startIndex < 0)
			startIndex = 0;
		if (typeCatId == -2) {
			cursor = database.query("ecalendarTableData", EventColumns.columns,
					"flag !=7 and lineType=1 and catId NOT IN (" + uncategorizedIds + " )", null,
					null, null, "time desc", pageNum > 0 ? startIndex + ",20" : null);
		} else {
			cursor = database.query("ecalendarTableData", EventColumns.columns, "flag !=7"
					+ " and lineType=1 and catId=?", new String[] { String.valueOf(typeCatId) }, null, null,
					"time desc", pageNum > 0 ? startIndex + ",20" : null);
		}

		return cursor;
	}

	/**
	 * Notes are matched on their start year and month, newest time first.
	 */
	public static Cursor queryNotesByMonth(int syear, int smonth) {
		return database.query("ecalendarTableData", EventColumns.columns,
				"flag!=7 and lineType=1 and syear=? and smonth=?",
				new String[] { String.valueOf(syear), String.valueOf(smonth) }, null, null, "time desc");
	}

	/**
	 * Selects lineType 2 rows with sub_catid below 998 that are not deleted; deleteLegacyEvents
	 * removes the same rows, deleted ones included.
	 */
	public static Cursor queryLegacyEvents() {
		return database.query("ecalendarTableData", EventColumns.columns, "lineType=? AND sub_catid<? AND flag!=?",
				new String[] { "2", "998", "7" }, null,
				null, null);
	}

	// 删除旧格式数据
	public static void deleteLegacyEvents() {
		database.delete("ecalendarTableData", "lineType=? AND sub_catid<?", new String[] {
				"2", "998" });
	}

	// 根据事件分类查询事件
	public static Cursor queryEventsForCategory(int categoryId) {
		// Negative ids are fixed selections, not groups: -2 is lineType 2 with sub_catid 1003,
		// 1004, 1005 or 999; -1 is lineType 5; -4 is sub_catid 1003; -6 is 5017 or 5018; -3 is all
		// but lineTypes 1, 3, 4 and sub_catid 998; -5 is like -3 minus 5001; -9 is lineType 3 or
		// sub_catid 8001. Any other value is a lineType 2 sub_catid. Only summaryColumns are
		// returned.
		if (categoryId == -2) {
			return database.query("ecalendarTableData", EventColumns.summaryColumns, "flag!=? AND lineType=? AND (sub_catid=? OR sub_catid=? OR sub_catid=? OR sub_catid=?)",
					new String[] { "7", "2", "1003", "1004", "1005", "999" }, null, null, null);
		} else if (categoryId == -1) {
			return database.query("ecalendarTableData", EventColumns.summaryColumns, "flag!=? AND lineType=?", new String[] { "7", "5" }, null, null, null);
		} else if (categoryId == -4) {
			return database.query("ecalendarTableData", EventColumns.summaryColumns, "sub_catid=? AND flag!=?", new String[] { "1003", "7" }, null, null, null);
		} else if (categoryId == -6) {
			return database.query("ecalendarTableData", EventColumns.summaryColumns, "(sub_catid=? OR sub_catid=?) AND flag!=?", new String[] { "5017", "5018", "7" }, null, null, null);
		} else if (categoryId == -3) {
			return database.query("ecalendarTableData", EventColumns.summaryColumns, "flag<? AND lineType !=? AND lineType !=? AND lineType !=? AND sub_catid!=? ",
					new String[] { "7",
							"3", 
							"1",
							"4",
							"998" }, null, null, null);
		} else if (categoryId == -5) {
			return database.query("ecalendarTableData", EventColumns.summaryColumns, "flag<? AND lineType !=? AND lineType !=? AND lineType !=? AND sub_catid!=? AND sub_catid!=? ",
					new String[] { "7", "3",
							"1","4", "998", "5001" }, null, null,
					null);
		} else if (categoryId == -9) {
			return database.query("ecalendarTableData", EventColumns.summaryColumns, "flag!=? AND (lineType=? OR sub_catid=?)",
					new String[] { "7", "3",
							"8001" }, null, null, null);
		} else {
			return database.query("ecalendarTableData", EventColumns.summaryColumns, "flag!=? AND lineType=? AND sub_catid=?",
					new String[] { "7", "2", categoryId+"" }, null, null, null);
		}
	}

	/** 通过查询跨月的事件(循环的等等) */
	public static Cursor queryRecurringEventsInMonth(int year, int month, int lunarYear, int lunarMonth, int lunarYear2,
			int lunarMonth2) {
		// Rows with isNormal 1 match on the solar year and month. Rows with isNormal 0 (lunar)
		// match on either of two lunar year-month pairs, since one solar month can overlap two
		// lunar months. Cycle 0 must start in that month, cycle 1 in that month of any year up to
		// this one, and higher cycles at any point up to the month. Lunar rows match only cycles
		// 0, 1 and 2. The 21 arguments follow the placeholders in order.
		return database
				.query("ecalendarTableData",
						EventColumns.columns,
						"lineType>0 and flag<7 and ((isNormal=1 and ((cycle=0 and syear= ? and smonth= ?) or (cycle=1 and syear<=? and smonth=? ) or (cycle>1 and (syear<? or(syear=? and smonth<=?))))) or (isNormal=0 and ((cycle=0 and ((syear=? and smonth=?) or (syear=? and smonth=?))) or (cycle=1 and ((syear<=? and smonth=?) or (syear<=? and smonth=?))) or (cycle=2 and ((syear<? or (syear=? and smonth<=?)) or (syear<? or (syear=? and smonth<=?)))))))",
						new String[] { String.valueOf(year), String.valueOf(month), String.valueOf(year),
								String.valueOf(month), String.valueOf(year), String.valueOf(year),
								String.valueOf(month), String.valueOf(lunarYear), String.valueOf(lunarMonth),
								String.valueOf(lunarYear2), String.valueOf(lunarMonth2), String.valueOf(lunarYear),
								String.valueOf(lunarMonth), String.valueOf(lunarYear2), String.valueOf(lunarMonth2),
								String.valueOf(lunarYear), String.valueOf(lunarYear), String.valueOf(lunarMonth),
								String.valueOf(lunarYear2), String.valueOf(lunarYear2), String.valueOf(lunarMonth2) }, null,
						null, null);
	}

	/**
	 * Upload queue: every unsynced note, plus other unsynced rows with sub_catid 1000 or above.
	 * Rows marked deleted are included, so deletions are sent too.
	 */
	public static Cursor queryUnsyncedEvents() {
		return database.query("ecalendarTableData", EventColumns.columns, "isSyn=? and ((lineType=?) or (lineType!=? and sub_catid>=?))",
				new String[] { "0", "1",
						"1", "1000" }, null, null, null);
	}

	/**
	 * Applies one server change to ecalendarTableData. Returns 0 for an acknowledged upload, a
	 * record without content or an error; 1 when a row was written from content; 2 for a deletion
	 * or an unknown type. A non-empty localId confirms this device's upload, storing sid, isSyn 1
	 * and tx on that local row. Any other record is mapped, converted from older formats and
	 * inserted or updated by sid.
	 */
	public final int applySyncItem(ForecastItemBean divData) {
		int b_flag = 0;
		if (!divData.localId.equals("")) {
			ContentValues values = new ContentValues();
			values.put("sid", divData.sid);
			values.put("isSyn", Integer.valueOf(1));
			values.put("tx", Long.valueOf(divData.tx));
			database.update("ecalendarTableData", values, "id=?", new String[] { divData.localId + "" });
		} else if (divData.action.equals("D")) {
			if (!divData.type.equals("NOTE")) {
				// Runs before the delete because scheduleReminder looks up the local id by sid,
				// which must still exist.
				scheduleReminder(Integer.valueOf(divData.subCatId), divData.sid, 2);
			}
			database.delete("ecalendarTableData", "sid like ?", new String[] { divData.sid });
			b_flag = 2;
		} else {
			try {
				CalendarEvent event = new CalendarEvent();
				if (divData.type.equals("NOTE")) {
					event.lineType = 1;
				} else if (divData.type.equals("FESTIVAL")) {
					event.lineType = 2;
				} else if 	(divData.type.equals("EVENT")) {
					event.lineType = 3;
				} else if (divData.type.equals("TODO")) {
					event.lineType = 4;
				} else if (divData.type.equals("ALERT")) {
					event.lineType = 5;
				} else if (divData.type.equals("REC")) {
					event.lineType = 8;
				} else
					return 2;
				// catSid must be numeric; otherwise Long.valueOf throws, the outer catch swallows
				// the error, nothing is written and 0 is returned.
				long sync_cid = Long.valueOf(divData.catSid);
				event.serverId = divData.sid;
				event.isSync = 1;
				event.txTime = divData.tx;
				// A new server record (action A) gets flag 5; any other action gets flag 6.
				if (divData.action.equals("A")) {
					event.flag = 5;
				} else {
					event.flag = 6;
				}

				if (!divData.type.equals("NOTE")
						&& (TextUtils.isEmpty(divData.subCatId))) {// 如果没getString到非笔记分类的话,取非笔记分类的默认分类（包括纪念日，todo）
					divData.subCatId = divData.catSid;
					divData.catSid = "-1";
					sync_cid = -1L;
				}
				// Only a positive category sid is looked up; a sid with no local group still gives
				// catId -1 through findNoteGroupIdBySid.
				if (sync_cid > 0) {
					event.catId = findNoteGroupIdBySid(divData.catSid);
				} else {
					event.catId = -1;
				}
				event.subCatId = Integer.valueOf(divData.subCatId);
				event.formatVersionCode = divData.formatVersionCode;
				ContentValues values = new ContentValues();
				values.put("sid", event.serverId);
				values.put("flag", Integer.valueOf(event.flag));
				values.put("isSyn", Integer.valueOf(event.isSync));
				values.put("tx", Long.valueOf(event.txTime));
				values.put("uid", divData.creatorUid);
				values.put("coFlag",Integer.valueOf(divData.coFlag?1:0));
				int updatedRows;
				if (divData.content != null && !divData.content.equals("")) {
					JSONObject jo = new JSONObject(divData.content);
					// Each missing key becomes 0 or an empty string, so a partial record clears
					// the fields it leaves out rather than keeping the stored values.
					event.title = jo.has("title") ? jo.getString("title") : "";
					event.note = jo.has("note") ? jo.getString("note") : "";

					event.isRing = jo.has("isRing") ? jo.getInt("isRing") : 0;
					event.ring = jo.has("ring") ? jo.getString("ring") : "";
					event.isNormal = jo.has("isNormal") ? jo.getInt("isNormal") : 0;
					event.startYear = jo.has("syear") ? jo.getInt("syear") : 0;
					event.startMonth = jo.has("smonth") ? jo.getInt("smonth") : 0;
					event.startDate = jo.has("sdate") ? jo.getInt("sdate") : 0;
					event.startHour = jo.has("shour") ? jo.getInt("shour") : 0;
					event.startMinute = jo.has("sminute") ? jo.getInt("sminute") : 0;
					event.endYear = jo.has("nyear") ? jo.getInt("nyear") : 0;
					event.endMonth = jo.has("nmonth") ? jo.getInt("nmonth") : 0;
					event.endDate = jo.has("ndate") ? jo.getInt("ndate") : 0;
					event.endHour = jo.has("nhour") ? jo.getInt("nhour") : 0;
					event.endMinute = jo.has("nminute") ? jo.getInt("nminute") : 0;
					event.advance = jo.has("advance") ? jo.getLong("advance") : 0;
					event.cycle = jo.has("cycle") ? jo.getInt("cycle") : 0;
					event.cycleWeek = jo.has("cycleWeek") ? jo.getInt("cycleWeek") : 0;
					event.data = jo.has("data") ? jo.getString("data") : "";
					event.otherData = jo.has("otherData") ? jo.getString("otherData") : "";
					event.time = jo.has("time") ? jo.getLong("time") : 0;

					event.upgradeLegacyTodo();
					// Old tasks (lineType 3, sub_catid 1000) become lineType 8 with sub_catid
					// 8001. Their data gains is_allday from isAllDayTask, end_date in milliseconds
					// from the nDate object, and an advances array built from isRing and advance.
					if (event.lineType == 3 && event.subCatId == 1000) {
						event.lineType = 8;
						event.subCatId = 8001;
						JSONObject json;
						try {
							if (TextUtils.isEmpty(event.data)) {
								json = new JSONObject();
							} else {
								json = new JSONObject(event.data);
								if (json.has("isAllDayTask") && !json.has("is_allday")) {
									json.put("is_allday", json.getBoolean("isAllDayTask") ? 1 : 0);
								}

								if (json.has("nDate") && !json.has("end_date")) {
									JSONObject nDateJson = new JSONObject(json.getString("nDate"));
									Calendar calendar = Calendar.getInstance();
									// Calendar counts months from 0, so an nDate month of 3 is set
									// as 2; seconds and milliseconds are zeroed, so end_date falls
									// on a whole minute.
									calendar.set(nDateJson.optInt("year"), nDateJson.optInt("month") - 1, nDateJson.optInt("date"),
											nDateJson.optInt("hour"), nDateJson.optInt("minute"), 0);
									calendar.set(Calendar.MILLISECOND, 0);
									json.put("end_date", calendar.getTimeInMillis());
								}
							}
							JSONArray advanceArray = new JSONArray();
							// Not ringing: advances is [0] and advance becomes 0. Ringing, not
							// legacy: 600 is stored as 900 and any other value unchanged. Legacy:
							// advance survives only as 0 or exactly 1, 2, 3 or 7 days in seconds
							// (86400 per day), otherwise it becomes 0, and the advances array
							// stays empty.
							if (event.isRing == 0) {
								advanceArray.put(0);
								event.advance = 0;
							} else {
								if (!event.legacyFlag) {
									if (event.advance == 600) {
										advanceArray.put(900);
									} else {
										advanceArray.put(event.advance);
									}
								} else {
									if (event.advance == 0 || event.advance == 86400 || event.advance == 172800
											|| event.advance == 259200 || event.advance == 604800) {

									} else {
										event.advance = 0;
									}
								}
							}
							json.put("advances", advanceArray);
							event.data = String.valueOf(json);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else if(event.lineType == 8 
							&& event.subCatId == 8002){
						// lineType 8 with sub_catid 8002 is turned into a plain note, and title
						// and note swap places.
						event.lineType = 1;
						event.subCatId = 0;
						String title = event.title;
						event.title = event.note;
						event.note = title;
					}else if(event.lineType == 8 
							&& event.subCatId == 8001){
						// A task without a title takes the note text as its title, and the note is
						// cleared.
						if(TextUtils.isEmpty(event.title) && !TextUtils.isEmpty(event.note)){
							event.title = event.note;
							event.note = "";
						}
					}else if(event.lineType == 2 
							&& event.subCatId == 1003){
						// For lineType 2 with sub_catid 1003, a non-ringing record gets advances
						// [0, 86400], 86400 seconds being one day; a ringing one follows the same
						// 600-to-900 rule as tasks.
						JSONObject json;
						try {
							if (TextUtils.isEmpty(event.data)) {
								json = new JSONObject();
							} else {
								json = new JSONObject(event.data);
							}
							JSONArray advanceArray = new JSONArray();
							if (event.isRing == 0) {
								advanceArray.put(0);
								advanceArray.put(86400);
								event.advance = 0;
							} else {
								if (event.advance == 600) {
									advanceArray.put(900);
								} else {
									advanceArray.put(event.advance);
								}
							}
							json.put("advances", advanceArray);
							event.data = String.valueOf(json);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					String creatorUid = divData.creatorUid;
					String self_json = divData.selfJson;
					
					// For tasks, the creator uid goes into data as createrUid. The self_json
					// fields advances, accomplish, completeDateArr and priority overwrite those in
					// data, while its advance and isRing overwrite the event columns written
					// below.
					if(event.lineType == 8 
							&& event.subCatId == 8001){
						try {
							JSONObject json = TextUtils.isEmpty(event.data) ? new JSONObject() : new JSONObject(event.data);
							json.put("createrUid", creatorUid);
							if(!TextUtils.isEmpty(self_json)){
								MLog.d(event.title+"=>self_json"+self_json);
								JSONObject jo2 = new JSONObject(self_json);
								if(jo2.has("advances"))
									json.put("advances",jo2.getJSONArray("advances"));
								if(jo2.has("accomplish"))
									json.put("accomplish",jo2.getInt("accomplish"));
								if(jo2.has("completeDateArr"))
									json.put("completeDateArr",jo2.getJSONArray("completeDateArr"));
								if(jo2.has("advance"))
									event.advance = jo2.getLong("advance");
								if(jo2.has("isRing"))
									event.isRing = jo2.getInt("isRing");
								if(jo2.has("priority")){
									event.priority = jo2.getInt("priority");
									json.put("priority", event.priority);
								}
							}
							event.data = String.valueOf(json);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					values.put("title", event.title);
					values.put("note", event.note);
					values.put("lineType", Integer.valueOf(event.lineType));
					values.put("sub_catid", Integer.valueOf(event.subCatId));
					values.put("catId", Integer.valueOf(event.catId));
					values.put("isRing", Integer.valueOf(event.isRing));
					values.put("ring", event.ring);
					values.put("isNormal", Integer.valueOf(event.isNormal));
					values.put("syear", Integer.valueOf(event.startYear));
					values.put("smonth", Integer.valueOf(event.startMonth));
					values.put("sdate", Integer.valueOf(event.startDate));
					values.put("shour", Integer.valueOf(event.startHour));
					values.put("sminute", Integer.valueOf(event.startMinute));
					values.put("nyear", Integer.valueOf(event.endYear));
					values.put("nmonth", Integer.valueOf(event.endMonth));
					values.put("ndate", Integer.valueOf(event.endDate));
					values.put("nhour", Integer.valueOf(event.endHour));
					values.put("nminute", Integer.valueOf(event.endMinute));
					values.put("advance", Long.valueOf(event.advance));
					values.put("cycle", Integer.valueOf(event.cycle));
					values.put("cycleweek", Integer.valueOf(event.cycleWeek));
					values.put("data", event.data);
					values.put("otherData", event.otherData);
					values.put("time", Long.valueOf(event.time));
					values.put("format_versioncode", Integer.valueOf(event.formatVersionCode));
					
					b_flag = 1;
					notifyDataChanged();
					long endTime = 0;
					long createTime = 0;
					// end_date and create_time are read back as strings. A non-numeric value
					// throws NumberFormatException, which is caught, and the values not yet parsed
					// stay 0.
					try {
						if(!TextUtils.isEmpty(event.data)){
							JSONObject eventData = new JSONObject(event.data);
							String endDateStr = eventData.has("end_date")?eventData.getString("end_date"):"";
							String createTimeStr = eventData.has("create_time")?eventData.getString("create_time"):"";
							if(!TextUtils.isEmpty(endDateStr)){
								endTime = Long.valueOf(endDateStr);
							}
							if(!TextUtils.isEmpty(createTimeStr))
								createTime = Long.valueOf(createTimeStr);
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					values.put("createTime", createTime);
					// Insert or update by sid inside one transaction. An update reads the row's id
					// back, and an insert takes the new id; the month index is then rebuilt with
					// end_date as the due time. updatedRows stays -1 if anything throws.
					database.beginTransaction();
					updatedRows = -1;
					try {
						updatedRows = database.update("ecalendarTableData", values, "sid like ?",
								new String[] { event.serverId });
						int id;
						if (updatedRows > 0) {
							Cursor cursor = database.query("ecalendarTableData", new String[] { "id" },
									"sid like ?", new String[] { event.serverId }, null, null, null);
							id = 0;
							if (cursor != null) {
								if (cursor.moveToFirst())
									id = cursor.getInt(0);
								cursor.close();
							}
						} else 
							id =(int) database.insert("ecalendarTableData", null, values);
						updateOverDayMonths(id, event,endTime);
						database.setTransactionSuccessful();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						database.endTransaction();
					}
				} else {
					// Without content only the sync columns, uid and coFlag are written, and
					// b_flag stays 0.
					updatedRows = database.update("ecalendarTableData", values, "sid like ?", new String[] { event.serverId });
					if (updatedRows <= 0)
						database.insert("ecalendarTableData", null, values);
				}
				// Reminders are touched only when an existing row was updated. A new insert leaves
				// updatedRows at 0, and with no content b_flag 0 makes scheduleReminder return at
				// once.
				if (updatedRows > 0 && !divData.type.equals("NOTE")) {
					scheduleReminder(Integer.valueOf(divData.subCatId), divData.sid, b_flag);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return b_flag;
	}

	/**
	 * Does nothing for b_flag 0 or an empty sid. Otherwise it finds the local id (-1 if none),
	 * then calls AlarmsReceiver.resetAlarm for sub_catid 5001, or NoticesReceiver.cancelAlarm for
	 * any other id above 999. It needs the instance context, so it is not static.
	 */
	private void scheduleReminder(int rawTypeId, String sid, int b_flag) {
		if (b_flag != 0 && !TextUtils.isEmpty(sid)) {
			Cursor cursor = database.query("ecalendarTableData", new String[] { "id" }, "sid = ?",
					new String[] { sid }, null, null, null);
			int id = -1;
			if (cursor != null && cursor.moveToFirst())
				id = cursor.getInt(0);
			if (cursor != null)
				cursor.close();
			if (rawTypeId == 5001) {
				AlarmsReceiver.resetAlarm(context, id, true);
			} else if(rawTypeId > 999){
				NoticesReceiver.cancelAlarm(context, id);
			}
		}
	}

	public static Cursor queryEventIdsAndDataByIds(String ids) {
		// Builds one placeholder per comma-separated id: "3, 5,9" becomes the arguments "3", "5",
		// "9" and the clause "id in(?,?,?)".
		String[] idArr = ids.split(",");
		StringBuilder placeholders = new StringBuilder();
		for (int i = 0; i < idArr.length; i++) {
			idArr[i] = idArr[i].trim();
			placeholders.append(i == 0 ? "?" : ",?");
		}
		return database.query("ecalendarTableData", new String[] { "id", "data" }, "id in(" + placeholders + ")",
				idArr, null, null, null);
	}

	/**
	 * Lets callers group several static writes in one transaction on the shared handle. Each
	 * beginTransaction needs a matching endTransaction, which rolls the work back unless
	 * setTransactionSuccessful ran first.
	 */
	public static void beginTransaction() {
		database.beginTransaction();
	}

	public static void setTransactionSuccessful() {
		database.setTransactionSuccessful();
	}

	public static void endTransaction() {
		database.endTransaction();
	}

	/**
	 * setChanged must come first, because Observable.notifyObservers sends nothing otherwise.
	 * instance is dereferenced, so getInstance must already have run.
	 */
	private static void notifyDataChanged() {
		instance.setChanged();
		instance.notifyObservers("changed");
	}

	/**
	 * Returns every sub_catid 5001 row, including rows marked deleted.
	 */
	public static Cursor queryAlarmEvents() {
		return database.query("ecalendarTableData", EventColumns.columns, "sub_catid=?",
				new String[] { "5001" }, null, null, null);
	}

	/**
	 * Writes only otherData; flag and isSyn are unchanged, so the edit is not queued for upload.
	 */
	public static long updateOtherData(int dataId, String otherData) {
		ContentValues values = new ContentValues();
		values.put("otherData", otherData);
		return database.update("ecalendarTableData", values, "id=?", new String[] { String.valueOf(dataId) });
	}
	
	public static long updateOtherDataBySid(String serverId, String otherData) {
		ContentValues values = new ContentValues();
		values.put("otherData", otherData);
		return database.update("ecalendarTableData", values, "sid=?", new String[] { serverId });
	}
	
	/**
	 * 根据id重新把otherData按照新方式编码
	 */
	public static long reencodeOtherDataById(int id) {
		// The stored otherData passes through CalendarEvent.putJsonExtra with arguments "0" and 0
		// and is written back. When the row is missing, an empty string goes to an update that
		// matches nothing.
		Cursor cursor = database.query("ecalendarTableData", new String[] { "otherData" }, "id=?",
				new String[] { String.valueOf(id) }, null, null, null);
		String otherData = "";
		if (cursor != null) {
			if (cursor.moveToFirst())
				otherData = CalendarEvent.putJsonExtra("0", cursor.getString(0),
						0);
			cursor.close();
		}
		return updateOtherData(id, otherData);
	}

	/**
	 * Keeps the row but marks it deleted (flag 7) and unsynced, so the deletion is uploaded later.
	 */
	public static long markEventDeleted(int dataId) {
		ContentValues values = new ContentValues();
		values.put("flag", Integer.valueOf(7));
		values.put("isSyn", Integer.valueOf(0));
		return database.update("ecalendarTableData", values, "id=?", new String[] { String.valueOf(dataId) });
	}

	public static Cursor queryEventsOnDate(int year,int month,int date,int nyear,int nmonth,int ndate,boolean excludeTodo){
		StringBuffer sqlstr=new StringBuffer();
		sqlstr.append("(");
		// Rows are matched on their end-date columns, and flag below 8 also lets rows marked 7
		// through.
		sqlstr.append("lineType>1 AND flag<8 AND ");
		// 排除sub_catid为5001的事件
		if(excludeTodo){
			// Written as less-than or greater-than rather than !=; it excludes sub_catid 5001 and
			// also rows whose sub_catid is NULL.
			sqlstr.append("(sub_catid<5001 OR sub_catid>5001) AND ");
		}
		sqlstr.append("(");
		// Solar rows: for the repeating cycles the day is compared only when it is 28 or less, and
		// any stored day above 28 matches every requested day, so days 29 to 31 need a later check
		// by the caller.
		sqlstr.append("isNormal=1 AND ((cycle=0 AND nyear= ? AND nmonth= ? AND ndate= ?) OR (cycle=1 AND nyear<= ? AND nmonth= ? AND ((ndate<=28 AND ndate= ? ) OR ndate>28)) OR ((cycle=2 OR cycle=4) AND (nyear< ? OR (nyear= ? AND nmonth<= ? ))AND ((ndate<=28 AND ndate= ? ) OR ndate>28)) OR ((cycle=3 OR cycle=5 OR cycle=6 OR cycle=7) AND (nyear< ? OR (nyear= ? AND nmonth<= ?))))");
		sqlstr.append(" OR ");
		// Lunar rows: a stored day below 30 must equal the requested day, while day 30 always
		// matches; cycles above 3 never match.
		sqlstr.append("isNormal=0 AND ((cycle=0 AND nyear= ? AND nmonth= ? AND ndate= ?) OR (cycle=1 AND nyear<= ? AND nmonth= ? AND ((ndate= ? AND ndate<30) OR ndate=30)) OR (cycle=2 AND ( nyear<? OR (nyear= ? AND nmonth<= ?)) AND ((ndate= ? AND ndate<30) OR ndate=30)) OR (cycle=3 AND (nyear< ? OR (nyear= ? AND nmonth<= ?))))");
		sqlstr.append(")");
		sqlstr.append(")");
		// The 26 arguments fill the placeholders in order: the solar year, month and date for the
		// first 13, then the lunar nyear, nmonth and ndate for the last 13.
		Cursor cursor= database.query("ecalendarTableData",EventColumns.columns,sqlstr.toString(),new String[]{String.valueOf(year),String.valueOf(month),String.valueOf(date),
				String.valueOf(year),String.valueOf(month),String.valueOf(date),
				String.valueOf(year),String.valueOf(year),String.valueOf(month),String.valueOf(date),
				String.valueOf(year),String.valueOf(year),String.valueOf(month),
				String.valueOf(nyear),String.valueOf(nmonth),String.valueOf(ndate),
				String.valueOf(nyear),String.valueOf(nmonth),String.valueOf(ndate),
				String.valueOf(nyear),String.valueOf(nyear),String.valueOf(nmonth),String.valueOf(ndate),
				String.valueOf(nyear),String.valueOf(nyear),String.valueOf(nmonth)},null, null, null);
		return cursor;
	}
	
	/**
	 * 根据搜索关键字查询
	 */
	public static Cursor queryEventsBySearchKeywords(String[] keys, int pageNum) {
		int startIndex = (pageNum - 1) * 20;
		if (startIndex < 0)
			startIndex = 0;
		Cursor cursor = null;
		// Only null keys take this branch, since an array never equals "". An empty array goes to
		// the else branch, adds no clauses and returns the same rows.
		if (null == keys || keys.equals("")) {
			cursor = database.query("ecalendarTableData", EventColumns.columns, "flag!=7 ", null, null, null,
					"time desc", pageNum > 0 ? startIndex + ",20" : null);
		} else {
			String selection = "flag!=7 ";
			List<String> list=new ArrayList<String>();
			// Each non-empty key adds an AND clause requiring it in the title or the note. Keys
			// {tea, "", cup} give two clauses and the arguments %tea%, %tea%, %cup%, %cup%; a % or
			// _ typed in a key also acts as a wildcard.
			for (String key : keys) {
				if (TextUtils.isEmpty(key))
					continue;
				selection = selection + "and (title like ? or note like ?) ";
				list.add("%" + key + "%");
				list.add("%" + key + "%");
			}
			
			cursor = database.query("ecalendarTableData", EventColumns.columns, selection, list.toArray(new String[list.size()]), null, null,
					"time desc", pageNum > 0 ? startIndex + ",20" : null);
		}
		return cursor;
	}
	
	/**
	 * 根据搜索关键字查询
	 */
	public static Cursor queryEventsByTypeAndKeywords(int lineType, String[] keys, int pageNum) {
		// Same paging and keyword clauses as queryEventsBySearchKeywords, but limited to one
		// lineType, which is always the first argument.
		int startIndex = (pageNum - 1) * 20;
		if (startIndex < 0)
			startIndex = 0;
		Cursor cursor = null;
		if (null == keys || keys.length <= 0) {
			cursor = database.query("ecalendarTableData", EventColumns.columns, "flag!=7 and lineType=? ",new String[]{String.valueOf(lineType)}, null, null,
					"time desc", pageNum > 0 ? startIndex + ",20" : null);
		} else {
			String selection = "flag!=7 and lineType=? ";
			List<String> list=new ArrayList<String>();
			list.add(String.valueOf(lineType));
			for (String key : keys) {
				if (TextUtils.isEmpty(key))
					continue;
				selection = selection + "and (title like ? or note like ?) ";
				list.add("%" + key + "%");
				list.add("%" + key + "%");
			}
			
			cursor = database.query("ecalendarTableData", EventColumns.columns, selection, list.toArray(new String[list.size()]), null, null,
					"time desc", pageNum > 0 ? startIndex + ",20" : null);
		}
		return cursor;
	}
	
	/**
	 * 根据搜索关键字查询
	 */
	public static Cursor queryEventsBySubCategoryAndKeywords(int lineType, int catId, String[] keys, int pageNum) {
		// Adds a sub_catid filter as the second argument after lineType; paging and keyword
		// handling are unchanged.
		int startIndex = (pageNum - 1) * 20;
		if (startIndex < 0)
			startIndex = 0;
		Cursor cursor = null;
		if (null == keys || keys.length <= 0) {
			cursor = database.query("ecalendarTableData", EventColumns.columns, "flag!=7 and lineType=? and sub_catid=?",new String[]{String.valueOf(lineType),String.valueOf(catId)}, null, null,
					"time desc", pageNum > 0 ? startIndex + ",20" : null);
		} else {
			String selection = "flag!=7 and lineType=? and sub_catid=? ";
			List<String> list=new ArrayList<String>();
			list.add(String.valueOf(lineType));
			list.add(String.valueOf(catId));
			for (String key : keys) {
				if (TextUtils.isEmpty(key))
					continue;
				selection = selection + "and (title like ? or note like ?) ";
				list.add("%" + key + "%");
				list.add("%" + key + "%");
			}
			
			cursor = database.query("ecalendarTableData", EventColumns.columns, selection, list.toArray(new String[list.size()]), null, null,
					"time desc", pageNum > 0 ? startIndex + ",20" : null);
		}
		return cursor;
	}

	// 记录上传图片
	public static void insertUploadImage(MediaRecord mediaRecord) {
		ContentValues values = new ContentValues();
		values.put("imagepath", mediaRecord.imagePath);
		values.put("flag", Integer.valueOf(mediaRecord.flag));
		values.put("neturl", mediaRecord.netUrl);
		values.put("size", mediaRecord.size);
		values.put("media_id", mediaRecord.mediaId);
		database.insert("UploadImage", null, values);
	}

	// 根据路径查找上传图片的信息
	public static Cursor queryUploadImagesByPath(String path) {
		return database.query("UploadImage", UploadImageColumns.columns, "imagepath like ?", new String[] { path },
				null, null, null, null);
	}

	/** 通过查询跨月的事件(循环的等等) */
	public static Cursor queryTaskEventsInMonthRange(int year, int month, int day, int lunarYear, int lunarMonth,
			int lunarDay) {
		// Same date rules as queryEventsOnDate, but on the start-date columns and limited to tasks
		// (lineType 8 with sub_catid 8001, or lineType 3 with sub_catid 3001). The 26 arguments
		// are the solar date for the first 13 placeholders and the lunar date for the rest.
		StringBuffer sqlstr = new StringBuffer();
		sqlstr.append("(");
		sqlstr.append("lineType>0 and flag<7 and");
		sqlstr.append("((lineType=8 and sub_catid=8001) or (lineType=3 and sub_catid=3001)) and");
		sqlstr.append("(");
		sqlstr.append("isNormal=1 and ((cycle=0 and syear= ? and smonth= ? and sdate= ?) or (cycle=1 and syear<= ? and smonth= ? and ((sdate<=28 and sdate= ? ) or sdate>28)) or ((cycle=2 or cycle=4) and (syear< ? or (syear= ? and smonth<= ? ))and ((sdate<=28 and sdate= ? ) or sdate>28)) or ((cycle=3 or cycle=5 or cycle=6 or cycle=7) and (syear< ? or ( syear= ? and smonth<= ?))))");
		sqlstr.append(" or ");
		sqlstr.append("isNormal=0 and ((cycle=0 and syear= ? and smonth= ? and sdate= ?) or (cycle=1 and syear<= ? and smonth= ? and ((sdate= ? and sdate<30) or sdate=30)) or (cycle=2 and ( syear<? or (syear= ? and smonth<= ?)) and ((sdate= ? and sdate<30) or sdate=30)) or (cycle=3 and (syear< ? or ( syear= ? and smonth<= ?))))");
		sqlstr.append(")");
		sqlstr.append(")");
		MLog.d("sqlSelectionStr: " + sqlstr.toString());
		Cursor cursor = database.query("ecalendarTableData", EventColumns.columns, sqlstr.toString(),
				new String[] { String.valueOf(year), String.valueOf(month), String.valueOf(day),
						String.valueOf(year), String.valueOf(month), String.valueOf(day),
						String.valueOf(year), String.valueOf(year), String.valueOf(month), String.valueOf(day),
						String.valueOf(year), String.valueOf(year), String.valueOf(month),

						String.valueOf(lunarYear), String.valueOf(lunarMonth), String.valueOf(lunarDay),
						String.valueOf(lunarYear), String.valueOf(lunarMonth), String.valueOf(lunarDay),

						String.valueOf(lunarYear), String.valueOf(lunarYear), String.valueOf(lunarMonth),
						String.valueOf(lunarDay),

						String.valueOf(lunarYear), String.valueOf(lunarYear),
						String.valueOf(lunarMonth) }, null, null, null);
		// getCount runs the query at once, so the logged number is the match count.
		MLog.d(cursor.getCount());
		return cursor;
	}
	
	/**
	 * Newest createTime first, with ties ordered by time; paging is 20 rows as in the other paged
	 * queries.
	 */
	public static Cursor queryTaskPage(int pageNum) {
		int startIndex = (pageNum - 1) * 20;
		if (startIndex < 0)
			startIndex = 0;
		return database.query("ecalendarTableData", EventColumns.columns, "flag!=7 and lineType=8 and sub_catid=8001",
				null, null, null, "createTime desc, time desc",
				pageNum > 0 ? startIndex + ",20" : null);
	}

	/**
	 * Counts tasks with the same filter as queryTaskPage, without paging.
	 */
	public static int countTasks() {
		int count = 0;
		String selection = "flag!=7 and lineType=8 and sub_catid=8001";
		Cursor cursor = database.query("ecalendarTableData", new String[] { "id" }, selection, null, null, null, null, null);
		if(cursor != null){
			count = cursor.getCount();
			cursor.close();
		}
		return count;
	}
	
	//统计catId=-1的笔记数量
	public static int countUnclassifiedNotes(){
		int num = 0;
		String selection = "flag !=7 and lineType=1 and catId=-1";
		Cursor cursor = database.query("ecalendarTableData", new String[] { "id" }, selection, null, null, null, null, null);
		if(cursor != null){
			num = cursor.getCount();
			cursor.close();
		}
		return num;
	}
	
	public static int countBirthdayEvents(){
		int num = 0;
		String selection = "sub_catid=? AND flag!=?";
		Cursor cursor = database.query("ecalendarTableData", new String[] { "id" }, selection, new String[]{"1003","7"}, null, null, null);
		if(cursor != null){
			num = cursor.getCount();
			cursor.close();
		}
		return num;
	}
	
	public static int countTodoEvents() {
		int count = 0;
		String selection = "lineType=? AND flag!=?";
		Cursor cursor = database.query("ecalendarTableData", new String[] { "id" }, selection, new String[]{"4","7"}, null, null, null);
		if(cursor != null){
			count = cursor.getCount();
			cursor.close();
		}
		return count;
	}

	/**
	 * Counts holidays on or after the given date, using queryHolidaysFromDate.
	 */
	public static int countHolidaysFrom(int year, int month, int date) {
		Cursor c = queryHolidaysFromDate(year, month, date);
		int count = 0;
		if (c != null) {
			count = c.getCount();
			c.close();
		}
		return count;
	}
	
	/**
	 * is_group is stored as 1 or 0 and time as the insertion moment, so queryBackupsByUid returns
	 * a uid's backups oldest first.
	 */
	public static void insertBackup(String uid,boolean isGroup,String data) {
		ContentValues values=new ContentValues();
		values.put("uid", uid);
		values.put("is_group", isGroup?1:0);
		values.put("data",data );
		values.put("time", System.currentTimeMillis());
		database.insert("ecalendarBackupDataTable", null, values);
	}
	
	public static Cursor queryBackupsByUid(String uid){
		return database.query("ecalendarBackupDataTable", BackupColumns.columns, "uid LIKE ?", new String[]{uid}, null, null, "time ASC");
	}
	
	/**
	 * Deletes by exact uid, while queryBackupsByUid matches with LIKE.
	 */
	public static void deleteBackupsByUid(String uid) {
		database.delete("ecalendarBackupDataTable", "uid=?", new String[]{uid});
	}
	
	/**
	 * Same upload queue as queryUnsyncedEvents, written the other way round; sub_catid above 999
	 * equals 1000 or more for integer values.
	 */
	public static Cursor queryUnsyncedEventsForUpload() {
		StringBuffer sql = new StringBuffer();
		sql.append("( lineType != ? AND isSyn = ? AND sub_catid > ? ) OR ( lineType = ? AND isSyn = ? )");
		return database.query("ecalendarTableData", EventColumns.columns, sql.toString(),
				new String[] { "1",
						"0","999",
						"1", "0" }, null, null,
				null);
	}
	
	/**
	 * Works on the handle it is given, not the static field. The columns must be added before the
	 * UPDATE. Afterwards, rows that are not notes (lineType 0 or above 1) carry their old catId in
	 * sub_catid and get catId -1, and existing rows get format_versioncode 19.
	 */
	public static void migrateToVersion5(SQLiteDatabase db) {
		long migrateStart = System.currentTimeMillis();
		db.execSQL("ALTER TABLE ecalendarTableData ADD COLUMN sub_catid INTEGER;");
		db.execSQL("ALTER TABLE ecalendarTableData ADD COLUMN format_versioncode INTEGER DEFAULT 19;");
		db.execSQL("UPDATE ecalendarTableData SET sub_catid=catId,catId=-1 WHERE lineType>1 OR lineType=0;");
		MLog.d("5.0转换数据格式耗时：" + (System.currentTimeMillis()-migrateStart));
	}
	
	/**
	 * Returns the non-deleted sub_catid 4001 rows, oldest time first.
	 */
	public static Cursor queryActiveSubCategory4001Events(){
		String selection = "sub_catid =? AND flag != ? ";
		return database.query("ecalendarTableData", EventColumns.columns, selection, new String[]{"4001","7"}, null, null, "time ASC");
	} 
	
	public static Cursor queryUndoneSubCategory4001Events(){
		// Matches the exact text "isDone":0 inside the data JSON, so it depends on the JSON being
		// stored without spaces around the colon.
		String selection="sub_catid=? AND flag !=7 AND data LIKE ? ";
		return database.query("ecalendarTableData", EventColumns.columns, selection, new String[]{"4001","%\"isDone\":0%"}, null, null, null);
	}
	
	// 模型为Holidays表，做缓存处理 CalendarEntry
	public static void saveHoliday(CalendarEntry entry) {
		ContentValues values = new ContentValues();
		values.put("key", Integer.valueOf(entry.key));
		values.put("name", entry.name);
		values.put("syear", Integer.valueOf(entry.syear));
		values.put("smonth", Integer.valueOf(entry.smonth));
		values.put("sdate", Integer.valueOf(entry.sdate));
		values.put("shour", Integer.valueOf(entry.shour));
		values.put("smin", Integer.valueOf(entry.smin));
		values.put("version", Integer.valueOf(entry.version));
		values.put("flag", Integer.valueOf(entry.flag));
		values.put("extra", entry.extra);
		values.put("holidaysGroup", entry.group);
		// An id of -1 inserts a new row; any other id updates that row, and an id with no row
		// writes nothing.
		if (entry.id == -1) {
			database.insert("holidays", null, values);
		} else {
			database.update("holidays", values, "id=?", new String[] { String.valueOf(entry.id) });
		}
	}

	/**
	 * Deletes every row that shares the key, whatever its date.
	 */
	public static void deleteHolidayByKey(int key) {
		database.delete("holidays", "key=?", new String[] { String.valueOf(key) });
	}

	public static Cursor queryHolidayById(int id) {
		return database.query("holidays", HolidayColumns.columns, "id=? ", new String[] { String.valueOf(id) }, null,
				null, null);
	}

	public static Cursor queryHolidaysByYearMonth(int year, int month) {
		return database.query("holidays", HolidayColumns.columns, "syear=? AND smonth=?", new String[] {
				String.valueOf(year), String.valueOf(month) }, null, null, null);
	}

	public static Cursor queryHolidaysByDate(int syear, int smonth, int sdate) {
		return database.query("holidays", HolidayColumns.columns,
				"syear=? AND smonth=? AND sdate=?",
				new String[] { String.valueOf(syear), String.valueOf(smonth), String.valueOf(sdate) }, null, null,
				null);
	}

	// 根据日期返回假日id
	public static Cursor queryHolidayIdsByDate(int syear, int smonth, int sdate) {
		return database.query("holidays", new String[] { "id" }, "syear=? AND smonth=? AND sdate=?",
				new String[] { String.valueOf(syear), String.valueOf(smonth), String.valueOf(sdate) }, null, null,
				null);
	}

	// 根据日历和节假日key返回假日id
	public static Cursor queryHolidayIdsByDateAndKey(int syear, int smonth, int sdate, int key) {
		return database.query("holidays", new String[] { "id" }, "syear=? AND smonth=? AND sdate=? AND key=?",
				new String[] { String.valueOf(syear), String.valueOf(smonth), String.valueOf(sdate),
						String.valueOf(key) }, null, null, null);
	}

	/** 判断是否包含key=81的数据 */
	public static boolean hasSpecialHolidayRecord() {
		boolean hasSpecialRecord = false;
		Cursor cursor = database.query("holidays", new String[] { "id" }, "key=?", new String[] { "81" },
				null, null, null);
		if (cursor != null) {
			if (cursor.getCount() > 0)
				hasSpecialRecord = true;
			cursor.close();
		}
		return hasSpecialRecord;
	}

	public static SparseIntArray getHolidayKeyVersions() {
		SparseIntArray versions = new SparseIntArray();
		// Each key maps to one version; if a key has several distinct versions, the last one the
		// cursor returns wins.
		Cursor cursor = database.rawQuery("SELECT DISTINCT key, version FROM holidays", null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					versions.put(cursor.getInt(0), cursor.getInt(1));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return versions;
	}

	public static long updateHolidayFlagRing(int id, int flag, int isRing) {
		ContentValues values = new ContentValues();
		values.put("flag", Integer.valueOf(flag));
		values.put("isRing", Integer.valueOf(isRing));
		return database.update("holidays", values, "id=?", new String[] { String.valueOf(id) });
	}

	public static Cursor queryHolidaysFromDate(int syear, int smonth, int sdate) {
		// Returns every holiday from the given date onwards: for month 5 and date 10 of year Y,
		// that is days 10 and later of month 5 in Y, all later months of Y, and all later years.
		return database.query("holidays", HolidayColumns.columns,
				"(syear = ? and smonth =? and sdate >= ?) or (syear = ? and smonth > ?) or (syear > ?)", new String[] {
						String.valueOf(syear), String.valueOf(smonth), String.valueOf(sdate),
						String.valueOf(syear), String.valueOf(smonth), String.valueOf(syear) }, null, null, null, null);
	}
	
	
	//--------------------------模型为DayOff表

	public static long insertDayOff(EventCategory category, String country) {
		ContentValues values = new ContentValues();
		values.put("year", Integer.valueOf(category.year));    
		values.put("month", Integer.valueOf(category.month));
		values.put("date", Integer.valueOf(category.date));
		values.put("flag", Integer.valueOf(category.flag));
		values.put("country", country);
		return database.insert("dayoff", null, values);
	}
	
	/**
	 * Returns -1 when the handle is null, no row exists or the query throws; with several rows for
	 * a date, the first one wins.
	 */
	public static int getDayOffFlag(int year, int month, int date) {
		Cursor cursor = null;
		int flag = -1;
		try {
			if (null == database) {
				return flag;
			}
			cursor = database.query("dayoff", new String[] {
					 "flag" }, "year = ? AND month = ? AND date = ?", new String[] {
							String.valueOf(year), String.valueOf(month), String.valueOf(date) }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst())
					flag = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return flag;
	}
	
	/**
	 * Maps each date of the month to its flag; a later row for the same date overwrites an earlier
	 * one, and errors give an empty or partial map.
	 */
	public static SparseIntArray getDayOffFlagsForMonth(int year, int month) { 
		Cursor cursor = null;
		SparseIntArray result = new SparseIntArray();
		try {
			if (null == database)
				return result;
			cursor = database.query("dayoff", new String[]{"date","flag"}, "year = ? AND month = ?",
					new String[] { String.valueOf(year), String.valueOf(month) }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()){
					do {
						result.put(cursor.getInt(0), cursor.getInt(1));
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	public static void deleteDayOffsForCountry(String country) {
		database.delete("dayoff", "country=?", new String[] { String.valueOf(country) });
	}

	//--------------------------模型为FailedOperation表
	
	public static Cursor queryFailedOperations(){
		// Returns null instead of throwing when the handle has not been opened.
		Cursor cursor = null;
		if(database != null){
			cursor = database.query("FailedOperation", FailedOperationColumns.columns, null, null, null, null, null);
		}
		return cursor;
	}
	
	public static HashMap<String,Boolean> getQuitSidMap(){
		// Every value is true, so the map serves as a set of sids whose quit operation is
		// recorded.
		HashMap<String,Boolean> sids = new HashMap<String,Boolean>();
		Cursor cursor = database.query("FailedOperation", new String[]{"sid"}, "operation LIKE ?", new String[]{"quit"}, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					sids.put(cursor.getString(0), true);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return sids ;
	}

	public static void deleteFailedOperation(int id) {
		database.delete("FailedOperation", "id=?", new String[] { String.valueOf(String.valueOf(id)) });
	}
	
	/**存储失败的extend_update操作，已存在则更新*/
	public static void saveExtendUpdateOperation(String current_uid, String sid, String content) {
		ContentValues values=new ContentValues();
		values.put("current_uid", current_uid);
		values.put("sid", sid);
		JSONArray ja=new JSONArray();
		JSONObject object=new JSONObject();
		try {
			object.put("contentId", sid);
			JSONObject contentObj=new JSONObject(content);
			object.put("content", contentObj);
			ja.put(object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject json=new JSONObject();
		try {
			json.put("uid", current_uid);
			json.put("data", ja.toString());
		} catch (Exception e) {
		}
		values.put("params", json.toString());
		values.put("operation", "extend_update");
		values.put("date", System.currentTimeMillis());
		if(database.update("FailedOperation", values, "sid = ? AND operation = ? AND current_uid = ? ", new String[]{sid,"extend_update",current_uid})==0){
			database.insert("FailedOperation", null, values);
		}else{
			MLog.e("已经存在上次的extend update数据，更新它");
		}
	}
	
	/**存储失败的add_remark操作*/
	public final void saveAddRemarkOperation(String contentId,String creatorUid, RemarkFullBean remarkBean){
		ContentValues values = new ContentValues();
		values.put("owner_uid", contentId);
		values.put("current_uid", SyncPreferences.getInstance(context).getUserId());
		values.put("data_id", creatorUid);
		JSONObject json = new JSONObject();
		try {
			AccountPrefs am = AccountPrefs.getInstance(context);
			json.put("content", remarkBean.getRequestJson());
			json.put("type", 1+"");
			json.put("nick",am.getUserNick());
			json.put("avatar",am.getUserLogo());
			json.put("activeCreateUid",contentId);
		} catch (Exception e) {}
		values.put("params", json.toString());
		values.put("operation", "add_remark");
		values.put("date", System.currentTimeMillis());
		database.insert("FailedOperation", null, values);
	}
	
	/** 为任务关联的笔记建立缓存，已存在则更新 */
	public static void saveTaskAttachNote(String noteSid, String json) {
		ContentValues values = new ContentValues();
		values.put("data_id", noteSid);
		values.put("remarks", json);
		values.put("date", System.currentTimeMillis());
		if (database.update("TaskAttachNote", values, "data_id=?", new String[] { noteSid }) == 0) {
			database.insert("TaskAttachNote", null, values);
		} else {
			MLog.d("数据库已有这条记录的cache，更新它");
		}
	}

	/**
	 * 查询笔记缓存
	 */
	public static Cursor queryTaskAttachNote(String noteSid) {
		// Passing null columns returns every column; the sid is a LIKE pattern.
		return database.query("TaskAttachNote", null, "data_id LIKE ?", new String[] { noteSid }, null, null, null);
	}
	
	/**
	 * 删除缓存
	 */
	public static void deleteTaskAttachNote(String attachNoteSid) {
		database.delete("TaskAttachNote", "data_id=?", new String[] { attachNoteSid });
	}

	// 删除全部笔记缓存
	public static int deleteAllTaskAttachNotes() {
		return database.delete("TaskAttachNote", null, null);
	}
	
	/**
	 * Looks up rows by month and day only, so every year shares the same result.
	 */
	public static Cursor queryThatDayEvents(int month, int day) {
		return database.query("ThatDay", ThatDayColumns.columns, "day=? AND month=? ",
				new String[] { day + "", month + "" }, null, null, null);
	}
	
	//--------------------------模型为MessageRecord消息历史记录表
	public static void saveMessageRecord(MessageCollectResponseBean.MessageData data, String uid){
		ContentValues values = new ContentValues();
		values.put("contentId", data.contentId);
		values.put("type", data.type);
		values.put("title", data.title);
		values.put("content", data.content);
		values.put("createTime", data.createTime);
		values.put("creatorUid", data.creatorUid);
		values.put("uid", data.uid);
		values.put("name", data.name);
		values.put("phone", data.phone);
		values.put("avatar", data.avatar);
		values.put("belongUid", uid);
		if(database.update("MessageRecord", values, "contentId=? AND belongUid =?", new String[]{data.contentId,uid}) <=0){
			database.insert("MessageRecord", null, values);
		}
	}
	
	/**
	 * Newest createTime first, 20 per page; pageNum 0 or less returns every record of the user.
	 */
	public static Cursor queryMessageRecords(int pageNum,String belongUid) {
		int startIndex = (pageNum - 1) * 20;
		if (startIndex < 0)
			startIndex = 0;
		Cursor cursor = database.query("MessageRecord", MessageRecordColumns.columns, "belongUid =?",
				new String[]{belongUid}, null, null, "createTime desc",
				pageNum > 0 ? startIndex + ",20" : null);
		return cursor;
	}

	public static void deleteMessageRecord(String contentId, String belongUid) {
		// An empty contentId deletes nothing.
		if (!TextUtils.isEmpty(contentId)) {
			database.delete("MessageRecord", "contentId=? AND belongUid=?", new String[] { contentId, belongUid });
		}
	}

	public static void deleteMessageRecords(String belongUid) {
		database.delete("MessageRecord", "belongUid=?", new String[] { belongUid });
	}
	
	//--------------------------模型为OverDayEventThroughMonth跨月数据表
	private static int insertOverDayMonths(int dataId,List<Integer> somonth){
		int result = 0;
		for(int item : somonth){
			int year = item / 100;
			int month = item - (year*100);
			ContentValues values = new ContentValues();
			values.put("dataId", dataId);
			values.put("syear", year);
			values.put("smonth", month);
			long insert = database.insert("OverDayEventThroughMonth", null, values);
			if(insert >= 0){
				result++;
			}
			MLog.d("插入跨天月份: insert:"+insert+" "+dataId+" "+year+" "+month);
		}
		return result;
	}

	/**
	 * Rebuilds the month index for one row: old entries are always deleted first. New entries need
	 * non-empty data and positive start parts. End parts come from getEndDateParts, and a lunar
	 * start (isNormal 0) is converted to solar first. Only an event whose start and end days
	 * differ gets entries.
	 */
	private static void updateOverDayMonths(int dataId,CalendarEvent calEvent, long dueTimeInMillis){
		//删除之前属于dataBaseId的记录
		database.delete("OverDayEventThroughMonth","dataId =?", new String[]{String.valueOf(dataId)});
	
		//创造新的
		ArrayList<Integer> monthList = new ArrayList<Integer>();
		if(!TextUtils.isEmpty(calEvent.data)
				&& calEvent.startYear > 0 && calEvent.startMonth > 0 && calEvent.startDate > 0){
			//开始时间的年月日
			int[] startDates = new int[3];
			startDates[0] = calEvent.startYear;
			startDates[1] = calEvent.startMonth;
			startDates[2] = calEvent.startDate;
			//结束时间的年月日
			int[] endDates = calEvent.getEndDateParts(dueTimeInMillis);
			if(endDates != null && endDates.length == 3){
				if(calEvent.isNormal == 0){
					//归一化成公历
					long[] gongli = new CnNongLiManager().nongliToGongli(startDates[0], startDates[1], startDates[2], false);
					startDates = new int[3];
					startDates[0] = (int)gongli[0];
					startDates[1] = (int)gongli[1];
					startDates[2] = (int)gongli[2];
				}
				//当开始和结束年月日不一样时候
				if(endDates[2] != startDates[2] || endDates[1] != startDates[1] || endDates[0] != startDates[0]){
					int month = startDates[1];
					int year = startDates[0];
					// Walks month by month and includes both ends. A start of month 11 in year Y
					// and an end of month 2 in Y+1 gives four entries: Y*100+11, Y*100+12,
					// (Y+1)*100+1 and (Y+1)*100+2. An end before the start gives none.
					while(true){
						if( (year * 100 +month) <= (endDates[0]*100 + endDates[1]) ){
							monthList.add( year * 100 + month);
							if(month < 12){
								month = month + 1;
							}else{
								year = year + 1;
								month = 1;
							}
						}else{
							break;
						}
					}
				}
			}
		}
		// A failed insert id (-1) or 0 never gets index rows.
		if(monthList.size() >0 && dataId > 0){
			insertOverDayMonths( dataId, monthList);
		}
	}
	
	/**
	 * Passes 0 as the due time for callers that have no end_date value to hand.
	 */
	private static void refreshOverDayMonths(int dataId,CalendarEvent event){
		updateOverDayMonths( dataId,  event,  0 );
	}
	
	/** 查询某年某月内的跨月事件 */
	public static Cursor queryEventsCrossingMonth(int year,int month){
		// Joins each event with its index rows, so an event appears once for every month it spans;
		// rows marked deleted are excluded.
		return database.rawQuery("SELECT main.* FROM ecalendarTableData main, OverDayEventThroughMonth overday WHERE main.id = overday.dataId AND overday.syear = ? AND overday.smonth = ? AND main.flag <7", new String[]{String.valueOf(year),String.valueOf(month)});
	}
	
	// --------------------------搜索历史记录
	public static void saveSearchHistory(String searchText,long timeStamp) {
		ContentValues values = new ContentValues();
		values.put("text", searchText);
		values.put("timeStamp", timeStamp);
		if (database.update("SearchHistory", values, "text = ?", new String[] { searchText }) <= 0) {
			database.insert("SearchHistory", null, values);
		}
	}
	
	public static Cursor querySearchHistory(){
		// Returns the six most recent texts.
		return database.query("SearchHistory", new String[]{"text"}, null, null, null, null, "timeStamp desc","6");
	}
	
	public static void clearSearchHistory(){
		database.delete("SearchHistory", null, null);
	}
	
	public static void deleteSearchHistory(String text){
		database.delete("SearchHistory", "text=?", new String[]{text});
	}

	// --------------------------sign-out: the account's rows leave the device

	/** Deletes the event rows the server sent for the signed-in account (synced rows with a sid). */
	public static int deleteSystemPushes() {
		notifyDataChanged();
		return database.delete("ecalendarTableData", "isSyn=? AND sid IS NOT NULL AND sid!=?", new String[] { "1", "" });
	}

	/**
	 * The rows left after deleteSystemPushes become plain local rows: their server id goes, they
	 * count as unsynced, and rows only waiting to send a deletion are dropped.
	 */
	public static int restoreUserPushes() {
		database.delete("ecalendarTableData", "flag=?", new String[] { "7" });
		ContentValues values = new ContentValues();
		values.put("sid", "");
		values.put("isSyn", Integer.valueOf(0));
		notifyDataChanged();
		// Returns only the number of rows whose sid was cleared, not the number deleted above.
		return database.update("ecalendarTableData", values, "sid IS NOT NULL AND sid!=?", new String[] { "" });
	}

	/** Deletes the shared note groups (type 1 and up) with their events; own groups become local. */
	public static void deletePushedCircles() {
		// Events go first because the subquery needs the shared group rows to still be present;
		// every group left afterwards loses its sid and is marked unsynced.
		database.delete("ecalendarTableData", "catId IN (SELECT id FROM ecalendarNoteBookGroup WHERE type>=?)",
				new String[] { "1" });
		database.delete("ecalendarNoteBookGroup", "type>=?", new String[] { "1" });
		ContentValues values = new ContentValues();
		values.put("sid", "");
		values.put("isSyn", Integer.valueOf(0));
		database.update("ecalendarNoteBookGroup", values, null, null);
		notifyDataChanged();
	}
}
