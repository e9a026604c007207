/*
 * Builds sync upload payloads from the local calendar database. getTagsToSync reads unsynced note
 * groups, uploads their local images through MediaUploader, and turns each group's flag into an
 * add, edit or delete JSON. collectChanges splits unsynced events into plain JSON uploads and
 * events with local media, counting pending images and movies. getContentJson builds the JSON for
 * one event. cursorToJson is the shared row mapping, and uuidPrefix, the settings random key,
 * prefixes local ids of items the server has not seen.
 */
package cn.ralvitor.ecalendar.sync;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.NoteLabel;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.WeatherEvent;
import cn.ralvitor.ecalendar.bean.ScheduleEvent;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.manager.MediaUploader;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SyncDataManager extends Observable {
    /**
     * Lazily created singleton: the first getInstance call's context fixes the application context
     * and uuidPrefix, and later arguments are ignored.
     */
    private static SyncDataManager instance = null;
    private Context context;
    /**
     * It is prepended to a local row id to form the uuid sent for new items, so a row with id 42
     * is sent as the key followed by 42.
     */
    private String uuidPrefix = "";

    private SyncDataManager(Context context) {
        // The application context is kept so this long-lived singleton does not hold a caller's
        // Activity.
        this.context = context.getApplicationContext();
        uuidPrefix = SettingsManager.getInstance(context).getRandomKey();
    }

    public static SyncDataManager getInstance(Context c) {
        if (instance == null) {
            instance = new SyncDataManager(c);
        }
        return instance;
    }

    public final JSONArray getTagsToSync() {
        MediaUploader mu = null;
        CalendarDatabase.getInstance(this.context);
        Cursor dbCursor = CalendarDatabase.queryUnsyncedNoteGroups();

        ArrayList<NoteLabel> tags = new ArrayList<>();

        if (dbCursor != null) {
            if (dbCursor.moveToFirst()) {
                do {
                    NoteLabel tag = new NoteLabel();
                    tag.id = dbCursor.getInt(0);
                    tag.sid = dbCursor.getString(1);
                    tag.flag = dbCursor.getInt(2);
                    tag.isSync = dbCursor.getInt(3);
                    tag.labelName = dbCursor.getString(4);
                    tag.image = dbCursor.getString(5);
                    tag.time = dbCursor.getLong(6);
                    // Columns 7 and 8 are not read, so isShow and isNotice come from columns 9 and
                    // 10.
                    tag.isShow = dbCursor.getInt(9);
                    tag.isNotice = dbCursor.getInt(10);
                    tags.add(tag);
                } while (dbCursor.moveToNext());
            }
        }

        // The cursor is closed before the loop below, so it is not held open during image uploads.
        if (dbCursor != null) {
            dbCursor.close();
        }

        JSONArray tagsToUpload = new JSONArray();

        for (NoteLabel tag : tags) {

            // upload image
            try {
                // Only local paths are uploaded: empty images, http: URLs and groups flagged 7 are
                // skipped. Any exception here is printed, and the group's JSON is still built in
                // the next try.
                if (!tag.image.equals("") && !tag.image.startsWith("http:") && tag.flag != 7) {
                    // One uploader is created on the first group that needs it and then reused.
                    if (mu == null) {
                        mu = new MediaUploader(this.context);
                    }

                    JSONObject obj = mu.uploadMedia(tag.image, 0);
                    if (obj.has("status")) {
                        // On status 1000 the returned url replaces the local path and is saved, so
                        // the JSON below and later runs carry the remote url. Any other status
                        // keeps the local path, and it is retried next run.
                        if (obj.getString("status").equals("1000")) {
                            tag.image = obj.getString("url");
                            CalendarDatabase.updateNoteGroup(tag, true);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (tag.flag == 5) {
                    // add tag
                    JSONObject json = new JSONObject();
                    json.put("action", "A");
                    json.put("tagname", tag.labelName);
                    json.put("tagimage", tag.image);
                    json.put("uuid", uuidPrefix + tag.id);
                    json.put("isShow", tag.isShow);
                    json.put("isNotice", tag.isNotice);

                    tagsToUpload.put(json);
                } else if (tag.flag == 6) {
                    // edit tag
                    JSONObject json = new JSONObject();

                    // An edited group with no server id was never uploaded, so it is sent as an
                    // add with its local uuid.
                    if (!"".equals(tag.sid)) {
                        json.put("action", "E");
                        json.put("tagid", tag.sid);
                    } else {
                        json.put("action", "A");
                        json.put("uuid", uuidPrefix + tag.id);
                    }
                    json.put("tagname", tag.labelName);
                    json.put("tagimage", tag.image);
                    json.put("isShow", tag.isShow);
                    json.put("isNotice", tag.isNotice);

                    tagsToUpload.put(json);
                } else if (tag.flag == 7) {
                    // A deleted group with no server id exists only locally, so its row is deleted
                    // and nothing is sent.
                    if (!"".equals(tag.sid)) {
                        // delete tag
                        JSONObject json = new JSONObject();
                        json.put("action", "D");
                        json.put("tagid", tag.sid);

                        tagsToUpload.put(json);
                    } else {
                        CalendarDatabase.deleteNoteGroup(tag.id);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        tags.clear();

        return tagsToUpload;
    }

    /**
     * Fills upload with JSON for events without local media, and mediaEvents with lineType 1, 3 and
     * 8 events that have it. Returns {images, movies} summed over all rows. Events in a shared group
     * are left out of upload.
     */
    public final int[] collectChanges(ArrayList<JSONObject> upload, ArrayList<CalendarEvent> mediaEvents) {
        int imageCount = 0;
        int movieCount = 0;

        // Holds the shared group ids; only the keys are used, as a set.
        Hashtable<Integer, Integer> sharedGroupIds = new Hashtable<>();

        CalendarDatabase.getInstance(this.context);
        Cursor groupDbCursor = CalendarDatabase.queryNoteGroupsShared();

        if (groupDbCursor != null) {
            if (groupDbCursor.moveToFirst()) {
                do {
                    sharedGroupIds.put(groupDbCursor.getInt(0), 0);
                } while (groupDbCursor.moveToNext());
            }
        }

        if (groupDbCursor != null) {
            groupDbCursor.close();
        }

        CalendarDatabase.getInstance(this.context);
        Cursor dbCursor = CalendarDatabase.queryUnsyncedEvents();

        if (dbCursor != null) {
            if (dbCursor.moveToFirst()) {
                do {
                    int id = dbCursor.getInt(0);
                    String serverId = dbCursor.getString(1);
                    int flag = dbCursor.getInt(2);
                    int lineType = dbCursor.getInt(5);

                    // A row flagged 7 with an empty server id is deleted locally instead. Every
                    // other row is counted and then either sent or collected.
                    if (flag != 7 || !serverId.equals("")) {
                        int[] mediaCount = {0, 0};

                        // Only these line types have media counted from column 25. Every other
                        // type keeps {0, 0} and goes to upload unless its group is shared.
                        if (lineType == 1 || lineType == 3 || lineType == 8) {
                            String str = dbCursor.getString(25);
                            mediaCount = countMedia(str);

                            imageCount += mediaCount[0];
                            movieCount += mediaCount[1];
                        }

                        // Any local image or movie moves the whole event to mediaEvents instead of
                        // upload. For example, one local image and no movie gives {1, 0}, and the
                        // row is parsed into a WeatherEvent or ScheduleEvent.
                        if (mediaCount[0] + mediaCount[1] > 0) {
                            if (lineType == 1) {
                                // weather
                                WeatherEvent sc = new WeatherEvent();
                                sc.id = dbCursor.getInt(0);
                                sc.serverId = dbCursor.getString(1);
                                sc.flag = dbCursor.getInt(2);
                                sc.isSync = dbCursor.getInt(3);
                                sc.txTime = dbCursor.getLong(4);
                                sc.lineType = dbCursor.getInt(5);
                                sc.title = dbCursor.getString(6);
                                sc.note = dbCursor.getString(7);

                                sc.data = dbCursor.getString(25);
                                sc.otherData = dbCursor.getString(26);
                                sc.time = dbCursor.getLong(27);

                                sc.parseWeatherJson(sc.data);
                                mediaEvents.add(sc);
                            } else if (lineType == 3 || lineType == 8) {
                                // schedule
                                ScheduleEvent c = new ScheduleEvent();
                                c.id = dbCursor.getInt(0);
                                c.serverId = dbCursor.getString(1);
                                c.flag = dbCursor.getInt(2);
                                c.isSync = dbCursor.getInt(3);
                                c.txTime = dbCursor.getLong(4);
                                c.lineType = dbCursor.getInt(5);
                                c.title = dbCursor.getString(6);
                                c.repeatText = dbCursor.getString(7);

                                c.data = dbCursor.getString(25);
                                c.otherData = dbCursor.getString(26);
                                c.time = dbCursor.getLong(27);

                                c.parseJson(c.data, this.context);
                                mediaEvents.add(c);
                            }
                        } else {
                            int catId = dbCursor.getInt(8);

                            // A category of 0 or below never counts as shared. A positive category
                            // is skipped when it is in sharedGroupIds.
                            if (catId <= 0 || !sharedGroupIds.containsKey(catId)) {
                                upload.add(cursorToJson(dbCursor));
                            }
                        }
                    } else {
                        // the event is added then deleted, no need to sync
                        CalendarDatabase.deleteCalendarEventById(id);
                    }
                } while (dbCursor.moveToNext());
            }
            dbCursor.close();
        }

        return new int[]{imageCount, movieCount};
    }

    /**
     * Returns the upload JSON for one event, or null when the cursor is null or empty. It also
     * returns null when the event was added and then deleted locally, and then the row is removed.
     */
    public final JSONObject getContentJson(int id) {
        JSONObject jsonObject = null;

        CalendarDatabase.getInstance(this.context);
        Cursor dbCursor = CalendarDatabase.queryEventById(id);

        if (dbCursor != null) {
            if (dbCursor.moveToFirst()) {
                String serverId = dbCursor.getString(1);
                int flag = dbCursor.getInt(2);

                if (flag == 7 && serverId.equals("")) {
                    // the event is added then deleted, no need to sync
                    CalendarDatabase.deleteCalendarEventById(id);
                    dbCursor.close();
                } else {
                    jsonObject = cursorToJson(dbCursor);
                    dbCursor.close();
                }
            } else {
                dbCursor.close();
            }
        }
        return jsonObject;
    }

    /**
     * Counts media in an event's data JSON that is not yet uploaded: index 0 holds images and
     * index 1 movies. A media entry counts when its path is non-empty, not http:, and its action
     * is not D. Type 1 is an image, and any other or missing type is a movie. A local image and a
     * local cover each add one image. E.g. a local type 1 path, a local path with no type and a
     * local cover give {2, 1}. On a parse error the counts so far are returned.
     */
    private static int[] countMedia(String str) {
        int[] result = {0, 0};

        try {
            JSONObject jso = new JSONObject(str);

            if (jso.has("medias")) {
                JSONArray jsa = jso.getJSONArray("medias");
                int length = jsa.length();
                for (int i = 0; i < length; i++) {
                    JSONObject json = jsa.getJSONObject(i);
                    String mediaPath;
                    if (json.has("path")) {
                        mediaPath = json.getString("path");
                    } else {
                        mediaPath = "";
                    }

                    String mediaAction;
                    if (json.has("action")) {
                        mediaAction = json.getString("action");
                    } else {
                        mediaAction = "";
                    }

                    if (!TextUtils.isEmpty(mediaPath) && !mediaPath.startsWith("http:") && !mediaAction.equals("D")) {
                        int mediaType = 2;
                        if (json.has("type")) {
                            mediaType = json.getInt("type");
                        }
                        if (mediaType == 1) {
                            result[0]++;
                        } else {
                            result[1]++;
                        }
                    }
                }
            }

            if (jso.has("image")) {
                String image = jso.getString("image");
                if (!TextUtils.isEmpty(image) && !image.startsWith("http:")) {
                    result[0]++;
                }
            }

            if (jso.has("cover")) {
                String cover = jso.getString("cover");
                if (!TextUtils.isEmpty(cover) && !cover.startsWith("http:")) {
                    result[0]++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * The cursor must sit on an events row in the column order used throughout this class: 0 id, 1
     * server id, 2 flag, 4 tx, 5 line type, 8 category, 31 account. Exceptions are printed, and
     * the partly filled object is returned.
     */
    private JSONObject cursorToJson(Cursor dbCursor) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonContent = new JSONObject();

        try {
            int id = dbCursor.getInt(0);
            String serverId = dbCursor.getString(1);
            int flag = dbCursor.getInt(2);
            long txTime = dbCursor.getLong(4);

            String accountId = dbCursor.getString(31);

            String action;
            // Flag 6 with no server id becomes an add, because the row was never uploaded. Flag 7
            // becomes D even with an empty server id, so callers drop those rows first.
            if (flag == 6 && !serverId.equals("")) {
                // edit
                action = "E";
            } else if (flag == 7) {
                // delete
                action = "D";
            } else {
                // add
                action = "A";
            }

            jsonObject.put("action", action);

            int catId = dbCursor.getInt(8);
            int subcatId = dbCursor.getInt(28);
            String catKey = "";

            // catid carries column 1 of the group row, the same column getTagsToSync reads as sid,
            // not the local id. It stays empty when that row is missing.
            if (catId >= 0) {
                CalendarDatabase.getInstance(this.context);
                Cursor groupCursor = CalendarDatabase.queryNoteGroupRowById(catId);

                if (groupCursor != null) {
                    if (groupCursor.moveToFirst()) {
                        catKey = groupCursor.getString(1);
                    }
                }

                if (groupCursor != null) {
                    groupCursor.close();
                }
            }

            jsonObject.put("catid", catKey);
            jsonObject.put("sub_catid", subcatId);
            jsonObject.put("uid", accountId);

            // New items are identified by uuidPrefix plus the local id; edits and deletes by
            // server id and tx.
            if (action.equals("A")) {
                jsonObject.put("uuid", uuidPrefix + id);
            } else {
                jsonObject.put("contentId", serverId);
                jsonObject.put("tx", txTime);
            }

            // Any other line type is sent as NOTE.
            switch (dbCursor.getInt(5)) {
                case 1:
                    jsonObject.put("contentType", "NOTE");
                    break;
                case 2:
                    jsonObject.put("contentType", "FESTIVAL");
                    break;
                case 3:
                    jsonObject.put("contentType", "EVENT");
                    break;
                case 4:
                    jsonObject.put("contentType", "TODO");
                    break;
                case 5:
                    jsonObject.put("contentType", "ALERT");
                    break;
                case 8:
                    jsonObject.put("contentType", "REC");
                    break;
                default:
                    jsonObject.put("contentType", "NOTE");
                    break;
            }

            // Deletes send only the envelope. Other actions add the full row as content, where
            // catId is the local group id, unlike catid above.
            if (!action.equals("D")) {
                jsonContent.put("title", dbCursor.getString(6));
                jsonContent.put("note", dbCursor.getString(7));
                jsonContent.put("catId", dbCursor.getInt(8));

                jsonContent.put("isRing", dbCursor.getInt(9));
                jsonContent.put("ring", dbCursor.getString(10));
                jsonContent.put("isNormal", dbCursor.getInt(11));
                jsonContent.put("syear", dbCursor.getInt(12));
                jsonContent.put("smonth", dbCursor.getInt(13));
                jsonContent.put("sdate", dbCursor.getInt(14));
                jsonContent.put("shour", dbCursor.getInt(15));
                jsonContent.put("sminute", dbCursor.getInt(16));
                jsonContent.put("nyear", dbCursor.getInt(17));
                jsonContent.put("nmonth", dbCursor.getInt(18));
                jsonContent.put("ndate", dbCursor.getInt(19));
                jsonContent.put("nhour", dbCursor.getInt(20));
                jsonContent.put("nminute", dbCursor.getInt(21));
                jsonContent.put("advance", dbCursor.getLong(22));
                jsonContent.put("cycle", dbCursor.getInt(23));
                jsonContent.put("cycleWeek", dbCursor.getInt(24));

                jsonContent.put("data", dbCursor.getString(25));
                jsonContent.put("otherData", dbCursor.getString(26));
                jsonContent.put("time", dbCursor.getLong(27));
                jsonContent.put("sub_catid", dbCursor.getInt(28));
                jsonContent.put("format_versioncode", dbCursor.getLong(29));

                jsonObject.put("content", jsonContent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

}
