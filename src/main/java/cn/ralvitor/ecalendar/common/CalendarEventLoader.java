/*
 * Reads one calendar event by id from the local database together with the note label its catId
 * points to, and saves events arriving as JSON, or fetched over HTTP, as new local rows. load
 * fills and returns a new event and, as a side effect, fills the label that getDetail returns, so
 * getDetail is only meaningful after load. When loadFromDb is false no query runs and both objects
 * stay as freshly constructed.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.NoteLabel;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

import org.json.JSONArray;
import org.json.JSONException;

public final class CalendarEventLoader {
	private Context context;
	private int itemId;
	private boolean loadFromDb;
	private NoteLabel detail = new NoteLabel();
	
	public CalendarEventLoader(Context context, int itemId, boolean loadFromDb) {
		this.context = context;
		this.itemId = itemId;
		this.loadFromDb = loadFromDb;
	}
	
	public final CalendarEvent load() {
		CalendarEvent event = new CalendarEvent();
        Cursor cursor = null;
        if(loadFromDb) {
		    CalendarDatabase.getInstance(context);
        	cursor = CalendarDatabase.queryEventById(itemId);
        }
        // Columns are read by position, so this order must match the column order that
        // queryEventById returns; a missing row leaves the event at its defaults.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            event.id = cursor.getInt(0);
            event.serverId = cursor.getString(1);
            event.flag = cursor.getInt(2);
            event.isSync = cursor.getInt(3);
            event.txTime = cursor.getLong(4);
            event.lineType = cursor.getInt(5);
            event.title = cursor.getString(6);
            event.note = cursor.getString(7);
            event.catId = cursor.getInt(8);
            event.isRing = cursor.getInt(9);
            event.ring = cursor.getString(10);
            event.isNormal = cursor.getInt(11);
            event.startYear = cursor.getInt(12);
            event.startMonth = cursor.getInt(13);
            event.startDate = cursor.getInt(14);
            event.startHour = cursor.getInt(15);
            event.startMinute = cursor.getInt(16);
            event.endYear = cursor.getInt(17);
            event.endMonth = cursor.getInt(18);
            event.endDate = cursor.getInt(19);
            event.endHour = cursor.getInt(20);
            event.endMinute = cursor.getInt(21);
            event.advance = cursor.getLong(22);
            event.cycle = cursor.getInt(23);
            event.cycleWeek = cursor.getInt(24);
            event.data = cursor.getString(25);
            event.otherData = cursor.getString(26);
            event.time = cursor.getLong(27);
            event.subCatId = cursor.getInt(28);
            event.formatVersionCode = cursor.getInt(29);
        }
        if (cursor != null) {
			cursor.close();
		}
        // The label lookup uses the catId just read, so it must run after the event columns are
        // copied; the first cursor is already closed before the variable is reused.
        if(loadFromDb) {
		    CalendarDatabase.getInstance(context);
    		cursor = CalendarDatabase.queryNoteGroupById(event.catId);
        }
    	if (cursor != null && cursor.moveToFirst()) {
            detail.id = cursor.getInt(0);
            detail.sid = cursor.getString(1);
            detail.flag = cursor.getInt(2);
            detail.isSync = cursor.getInt(3);
            detail.labelName = cursor.getString(4);
            detail.image = cursor.getString(5);
            detail.time = cursor.getLong(6);
            detail.type = cursor.getInt(7);
            String peoples = "";
            // A null or empty column becomes an empty JSON array, and the array is parsed only for
            // labels whose type is not 0; a malformed value is logged and leaves peoples as it
            // was.
            if (!TextUtils.isEmpty(cursor.getString(8))) {
                peoples = cursor.getString(8);
            } else {
                peoples = new JSONArray().toString();
            }
            if (detail.type != 0) {
                try {
                    detail.peoples = new JSONArray(peoples);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            detail.isShow = cursor.getInt(9);
            detail.isNotice = cursor.getInt(10);
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
		return event;
	}
	
	public final NoteLabel getDetail() {
		return this.detail;
	}

	/**
	 * Saves the event that a share link (etouch_share://...) carries as a new local event: the text
	 * after the scheme is the event's JSON (CalendarEvent.toJson keys), or an http address that
	 * returns it. Returns the saved event with its new id, or null when nothing could be saved.
	 */
	public static CalendarEvent parseEvent(Context context, String url) {
		String json = url;
		// Strings starting with http are fetched with a GET and the response body is parsed; any
		// other string is parsed directly as JSON.
		if (url.startsWith("http")) {
			json = NetworkUtils.getInstance().httpGet(url, null);
		}
		CalendarEvent event = new CalendarEvent();
		event.fromJson(json);
		// An event with neither title nor note is rejected before the database is touched.
		if (TextUtils.isEmpty(event.title) && TextUtils.isEmpty(event.note)) {
			return null;
		}
		// A copy of someone else's event: new here, not yet on the server.
		event.serverId = "";
		event.flag = 5;
		event.isSync = 0;
		CalendarDatabase.getInstance(context);
		long id = CalendarDatabase.insertCalendarEvent(event);
		// A negative row id means the insert failed; otherwise the new id is stored on the
		// returned event.
		if (id < 0) {
			return null;
		}
		event.id = (int) id;
		return event;
	}
}
