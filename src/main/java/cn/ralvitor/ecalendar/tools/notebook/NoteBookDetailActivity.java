/*
 * Shows one note, loaded by the id passed in the intent, inside a NoteBookDetailsView, and offers
 * close, edit, delete and audio playback. onCreate reads noteId and isMyLocalData, and loadNote
 * copies the loaded CalendarEvent into the shared WeatherEvent note. The renderer, the delete
 * dialog, the edit intent and onActivityResult all read that same note object. Audio requests from
 * the details view go through handler message 51 to playAudio, which creates a PlaybackFragment
 * without a container when it first needs one. dataChanged records whether the note was altered,
 * so that onBackPressedHook returns RESULT_OK or RESULT_CANCELED to the caller.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.MediaItem;
import cn.ralvitor.ecalendar.bean.NoteLabel;
import cn.ralvitor.ecalendar.bean.WeatherEvent;
import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.common.CalendarEventLoader;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog;
import cn.ralvitor.ecalendar.ui.base.dialog.PopupMenu;
import cn.ralvitor.ecalendar.ui.base.views.LoadingView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.io.File;
import java.net.URLDecoder;

public class NoteBookDetailActivity extends EFragmentActivity implements View.OnClickListener {

    private LinearLayout adLayout, myDayAdLayout;
    private FrameLayout adContainer;
    private ImageView removeAdView;

    private LinearLayout rootLayout;
    private ImageView closeView, editView, moreView;
    /**
     * Built on the first tap of the more button; its single entry, at index 0, is delete.
     */
    String[] menuItems;
    private PopupMenu moreMenu;
    private NoteBookDetailsView detailsView;

    private LinearLayout contentLayout;
    private int noteId;
    private boolean localData;
    /**
     * Set by a delete, by a result from the edit screen or by a category change, and read only by
     * onBackPressedHook to choose the activity result.
     */
    boolean dataChanged = false;
    /**
     * Created empty in onCreate and filled in place by loadNote, so a reload overwrites its fields
     * rather than replacing the object.
     */
    WeatherEvent note;
    android.support.v4.app.FragmentManager fragmentManager;
    /**
     * Non-null only while a playback fragment is attached. It is reset to null when playback
     * completes or loading fails, so the next request builds a fresh fragment.
     */
    PlaybackFragment audioFragment = null;
    LoadingView loadingView;
    private NoteLabel noteExtra;
    private Activity hostActivity;
    private float collapsedHeight;
    private float expandedHeight;

    AdapterView.OnItemClickListener menuItemListener = new AdapterView.OnItemClickListener() {
        @Override
        @Instrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            VdsAgent.onItemClick(this, parent, view, position, id);
            // Only position 0, the delete entry, triggers an action.
            if (position <= menuItems.length) {
                switch (position) {
                    case 0:
                        showDeleteDialog();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    NoteBookDetailsView.NoteBookDetailsViewListener detailsListener = new NoteBookDetailsView.NoteBookDetailsViewListener() {

        @Override
        public void openAudio(String url) {
            // Queued to the activity handler rather than played directly, so playAudio runs on the
            // thread that owns the handler and is skipped once the activity is finishing.
            Message msg = new Message();
            msg.what = 51;
            msg.obj = url;
            handler.sendMessage(msg);
        }

        @Override
        public void onScrollToBottom() {
        }

        @Override
        public void relpyToComment(String commentSerUrl, String replyUserName) {
        }

    };

    /**
     * The first call creates the fragment, attaches the callback and adds the fragment with no
     * container view. Each call then asks it to load the url. On failure the fragment is dropped.
     * On success, togglePlayback is posted 100 ms later, which gives the asynchronously committed
     * add transaction time to be applied.
     */
    private void playAudio(String url) {
        if (audioFragment == null) {
            audioFragment = new PlaybackFragment();
            audioFragment.setCallback(new PlaybackCallback() {

                @Override
                public void onCompletion() {
                    android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.commit();
                    transaction.remove(audioFragment);
                    audioFragment = null;
                }

                @Override
                public void onDownload() {
                    Toast toast = Toast.makeText(NoteBookDetailActivity.this, getResources().getString(R.string.downloading_record), Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                }

                @Override
                public void onDownloadSuccessed(final String url) {
                    // A download that finishes after the activity has become inactive is not
                    // played.
                    if (active) {
                        playAudio(url);
                    }
                }

            });
            // fragmentManager is assigned only here, so the completion and failure paths depend on
            // this branch having run at least once.
            fragmentManager = getSupportFragmentManager();
            android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(audioFragment, null);
            transaction.commit();
        }
        if (!audioFragment.loadAudio(url)) {
            android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.commit();
            transaction.remove(audioFragment);
            audioFragment = null;

        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    audioFragment.togglePlayback();
                }
            }, 100);
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after finish() are dropped, so no views are touched on a
            // closing activity.
            if (!isFinishing()) {
                switch (msg.what) {
                    // Codes 10 and 11 show and hide the loading view; code 51 carries an audio url
                    // in msg.obj.
                    case 10:
                        loadingView.setVisibility(View.VISIBLE);
                        break;
                    case 11:
                        loadingView.setVisibility(View.GONE);
                        break;
                    case 51:
                        playAudio((String) msg.obj);
                }
            }
        }
    };

    private void showDeleteDialog() {
        CustomDialog dialog = new CustomDialog(this);
        dialog.setTitle(R.string.notice);
        dialog.setMessage(getResources().getString(R.string.isDel));
        dialog.setPositiveButton(getString(R.string.delete), new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The cached file for each video path is removed before the database record
                // changes; an exception for any single file is absorbed inside deleteCachedFile.
                if (note.videos != null)
                    for (MediaItem mi : note.videos) {
                        deleteCachedFile(mi.path);
                    }
                Context context = NoteBookDetailActivity.this;
                WeatherEvent e = note;
                CalendarDatabase.getInstance(context);
                // A note with no serverId is deleted from the database outright. Otherwise the row
                // is kept, its flag is set to 7 and isSync to 0, and sync is requested below.
                if (TextUtils.isEmpty(e.serverId)) {
                    CalendarDatabase.deleteCalendarEventById(e.id);
                } else {
                    e.flag = 7;
                    e.isSync = 0;
                    CalendarDatabase.updateEventFlagAndSync(e.id, e.flag, e.isSync);
                }
                // The alarm and the sync request run on both branches, after the database write.
                ReminderManager.getInstance(context).scheduleAlarm(e.id, 7, e.lineType, e.subCatId);
                SynService.requestSync(context, e.id, false);
                dataChanged = true;
                // Sets RESULT_OK before finish(), because dataChanged was just set to true.
                onBackPressedHook();
                finish();
            }
        });
        dialog.setNegativeButton(getResources().getString(R.string.btn_cancel), null);
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = this;
        setContentView(R.layout.notebook_detail_activity);
        note = new WeatherEvent();
        expandedHeight = CalendarUtils.dipToPx(this, 185.0F);
        collapsedHeight = CalendarUtils.dipToPx(this, 152.0F);
        adLayout = findViewById(R.id.layout_ad);
        myDayAdLayout = adLayout.findViewById(R.id.ll_myday_ad);
        myDayAdLayout.setVisibility(View.GONE);
        adContainer = adLayout.findViewById(R.id.frameLayout_ad);
        adContainer.setVisibility(View.GONE);
        removeAdView = adLayout.findViewById(R.id.imgv_rmAD);
        removeAdView.setVisibility(View.GONE);
        removeAdView.setOnClickListener(this);
        rootLayout = findViewById(R.id.root_layout);
        applyStatusBarPadding(rootLayout);
        closeView = findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
        contentLayout = findViewById(R.id.linearLayout_content);
        loadingView = findViewById(R.id.loadingView);
        detailsView = new NoteBookDetailsView(this);
        detailsView.setListener(detailsListener);
        contentLayout.addView(detailsView);

        editView = findViewById(R.id.iv_edit);
        editView.setOnClickListener(this);
        moreView = findViewById(R.id.iv_moreinfo);
        moreView.setOnClickListener(this);
        // Without a noteId extra the value stays -1, and nothing is loaded or rendered.
        noteId = getIntent().getIntExtra("noteId", -1);
        // A missing isMyLocalData extra defaults to true and is passed to the loader with the id.
        localData = getIntent().getBooleanExtra("isMyLocalData", true);
        if (noteId != -1) {
            loadNote(noteId, localData);
            detailsView.loadContent(note.note, note.title, note.serverId,
                    note.images, note.videos, note.audios, note.startYear, note.startMonth, note.startDate, note.startHour, note.startMinute);
        }
    }

    /**
     * Loads the event and its detail through CalendarEventLoader and keeps the detail in
     * noteExtra. A returned id of -1 means the note no longer exists: a toast is shown and the
     * activity finishes. Otherwise the fields are copied one by one into note, and
     * parseWeatherJson derives the rest from the stored data string.
     */
    private void loadNote(int noteId, boolean localData) {
        CalendarEventLoader el = new CalendarEventLoader(getApplicationContext(), noteId, localData);
        CalendarEvent e = el.load();
        noteExtra = el.getDetail();

        if (e.id == -1) {
            Toast toast = Toast.makeText(this, getResources().getString(R.string.note_deleted), Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
            finish();
        } else {
            note.id = e.id;
            note.serverId = e.serverId;
            note.flag = e.flag;
            note.isSync = e.isSync;
            note.txTime = e.txTime;
            note.lineType = e.lineType;
            note.title = e.title;
            note.note = e.note;
            note.catId = e.catId;
            note.startYear = e.startYear;
            note.startMonth = e.startMonth;
            note.startDate = e.startDate;
            note.startHour = e.startHour;
            note.startMinute = e.startMinute;
            note.data = e.data;
            note.otherData = e.otherData;
            note.time = e.time;
            note.subCatId = e.subCatId;
            note.formatVersionCode = e.formatVersionCode;
            note.parseWeatherJson(note.data);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 returns from an edit. An isDelete extra closes this screen with RESULT_OK;
        // anything else reloads and re-renders the note.
        if (resultCode == RESULT_OK && requestCode == 1) {
            dataChanged = true;
            if (data != null && data.getBooleanExtra("isDelete", false)) {
                onBackPressedHook();
                finish();
            } else {
                loadNote(noteId, localData);
                detailsView.loadContent(note.note, note.title, note.serverId,
                        note.images, note.videos, note.audios, note.startYear, note.startMonth, note.startDate, note.startHour, note.startMinute);
            }

        } else if (resultCode == RESULT_OK && requestCode == 2) {
            if (data != null) {
                int newCatid = data.getIntExtra("catid", -1);
                // The category, the database row and the alarm are updated only when the returned
                // catid differs from the current one, so an unchanged choice leaves dataChanged
                // false.
                if (newCatid != note.catId) {
                    note.catId = newCatid;
                    dataChanged = true;
                    CalendarDatabase.getInstance(this);
                    CalendarDatabase.updateEventCategory(note.id, note.catId);
                    ReminderManager.getInstance(this).scheduleAlarm(note.id, 6, note.lineType, note.subCatId);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        // The result is set on the back key-down, before the default handling finishes the
        // activity.
        if (keycode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackPressedHook();
        }
        return super.onKeyDown(keycode, event);
    }

    @Override
    protected final void onBackPressedHook() {
        if (dataChanged) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
    }

    @Override
    protected void onDestroy() {
        // Views are detached and the WebView is destroyed before super.onDestroy; the media lists
        // on note are cleared afterwards.
        rootLayout.removeAllViews();
        detailsView.webView.removeAllViews();
        detailsView.webView.destroy();
        super.onDestroy();
        if (note != null) {
            note.videos.clear();
            note.deletedImages.clear();
            note.deletedVideos.clear();
            if (note.images != null)
                note.images.clear();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == closeView) {
            onBackPressedHook();
            finish();
        }
        if (v == editView) {
            // A note whose title carries the full-format marker cannot be edited here; a notice
            // toast is shown instead.
            if (note.title.contains("suishen-format=\'full\'")) {
                CalendarUtils.showToast(this, R.string.notice_cannotedit);
            } else {
                // The editor is started with the note id, its category and sub_catid 0, without a
                // request code, and this screen then finishes.
                Intent i = new Intent(this, AddEditNoteActivity.class);
                i.putExtra("id", note.id);
                i.putExtra("catId", note.catId);
                i.putExtra("sub_catid", 0);
                startActivity(i);
                this.finish();
            }
        }
        if (v == moreView) {
            // The popup and its item array are created once and reused on later taps.
            if (moreMenu == null) {
                menuItems = new String[1];
                menuItems[0] = getString(R.string.btn_delete);
                moreMenu = new PopupMenu(hostActivity,
                        menuItems, menuItemListener);
            }
            moreMenu.show(moreView);
        }

    }

    /**
     * 删除本地缓存目录中与该地址对应的文件
     */
    private static void deleteCachedFile(String image_url) {
        // Turns a url into a file name in AppConfig.iconDir. For example, img/a%20b.jpg?v=2 loses
        // its query to become img/a%20b.jpg, decodes to img/a b.jpg, and keeps only a b.jpg after
        // the last slash.
        try {
            // 把指定文件删除
            if (image_url.contains("?")) {
                image_url = image_url.substring(0, image_url.indexOf("?"));
            }
            String path = java.net.URLDecoder.decode(image_url, "utf-8");
            path = path.substring(path.lastIndexOf("/") + 1);
            File image_file = new File(AppConfig.iconDir + path);
            // Only an existing regular file is deleted. Any exception, such as one caused by a
            // null url or a bad encoding, is printed and swallowed, so the caller continues.
            if (image_file.isFile() && image_file.exists()) {
                image_file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
