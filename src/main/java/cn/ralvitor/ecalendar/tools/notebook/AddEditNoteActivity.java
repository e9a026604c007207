/*
 * Runs the screen that creates or edits one note made of a title field, a rich HTML body and
 * picture, audio and video attachments, all held in the WeatherEvent stored in note. onCreate
 * fills the note's start date and time from intent extras or the current clock, turns a shared
 * image into a DealImageActivity request, and hands the note id to LoadNoteRunnable on a
 * background thread. showNote then splits the stored media JSON into live and deleted lists and
 * fills the editor. Attachments come back through onActivityResult and worker threads that add to
 * those lists, and scrolling refreshes spans only near the visible area. Saving compares the
 * fields with the original* fields and then deletes, skips or writes the row with buildMediaJson,
 * schedules the reminder and requests a sync.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import de.greenrobot.event.EventBus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.bean.MediaItem;
import cn.ralvitor.ecalendar.bean.WeatherEvent;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.event.note.NoteChangedEvent;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.account.LoginManager;
import cn.ralvitor.ecalendar.tools.datetimepicker.time.DatePickerDialog;
import cn.ralvitor.ecalendar.tools.datetimepicker.time.OnValuesChangedListener;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.DealImageActivity;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog;
import cn.ralvitor.ecalendar.ui.base.views.LoadingView;
import cn.ralvitor.ecalendar.ui.base.views.richedit.MyRichEditText;
import cn.ralvitor.ecalendar.ui.base.views.richedit.RichEditCallback;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so every button registered with setOnClickListener(this)
 * is handled by the switch in onClick.
 */
public class AddEditNoteActivity extends EFragmentActivity implements View.OnClickListener {
    Activity hostActivity;
    NotebookScrollerView scrollerView;
    MyRichEditText contentEdit;

    LinearLayout recordLayout;

    private RelativeLayout rootLayout;
    RelativeLayout bottomLayout;
    private ImageView backButton, saveButton, imageButton, recordButton;
    /**
     * -1 until the intent's "catId" or a category result (request 1000) supplies one; showNote
     * replaces it with the loaded note's catId.
     */
    int catId = -1;

    /**
     * month is 1 to 12, not Calendar's 0 to 11, because onCreate's default adds one to
     * Calendar.MONTH and the save path subtracts one again.
     */
    private int year, month, date, hour, minute;
    /**
     * Stays -1 when the intent has no "id" extra, and is passed as is to LoadNoteRunnable.
     */
    private int noteId = -1;
    private String defaultTitle, defaultContent;

    private RelativeLayout rootView;
    /**
     * When not -1, saveNote removes that row before writing this note.
     */
    private int originDataId = -1;

    EditText titleEdit;
    LoadingView loadingView;

    {
        // The instance initializer runs at construction, so both defaults are empty before
        // onCreate; onCreate only ever replaces defaultContent, with shared text.
        defaultTitle = "";
        defaultContent = "";
    }

    /**
     * isRecordVoice opens the recorder panel at the end of onCreate; isFromMemo makes a successful
     * save post a NoteChangedEvent on the default EventBus.
     */
    private boolean isRecordVoice, isFromMemo;
    /**
     * Set by shared EXTRA_TEXT or by any ACTION_SEND that has a type; after a successful save it
     * opens TimeMasterActivity with "isShare".
     */
    private boolean hasIncomingText = false;

    private String[] monthNames = null;

    /**
     * Launches with request code 102 and no extras, so onCreate falls back to a new note (id -1)
     * at the current date and time.
     */
    public static void start(Activity context) {
        Intent i = new Intent(context, AddEditNoteActivity.class);
        context.startActivityForResult(i, 102);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_note);
        hostActivity = this;
        calendar = Calendar.getInstance();
        noteId = getIntent().getIntExtra("id", -1);

        // Each part falls back to the clock on its own, so a caller may pass only "year" and still
        // get the current month, day, hour and minute.
        year = getIntent().getIntExtra("year", calendar.get(Calendar.YEAR));
        month = getIntent().getIntExtra("month", calendar.get(Calendar.MONTH) + 1);
        date = getIntent().getIntExtra("date", calendar.get(Calendar.DAY_OF_MONTH));
        hour = getIntent().getIntExtra("hour", calendar.get(Calendar.HOUR_OF_DAY));
        minute = getIntent().getIntExtra("minute", calendar.get(Calendar.MINUTE));
        catId = getIntent().getIntExtra("catId", -1);
        isRecordVoice = getIntent().getBooleanExtra("isRecordVoice", false);
        isFromMemo = getIntent().getBooleanExtra("isFromMemo", false);
        originDataId = getIntent().getIntExtra("originDataId", -1);
        // Shared text becomes the initial body and marks the launch as a share.
        String extra = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        if (!TextUtils.isEmpty(extra)) {
            defaultContent = extra;
            hasIncomingText = true;
        }

        String type = getIntent().getType();
        String action = getIntent().getAction();
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                Uri imageUri = (Uri) getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
                String url = "";
                if (imageUri != null) {
                    if (imageUri.toString().startsWith("file://")) {
                        url = imageUri.getPath();
                    } else if (imageUri.toString().startsWith("content://")) {
                        final String imageUrl = imageUri.getPath();
                        int start = -1;
                        if (!TextUtils.isEmpty(imageUrl) && imageUrl.contains("media/")) {
                            start = imageUrl.lastIndexOf(MEDIA);
                        }
                        if (start != -1) {
                            String imageUrlSp = imageUrl.substring(start + MEDIA.length(), imageUrl.length());
                            String where = "";
                            if (!TextUtils.isEmpty(imageUrlSp) && imageUrlSp.contains("/")) {
                                int indexStart = imageUrlSp.indexOf("/");
                                where = imageUrlSp.substring(0, indexStart);
                            } else {
                                where = imageUrl.substring(start + MEDIA.length(), imageUrl.length());
                            }
                            // Only a numeric id is queried, so a provider path without a numeric
                            // segment leaves url empty and no image is opened.
                            if (!TextUtils.isEmpty(where) && CalendarUtils.isNumeric(where)) {
                                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_id=?", new String[]{where}, null);
                                if (cursor != null && cursor.moveToFirst()) {
                                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                    String path = cursor.getString(column_index);
                                    if (!TextUtils.isEmpty(path)) {
                                        url = convertCharset(path);
                                    }
                                }
                                // The cursor is closed whether or not a row was found.
                                if (cursor != null) {
                                    cursor.close();
                                    cursor = null;
                                }
                            }
                        }
                    }
                    // The shared image goes to DealImageActivity with actionType 3; its pictures
                    // come back to onActivityResult under request code 100.
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(AddEditNoteActivity.this, DealImageActivity.class);
                        intent.putExtra("photoUrl", url);
                        intent.putExtra("actionType", 3);
                        startActivityForResult(intent, 100);
                    }
                }
            }
            // Set for any typed ACTION_SEND, even when no image path could be resolved.
            hasIncomingText = true;
        }
        rootView = (RelativeLayout) findViewById(R.id.rl_root);
        applyStatusBarPadding(rootView);

        // visibleHeight is the screen height minus 115 dp, converted to pixels; onContentScrolled
        // uses it as one screen's worth of scroll.
        displayMetrics = getResources().getDisplayMetrics();
        visibleHeight = displayMetrics.heightPixels - CalendarUtils.dipToPx(hostActivity, 115.0F);

        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        backButton = (ImageView) rootLayout.findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        saveButton = (ImageView) rootLayout.findViewById(R.id.iv_save);
        saveButton.setOnClickListener(this);

        // The note's start fields are the single source for the date picker and for note.time at
        // save time.
        note.startYear = year;
        note.startMonth = month;
        note.startDate = date;
        note.startHour = hour;
        note.startMinute = minute;

        monthNames = getResources().getStringArray(R.array.month);
        timePicker = new DatePickerDialog(this, note.startYear, note.startMonth, note.startDate, note.startHour, note.startMinute);
        // Date and time changes come back through timePickerCallback, which was built at
        // construction.
        timePicker.setOnValuesChangedListener(timePickerCallback);

        titleEdit = (EditText) findViewById(R.id.editText_title);
        // Tapping the title closes the recorder panel and brings back the bottom toolbar.
        titleEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordLayout.getVisibility() == View.VISIBLE) {
                    recordLayout.setVisibility(View.GONE);
                }
                if (bottomLayout.getVisibility() == View.GONE) {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        scrollerView = (NotebookScrollerView) findViewById(R.id.scrollView1);
        // Scroll positions reach onContentScrolled through contentCallback.
        scrollerView.setScrollListener(contentCallback);

        contentEdit = (MyRichEditText) findViewById(R.id.editText1);
        recordLayout = (LinearLayout) findViewById(R.id.ll_record);
        imageButton = (ImageView) rootLayout.findViewById(R.id.iv_image);
        imageButton.setOnClickListener(this);
        recordButton = (ImageView) rootLayout.findViewById(R.id.iv_record);
        recordButton.setOnClickListener(this);
        // Span deletions in the body are reported to richEditCallback.
        contentEdit.setSpanDeleteListener(richEditCallback);

        loadingView = (LoadingView) findViewById(R.id.loading_view);
        bottomLayout = (RelativeLayout) findViewById(R.id.layout_bottom);

        // defaultTitle is still empty here in this file, so the else branch runs and places the
        // cursor after any shared text.
        if (!TextUtils.isEmpty(defaultTitle)) {
            titleEdit.setText(defaultTitle);
            titleEdit.setSelection(titleEdit.getText().length());
        } else {
            contentEdit.setText(defaultContent);
            contentEdit.setSelection(contentEdit.getText().length());
        }
        // The stored note is loaded off the main thread; shutdown lets the one queued task finish
        // while refusing new ones, so the thread ends after loading.
        ExecutorService singleThreadPool = Executors.newSingleThreadExecutor();
        Runnable task = new LoadNoteRunnable(this, hostActivity, noteId);
        singleThreadPool.execute(task);
        singleThreadPool.shutdown();

        // Opening the recorder runs after the views exist, because showRecordFragment changes
        // bottomLayout and recordLayout.
        if (isRecordVoice) {
            showRecordFragment(false);
        }
    }

    /**
     * Assigned in onCreate; declared here after the field initializers below, which need only the
     * activity reference.
     */
    private java.util.Calendar calendar;
    private DatePickerDialog timePicker;

    /**
     * These listener fields are built during construction, before onCreate registers them with the
     * picker, scroller and editor.
     */
    OnValuesChangedListener timePickerCallback = new TimePickerCallback(AddEditNoteActivity.this);

    ScrollStopListener contentCallback = new FocusCallback(AddEditNoteActivity.this);

    private RichEditCallback richEditCallback = new RichEditListener(AddEditNoteActivity.this);

    /**
     * Stores the scroll offset and asks the editor to refresh spans only in a window around the
     * visible part of the body.
     */
    static void onContentScrolled(AddEditNoteActivity activity, int scrollY) {
        activity.scrollY = scrollY;
        Layout layout = activity.contentEdit.getLayout();
        if (layout != null) {
            // text range from one screen above to two screens below the scroll position
            int start = layout.getOffsetForHorizontal(layout.getLineForVertical(scrollY - activity.visibleHeight), 0.0F);
            int end = layout.getOffsetForHorizontal(layout.getLineForVertical(activity.visibleHeight * 2 + scrollY),
                    activity.contentEdit.getRight());
            activity.contentEdit.refreshSpans(start, end);
        }
    }

    /**
     * Copies a loaded note into the screen: category, title text, media lists and body. note.note
     * holds the title and note.title holds the HTML body.
     */
    static void showNote(AddEditNoteActivity activity) {
        activity.catId = activity.note.catId;
        if (!TextUtils.isEmpty(activity.note.note)) {
            activity.titleEdit.setText(activity.note.note);
        }
        String content = activity.note.title;
        String mediaJson = activity.note.data;
        // Null or empty data skips all media parsing, leaving the lists as they were.
        if (mediaJson != null && !mediaJson.equals("")) {
            try {
                JSONObject object = new JSONObject(mediaJson);
                JSONArray medias;
                if (object.has("medias")) {
                    medias = object.getJSONArray("medias");
                } else {
                    medias = null;
                }
                // a separate "image" entry is taken as one more picture
                if (object.has("image") && !"".equals(object.getString("image"))) {
                    if (medias == null) {
                        medias = new JSONArray();
                    }
                    JSONObject image = new JSONObject();
                    image.put("path", object.getString("image"));
                    image.put("text", "");
                    image.put("size", "");
                    image.put("media_id", "");
                    image.put("type", "1");
                    image.put("action", "");
                    medias.put(image);
                }
                // pictures is created or cleared before filling, while audios, videos and the
                // deleted lists are added to without clearing.
                if (medias != null && medias.length() > 0) {
                    if (activity.pictures == null) {
                        activity.pictures = new ArrayList<>();
                    } else {
                        activity.pictures.clear();
                    }
                    int length = medias.length();
                    for (int i = 0; i < length; i++) {
                        // Each entry has its own try, so one malformed entry is skipped and the
                        // rest still load.
                        try {
                            MediaItem item = new MediaItem();
                            JSONObject media = medias.getJSONObject(i);
                            if (media.has("action")) {
                                item.action = media.getString("action");
                            }
                            if (media.has("path")) {
                                item.path = media.getString("path");
                            }
                            if (media.has("size")) {
                                item.size = media.getString("size");
                            }
                            if (media.has("media_id")) {
                                item.mediaId = media.getString("media_id");
                            }
                            if (media.has("name")) {
                                item.name = media.getString("name");
                            }
                            // An entry without "type" is read but put in no list; types other than
                            // 1, 2 and 3 are dropped the same way.
                            if (media.has("type")) {
                                item.type = media.getInt("type");
                                // items with action "D" go to the deleted lists
                                if (item.type == 1) {
                                    if ("D".equals(item.action)) {
                                        activity.deletedPictures.add(item);
                                    } else {
                                        activity.pictures.add(item);
                                    }
                                } else if (item.type == 2) {
                                    if ("D".equals(item.action)) {
                                        activity.deletedAudios.add(item);
                                    } else {
                                        activity.audios.add(item);
                                    }
                                } else if (item.type == 3) {
                                    if ("D".equals(item.action)) {
                                        activity.deletedVideos.add(item);
                                    } else {
                                        activity.videos.add(item);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (activity.pictures != null) {
                    activity.pictures.clear();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(content)) {
            // The body is loaded asynchronously, with mainHandler as the way back to the main
            // thread.
            activity.contentEdit.loadImageAsync(activity.hostActivity, content, activity.mainHandler);
        }
        int count;
        if (activity.pictures == null) {
            count = 0;
        } else {
            count = activity.pictures.size();
        }
        // Paths already referenced by an img tag in the body are collected so those pictures are
        // not inserted twice.
        if (count > 0) {
            Hashtable<String, String> imagePaths = new Hashtable<>();
            if (!TextUtils.isEmpty(content)) {
                Matcher matcher = Pattern.compile("<img.*?>", Pattern.CASE_INSENSITIVE).matcher(content);
                Pattern srcPattern = Pattern.compile("src=\".*?\"");
                while (matcher.find()) {
                    Matcher srcMatcher = srcPattern.matcher(matcher.group());
                    if (srcMatcher.find()) {
                        String src = srcMatcher.group();
                        String path = src.substring(5, src.length() - 1).replace("file://", "")
                                .replaceAll("\\.w.*?\\.jpg", "").replaceAll("!w.*?\\.jpg", "");
                        imagePaths.put(path, path);
                    }
                }
            }
            // Every live picture is mapped from path to mediaId in the editor; only pictures
            // missing from the body are appended to it.
            for (int i = 0; i < count; i++) {
                if (!"D".equals(activity.pictures.get(i).action)) {
                    String path = activity.pictures.get(i).path;
                    activity.contentEdit.addFileMapping(path, activity.pictures.get(i).mediaId);
                    // pictures not referenced in the content are inserted
                    if (!imagePaths.containsKey(path)) {
                        activity.contentEdit.insertImage(path, activity.hostActivity);
                    }
                }
            }
        }
    }

    /**
     * Shows the recorder panel, or with isLocked true removes it and restores the bottom toolbar;
     * the fragment is created lazily and given recordCallback once.
     */
    public final void showRecordFragment(boolean isLocked) {
        android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (recordFragment == null) {
            recordFragment = new RecordFragment();
            recordFragment.setCallback(recordCallback);
        }
        // On removal the reference is cleared, so the next call builds a fresh fragment.
        if (isLocked) {
            ft.remove(recordFragment);
            ft.commit();
            recordFragment = null;
            bottomLayout.setVisibility(View.VISIBLE);
            recordLayout.setVisibility(View.GONE);
            return;
        }

        bottomLayout.setVisibility(View.GONE);
        recordLayout.setVisibility(View.VISIBLE);
        // A fragment still attached is shown again instead of being added a second time into
        // ll_record.
        if (recordFragment.isAdded()) {
            ft.show(recordFragment);
        } else {
            ft.add(R.id.ll_record, recordFragment);
        }
        ft.commit();
        // Message 14 reaches mainHandler 100 ms after the commit.
        mainHandler.sendEmptyMessageDelayed(14, 100L);
    }

    /**
     * Both fragments are created on demand and set back to null when removed.
     */
    PlaybackFragment mediaFragment = null;
    RecordFragment recordFragment = null;

    /**
     * Passed to each new PlaybackFragment in showMediaFragment.
     */
    PlaybackCallback fragmentCallback = new RecordListener(AddEditNoteActivity.this);


    /**
     * pictures starts null and is created by showNote or before image results; the deleted lists
     * keep items whose action is "D" so buildMediaJson writes them back with the note.
     */
    public ArrayList<MediaItem> pictures = null, deletedPictures = new ArrayList<>();
    public ArrayList<MediaItem> audios = new ArrayList<>(), deletedAudios = new ArrayList<>();
    public ArrayList<MediaItem> videos = new ArrayList<>(), deletedVideos = new ArrayList<>();

    /**
     * Passed to each new RecordFragment in showRecordFragment.
     */
    TextActionListener recordCallback = new AttachmentCallback(this);

    /**
     * Re-encodes a media path read from the image provider: the first three bytes of its
     * default-charset encoding pick a charset name, and the string is encoded and decoded with
     * that charset.
     */
    private static String convertCharset(String path) {
        String result = "";
        byte[] t = path.getBytes();
        try {
            byte[] head = new byte[3];
            head[0] = t[0];
            head[1] = t[1];
            head[2] = t[2];
            if (head[0] == -17 && head[1] == -69 && head[2] == -65) {
                result = "utf-8";
                MLog.d(result);
                String code = new String(path.getBytes(result),
                        result);
                result = code;
            } else if (head[0] == -1 && head[1] == -2 ) {
                result = "unicode";
                MLog.d(result);
                String code = new String(path.getBytes(result),
                        result);
                result = code;
            } else if(head[0]==-2 && head[1] ==-1 ){
                result = "utf-16be";
                MLog.d(result);
                String code = new String(path.getBytes(result),
                        result);
                result = code;
            } else if(head[0]==-1 && head[1] ==-1 ){
                result = "utf-16be";
                MLog.d(result);
                String code = new String(path.getBytes("utf-16le"),
                        "utf-16le");
                result = code;
            } else {
                result = "GBK";
                MLog.d(result);
                String code = new String(path.getBytes(result),
                        result);
                result = code;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }
    @Override
    protected final void onBackPressedHook() {
        super.onBackPressedHook();
        CalendarUtils.hideKeyboard(titleEdit);
    }

    @Override
    public final boolean isGestureEnabled() {
        return false;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitEditor();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        final int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                exitEditor();
                break;
            case R.id.iv_close:
                exitEditor();
                break;
            case R.id.iv_record:
                showRecordFragment(false);
                contentEdit.setCursorVisible(true);
                break;
            case R.id.iv_image:
                // The keyboard is hidden before DealImageActivity opens with actionType 2; picked
                // images return under request code 100.
                hideKeyboard();
                Intent intent = new Intent(hostActivity, DealImageActivity.class);
                intent.putExtra("actionType", 2);
                hostActivity.startActivityForResult(intent, 100);
                break;
            case R.id.iv_save:
                // Stays true unless a new note is empty; when false the screen stays open with no
                // result set.
                boolean isSaved = true;

                note.images = pictures;
                note.videos = audios;
                note.title = getContentHtml();
                note.catId = catId;
                note.note = titleEdit.getText().toString().trim();
                note.audios = videos;

                // note.startMonth is 1-based, so March (3) is set as Calendar month 2. The seconds and
                // milliseconds of the moment of saving remain in note.time.
                java.util.Calendar c = java.util.Calendar
                        .getInstance();
                c.set(note.startYear, note.startMonth - 1, note.startDate,
                        note.startHour, note.startMinute);
                note.time = c.getTimeInMillis();
                // The current user id is stamped on each save; saveNote sets it again for a new
                // note when logged in.
                note.creatorUid = SyncPreferences.getInstance(hostActivity).getUserId();

                // id -1 means the note was never stored, so only a non-negative id can be deleted
                // or updated.
                if (note.id != -1) {
                    // an existing note that was emptied is deleted
                    if (TextUtils.isEmpty(note.note) && TextUtils.isEmpty(note.humidity)
                            && (note.title == null || note.title
                            .replaceAll("(<.*?>)|\n", "").trim().equals(""))
                            && !note.title.contains("inputs")
                            && (note.images == null || note.images
                            .size() == 0)
                            && (note.audios == null || note.audios
                            .size() == 0)
                            && (note.videos == null || note.videos
                            .size() == 0)) {
                        // CalendarDatabase.getInstance is called before the static database calls,
                        // as saveNote also does.
                        CalendarDatabase.getInstance(hostActivity);
                        // A note without a serverId goes through CalendarDatabase.deleteCalendarEventById. One with a
                        // serverId is instead stored with flag 7 and isSync 0, and that flag is
                        // passed on to ReminderManager.
                        if (TextUtils.isEmpty(note.serverId)) {
                            CalendarDatabase.deleteCalendarEventById(note.id);
                        } else {
                            note.flag = 7;
                            note.isSync = 0;
                            CalendarDatabase.updateEventFlagAndSync(note.id, note.flag, note.isSync);
                        }
                        // The reminder is rescheduled with flag 7 for the deleted note, and a sync
                        // is requested for its id.
                        ReminderManager.getInstance(hostActivity.getApplicationContext()).scheduleAlarm(note.id, 7,
                                note.lineType, note.subCatId);
                        SynService.requestSync(hostActivity, note.id, false);
                        hostActivity.setResult(RESULT_OK);

                    } else if (note.note.equals(originalTitle)
                            && note.humidity.equals(originalSubtitle)
                            && note.startYear == originalYear
                            && note.startMonth == originalMonth
                            && note.startDate == originalDate
                            && note.startHour == originalHour
                            && note.startMinute == originalMinute
                            && note.title.equals(originalContent)
                            && note.catId == originalId){
                        ;
                    }else{
                        isSaved = saveNote();
                    }
                } else{
                    // a new note is only saved when it has any content
                    if (!(note.note.equals("") && note.humidity.equals("") && !note.title
                            .contains("inputs")
                            && note.title.replaceAll("(<.*?>)|\n", "").trim()
                            .equals("")
                            && (pictures == null || pictures.size() == 0)
                            && (audios == null || audios.size() == 0)
                            && (videos == null || videos.size() == 0))) {
                        isSaved = saveNote();
                    } else {
                        isSaved = false;
                    }
                }
                // Only a save decision that succeeded finishes the screen, posting the memo event
                // first when opened from there.
                if (isSaved) {
                    if (isFromMemo) {
                        EventBus.getDefault().post(new NoteChangedEvent());
                    }

                    this.setResult(RESULT_OK);

                    // A shared launch continues into TimeMasterActivity after saving.
                    if (hasIncomingText) {
                        intent = new Intent(this, TimeMasterActivity.class);
                        intent.putExtra("isShare", true);
                        startActivity(intent);
                    }

                    finishWithCallback();
                }
        }
    }


    /**
     * Writes the note and always returns true. data (with the media) is built before the database call so the
     * stored row carries the attachments. Reminders, sync and the image-size task run after the
     * write because they use note.id, which for a new note only exists once the insert has run.
     */
    private boolean saveNote() {

        // getInstance runs before the static database calls below.
        CalendarDatabase.getInstance(hostActivity.getApplicationContext());
        // The row named by originDataId is removed first, so the written note takes its place.
        if (originDataId != -1) {
            CalendarDatabase.removeCalendarEvent(originDataId);
        }
        // A stored note is updated with flag 6 and a fresh lastModified; a new one is inserted
        // with flag 5 and equal create and modified times.
        if (note.id >= 0) {
            note.flag = 6;
            note.isSync = 0;
            note.lastModified = System.currentTimeMillis();
            note.data = note.toJsonWithMedias(buildMediaJson());

            CalendarDatabase.updateCalendarEvent(note);
        } else {
            note.flag = 5;
            note.isSync = 0;
            if(LoginManager.isLoggedIn(hostActivity)){
                note.creatorUid = SyncPreferences.getInstance(this).getUserId();
            }
            note.createTime = System.currentTimeMillis();
            note.lastModified = note.createTime;
            note.data = note.toJsonWithMedias(buildMediaJson());

            long _id = CalendarDatabase.insertCalendarEvent(note);
            // The insert returns a long row id that is narrowed to int and stored in note.id for
            // the reminder and sync calls below.
            note.id = (int) _id;
        }
        ExecutorService sizePool = Executors.newSingleThreadExecutor();
        // Image sizes are worked out on a one-shot background thread so saving does not wait for
        // them.
        sizePool.execute(new ImageSizeRunnable(this));
        sizePool.shutdown();

        ReminderManager.getInstance(hostActivity.getApplicationContext()).scheduleAlarm(note.id, note.flag, note.lineType,
                note.subCatId);
        SynService.requestSync(hostActivity, note.id, false);

        return true;
    }

    /**
     * Built at construction, so onCreate can write its start fields before anything is loaded.
     */
    WeatherEvent note = new WeatherEvent();
    /**
     * Snapshot of the loaded note; the save and exit paths compare the current fields with these
     * to decide whether anything changed.
     */
    public String originalContent = "",originalSubtitle = "";
    public int originalId = -1;
    int originalYear = 0, originalMonth = 0, originalDate = 0, originalHour = 0,
            originalMinute = 0;
    String originalTitle = "";

    /**
     * Serializes the editor body to HTML and trims surrounding whitespace; this string is stored
     * in note.title.
     */
    private String getContentHtml() {
        String s = contentEdit.toHtml().toString().trim();
        return s;
    }


    /**
     * Flattens the six media lists into one array in a fixed order: pictures, deleted pictures,
     * audios, deleted audios, videos, deleted videos, each entry with path, size, media_id, type,
     * action and name as read back by showNote.
     */
    private JSONArray buildMediaJson() {
        JSONArray attachments = new JSONArray();
        try {
            if (pictures != null) {
                for (MediaItem a : pictures) {
                    JSONObject attachment = new JSONObject();
                    attachment.put("path", a.path);
                    attachment.put("size", a.size);
                    attachment.put("media_id", a.mediaId);
                    attachment.put("type", a.type);
                    attachment.put("action", a.action);
                    attachment.put("name", a.name);
                    attachments.put(attachment);
                }
            }

            if (deletedPictures != null) {
                for (MediaItem a : deletedPictures) {
                    JSONObject attachment = new JSONObject();
                    attachment.put("path", a.path);
                    attachment.put("size", a.size);
                    attachment.put("media_id", a.mediaId);
                    attachment.put("type", a.type);
                    attachment.put("action", a.action);
                    attachment.put("name", a.name);
                    attachments.put(attachment);
                }
            }

            if (audios != null) {
                for (MediaItem a : audios) {
                    JSONObject attachment = new JSONObject();
                    attachment.put("path", a.path);
                    attachment.put("size", a.size);
                    attachment.put("media_id", a.mediaId);
                    attachment.put("type", a.type);
                    attachment.put("action", a.action);
                    attachment.put("name", a.name);
                    attachments.put(attachment);
                }
            }

            if (deletedAudios != null) {
                for (MediaItem a : deletedAudios) {
                    JSONObject attachment = new JSONObject();
                    attachment.put("path", a.path);
                    attachment.put("size", a.size);
                    attachment.put("media_id", a.mediaId);
                    attachment.put("type", a.type);
                    attachment.put("action", a.action);
                    attachment.put("name", a.name);
                    attachments.put(attachment);
                }
            }

            if (videos != null) {
                for (MediaItem a : videos) {
                    JSONObject attachment = new JSONObject();
                    attachment.put("path", a.path);
                    attachment.put("size", a.size);
                    attachment.put("media_id", a.mediaId);
                    attachment.put("type", a.type);
                    attachment.put("action", a.action);
                    attachment.put("name", a.name);
                    attachments.put(attachment);
                }
            }

            if (deletedVideos != null) {
                for (MediaItem a : deletedVideos) {
                    JSONObject attachment = new JSONObject();
                    attachment.put("path", a.path);
                    attachment.put("size", a.size);
                    attachment.put("media_id", a.mediaId);
                    attachment.put("type", a.type);
                    attachment.put("action", a.action);
                    attachment.put("name", a.name);
                    attachments.put(attachment);
                }
            }
        } catch (JSONException e) {
            // A JSON error stops adding entries, and the array is returned with whatever entries
            // were added before it.
            e.printStackTrace();
        }

        return attachments;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 1000:
                    // A missing "catid" resets the category to -1; message 1000 reaches
                    // mainHandler.
                    int cid = data.getIntExtra("catid", -1);
                    catId = cid;
                    mainHandler.sendEmptyMessage(1000);
                    break;

                case 102: {
                    String results = data.getStringExtra("results");
                    // The path is URI-decoded but the name is taken from the raw result string;
                    // the file is attached on AttachFileThread.
                    String path = Uri.decode(results);
                    String name = CalendarUtils.getFileName(results);
                    new AttachFileThread(this, path, name).start();
                } break;

                case 100: {

                    ArrayList<String> images = data.getStringArrayListExtra("pictures");
                    ArrayList<Integer> orientations = data.getIntegerArrayListExtra("orientation");
                    int action = data.getIntExtra("actionType", 0);
                    if (images != null && images.size() > 0) {
                        // pictures is created on the main thread before NoteFileThread starts, so
                        // the thread receives a non-null list.
                        if (pictures == null)
                            pictures = new ArrayList<>();
                        new NoteFileThread(this, images, orientations, action).start();
                    }
                }break;
                case 101: {
                    // A recording comes back as a path; it is added to audios with action "A" and
                    // type 2, its size is the file length in bytes, and it is placed in the body
                    // with insertVideo.
                    String path = data.getStringExtra("path");
                    if (path != null && !path.equals("")) {
                        MediaItem a = new MediaItem();
                        a.path = path;
                        a.size = String.valueOf(new File(path).length());
                        a.action = "A";
                        a.type = 2;
                        audios.add(a);
                        contentEdit.insertVideo(path, "", hostActivity);
                    }
                } break;

                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    final String MEDIA = "media/";

    /**
     * hideSoftInputFromWindow returns true only when it actually hid the keyboard for that window.
     * Only then is CalendarUtils.hideKeyboard called for that field.
     */
    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0)) {
            CalendarUtils.hideKeyboard(this, titleEdit.getWindowToken());
        }
        if (imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0)) {
            CalendarUtils.hideKeyboard(this, contentEdit.getWindowToken());
        }
    }

    /**
     * Built at construction; used for messages 13 and 14 and by the async body load and the
     * category result.
     */
    Handler mainHandler = new NoteHandler(this);

    /**
     * scrollY is the last offset from onContentScrolled; visibleHeight is set once in onCreate.
     */
    int scrollY, visibleHeight;
    DisplayMetrics displayMetrics;

    /**
     * Created on the first prompt and reused; its buttons are set again on every prompt.
     */
    CustomDialog noteDialog;

    /**
     * Decides whether leaving needs a prompt, using the same tests as save: an emptied or changed
     * stored note, or a new note with content, shows the dialog, while an unchanged stored note or
     * an empty new note finishes at once.
     */
    private void exitEditor() {
        note.images = pictures;
        note.videos = audios;
        note.title = getContentHtml();
        note.catId = catId;
        note.note = titleEdit.getText().toString().trim();
        note.audios = videos;

        java.util.Calendar c = java.util.Calendar
                .getInstance();

        c.set(note.startYear, note.startMonth - 1, note.startDate, note.startHour, note.startMinute);
        note.time = c.getTimeInMillis();
        // Here isSaved means "ask before leaving", not that anything was written.
        boolean isSaved = true;

        if (note.id != -1) {
            // an emptied or changed existing note asks before leaving
            if (TextUtils.isEmpty(note.note) && TextUtils.isEmpty(note.humidity)
                    && (note.title == null || note.title
                    .replaceAll("(<.*?>)|\n", "").trim().equals(""))
                    && !note.title.contains("inputs")
                    && (note.images == null || note.images
                    .size() == 0)
                    && (note.audios == null || note.audios
                    .size() == 0)
                    && (note.videos == null || note.videos
                    .size() == 0)) {
                // An emptied stored note still asks, because saving it would delete it.
                isSaved = true;
            } else if (note.note.equals(originalTitle)
                    && note.humidity.equals(originalSubtitle)
                    && note.startYear == originalYear
                    && note.startMonth == originalMonth
                    && note.startDate == originalDate
                    && note.startHour == originalHour
                    && note.startMinute == originalMinute
                    && note.title.equals(originalContent)
                    && note.catId == originalId){
                isSaved = false;
            }else{
                isSaved = true;
            }
        } else {
            // a new note asks before leaving only when it has any content
            if (!(note.note.equals("") && note.humidity.equals("") && !note.title
                    .contains("inputs")
                    && note.title.replaceAll("(<.*?>)|\n", "").trim()
                    .equals("")
                    && (pictures == null || pictures.size() == 0)
                    && (audios == null || audios.size() == 0)
                    && (videos == null || videos.size() == 0))) {
                isSaved = true;
            } else {
                isSaved = false;
            }
        }
        if (isSaved) {
            if (noteDialog == null) {
                noteDialog = new CustomDialog(this);
                noteDialog.setTitle(R.string.notice);
                noteDialog.setMessage(getResources().getString(
                        R.string.quit_notice));
            }
            // The positive button uses SaveNoteClickListener and the negative one
            // DismissClickListener, each built with this activity.
            noteDialog.setPositiveButton(R.string.msg_exit,
                    new SaveNoteClickListener(this));
            noteDialog.setNegativeButton(R.string.manager_continue,
                    new DismissClickListener(this));
            noteDialog.show();
        } else {
            finishWithCallback();
        }
    }

    static void showMediaFragment(AddEditNoteActivity activity, String path) {
        if (path.startsWith("file://")) {
            int indexOf = path.indexOf("/sdcard");
            if (indexOf != -1) {
                path = path.substring(indexOf);
            } else {
                int storageIndex = path.indexOf(Environment.getExternalStorageDirectory().getPath());
                if (storageIndex != -1) {
                    path = path.substring(storageIndex);
                }
            }
        }
        android.support.v4.app.FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        if (activity.mediaFragment == null) {
            activity.mediaFragment = new PlaybackFragment();
            activity.mediaFragment.setCallback(activity.fragmentCallback);
        }
        // An empty path removes the fragment and clears the reference so the next call builds a
        // new one.
        if ("".equals(path)) {
            ft.remove(activity.mediaFragment);
            ft.commit();
            activity.mediaFragment = null;
        } else if (activity.mediaFragment.loadAudio(path)) {
            ft.add(activity.mediaFragment, null);
            ft.commit();
            activity.mainHandler.sendEmptyMessageDelayed(13, 100L);
        } else {
            // When loadAudio fails the fragment is dropped without being added, and the recorder
            // panel gives way to the bottom toolbar.
            activity.mediaFragment = null;
            activity.recordLayout.setVisibility(View.GONE);
            activity.bottomLayout.setVisibility(View.VISIBLE);
        }
    }
}
