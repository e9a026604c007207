/*
 * Shows a list of audio files from the device media store so the user can pick a reminder ring,
 * and returns the choice to the caller. onCreate reads the saved path from the "selectedPath"
 * extra and puts a default-ring entry at index 0 of ringList. It then starts a RingLoadRunnable on
 * a new thread. loadExternalMusic and loadInternalMusic each add one RingItem per matching audio
 * file and call markSelectedIfSaved, so selectedIndex points at the saved ring once it is found.
 * The finish button reads ringList at selectedIndex and returns "ringPath" and "title" through
 * setResult.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.views.LoadingView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NewChooseRingActivity extends EFragmentActivity implements View.OnClickListener {

    private RelativeLayout rootLayout;

    /**
     * Display list for ringList.
     */
    ListView ringListView;

    LoadingView loadingView;
    /**
     * Entries in display order. Index 0 is always the default-ring entry added in onCreate, and
     * the loaders append after it.
     */
    List<RingItem> ringList = new ArrayList<RingItem>();

    /**
     * In onCreate this is the default entry. The loaders then reuse it as the item being built for
     * the current cursor row, and set it to null when a row is rejected.
     */
    private RingItem selectedRing = null;
    /**
     * Index into ringList of the chosen entry. It starts at 0, the default ring, and keeps that
     * value unless a loaded file matches selectedName.
     */
    int selectedIndex = 0;

    RingAdapter ringAdapter;
    MediaPlayer mediaPlayer;

    boolean isPlaying = false;

    private View finishButton;
    private View backButton;
    /**
     * File-name part of the saved path. It is compared against each loaded file name.
     */
    private String selectedName = "";
    /**
     * True while the saved ring still has to be found in the loaded list. It is cleared when there
     * is no usable saved path or after the first match.
     */
    private boolean needsSelection = true;

    Handler handler = new ChooseRingHandler(this);

    // Starts playback of the given file; I/O failures are ignored
    static void playRing(NewChooseRingActivity activity, String path) {
        // Set before the attempt, so it is true even when setDataSource or prepare throws.
        activity.isPlaying = true;
        try {
            // reset returns the player to its idle state, which setDataSource requires, even if an
            // earlier ring is still playing.
            activity.mediaPlayer.reset();
            activity.mediaPlayer.setDataSource(path);
            // prepare is synchronous and runs on the calling thread.
            activity.mediaPlayer.prepare();
            activity.mediaPlayer.start();
        } catch (IOException e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newchoose_ring_activity);
        String selectedPath = "";
        if (getIntent().getStringExtra("selectedPath") != null) {
            selectedPath = getIntent().getStringExtra("selectedPath");
        }
        // An empty or absent extra means there is nothing to preselect, so the default entry at
        // index 0 stays selected.
        if (selectedPath.equals("")) {
            needsSelection = false;
        } else {
            File f = new File(selectedPath);
            // A saved path whose file no longer exists is treated the same as no saved path.
            if (f.exists()) {
                // Keeps only the text after the last "/". For example, "/sdcard/a/b.mp3" gives
                // "b.mp3", and a path with no "/" is kept whole.
                selectedName = selectedPath.substring(selectedPath.lastIndexOf("/") + 1, selectedPath.length());
            } else {
                needsSelection = false;
            }
        }

        rootLayout = (RelativeLayout) findViewById(R.id.ll_newChoose_root);
        applyStatusBarPadding(rootLayout);
        ringListView = (ListView) findViewById(R.id.lv_sdcardMusic);
        finishButton = findViewById(R.id.btn_selectMusic_finish);
        finishButton.setOnClickListener(this);
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setMessage(getResources().getString(R.string.getSdMusic));
        ringListView.setOnItemClickListener(new ChooseRingItemClickListener(this));
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new RingCompletionListener(this));

        String useDefaultRing = getResources().getString(R.string.useDefaultRing);
        getResources().getString(R.string.useDefaultRing);
        // Default entry with an empty path. The finish button checks for index 0 before it reads
        // any path.
        RingItem r = new RingItem(this, useDefaultRing, "", "");
        selectedRing = r;
        ringList.add(selectedRing);

        ringListView.setVisibility(View.VISIBLE);

        // Loading runs off the main thread because the media store queries can be slow.
        RingLoadRunnable rr = new RingLoadRunnable(this);
        Thread th = new Thread(rr);
        th.start();
    }

    @Override
    protected void onPause() {
        // Playback stops when the screen leaves the foreground. The player itself is kept until
        // onDestroy.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            // Frees the native player. The field is not used after this.
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * Queries external audio sorted by TITLE_KEY and walks every row. It keeps only rows whose
     * file name ends with one of the fileEndingAudio suffixes. A null cursor adds nothing.
     */
    public final void loadExternalMusic() {
        Cursor musicCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
                MediaStore.Audio.Media.TITLE_KEY);
        if (musicCursor != null) {
            musicCursor.moveToFirst();
            while (!musicCursor.isAfterLast()) {
                String fileName = musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                String name = musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                long size = musicCursor.getLong(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                selectedRing = new RingItem(this);
                selectedRing.path = fileName;
                // From here on fileName holds only the last path segment, which is used for the
                // suffix test and for matching the saved ring.
                fileName = fileName.substring(fileName.lastIndexOf("/") + 1, fileName.length());
                if (isAudioFile(fileName, getResources().getStringArray(R.array.fileEndingAudio))) {
                    selectedRing.title = name;
                    String subtitle;
                    // Size label. Under 1000 bytes it shows "B". Below 1024000 it shows K with
                    // truncated hundredths: 1536 gives "1.50K", and 1100 gives "1.07K" because
                    // the hundredths are zero padded.
                    if (size < 1000) {
                        subtitle = size + "B";
                    } else if (size < 1024000) {
                        subtitle = (size / 1024) + "." + ((size % 1024) * 100 / 1024 < 10 ? "0" : "") + ((size % 1024) * 100 / 1024) + "K";
                    } else {
                        subtitle = (size / (1024 * 1024)) + "." + ((size % (1024 * 1024)) * 100 / (1024 * 1024) < 10 ? "0" : "") + ((size % (1024 * 1024)) * 100 / (1024 * 1024)) + "M";
                    }
                    selectedRing.subtitle = subtitle;
                    // ringList.size() before the add is the index the new item is about to take.
                    markSelectedIfSaved(fileName, ringList.size());
                    ringList.add(selectedRing);
                } else {
                    selectedRing = null;
                }
                musicCursor.moveToNext();
            }
            musicCursor.close();
        }
    }

    /**
     * Same walk as loadExternalMusic but over internal storage, with rows under
     * /system/media/audio/ui left out by the query's where clause.
     */
    public final void loadInternalMusic() {
        String where = MediaStore.Audio.Media.DATA + " not like '" + "/system/media/audio/ui" + "%'";
        Cursor musicCursor = getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, null, where, null, MediaStore.Audio.Media.TITLE_KEY);
        if (musicCursor != null) {
            musicCursor.moveToFirst();
            while (!musicCursor.isAfterLast()) {
                String fileName = musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                String name = musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                long size = musicCursor.getLong(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                selectedRing = new RingItem(this);
                selectedRing.path = fileName;
                fileName = fileName.substring(fileName.lastIndexOf("/") + 1, fileName.length());
                if (isAudioFile(fileName, getResources().getStringArray(R.array.fileEndingAudio))) {
                    selectedRing.title = name;
                    String subtitle;
                    // Same labels as loadExternalMusic. For example, 1000 bytes gives "0.97K",
                    // 1023999 gives "999.99K", and 1572864 gives "1.50M".
                    if (size < 1000) {
                        subtitle = size + "B";
                    } else if (size < 1024000) {
                        subtitle = (size / 1024) + "." + ((size % 1024) * 100 / 1024 < 10 ? "0" : "") + ((size % 1024) * 100 / 1024) + "K";
                    } else {
                        subtitle = (size / (1024 * 1024)) + "." + ((size % (1024 * 1024)) * 100 / (1024 * 1024) < 10 ? "0" : "") + ((size % (1024 * 1024)) * 100 / (1024 * 1024)) + "M";
                    }
                    selectedRing.subtitle = subtitle;
                    markSelectedIfSaved(fileName, ringList.size());
                    ringList.add(selectedRing);
                } else {
                    selectedRing = null;
                }
                musicCursor.moveToNext();
            }
            musicCursor.close();
        }
    }

    /**
     * Case-sensitive suffix match against each format in turn. It returns false for an empty
     * formats array.
     */
    private static boolean isAudioFile(String fileName, String[] formats) {
        boolean result = false;
        for (String format : formats) {
            if (fileName.endsWith(format)) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            // Back does not set a result, so the caller receives RESULT_CANCELED when finish()
            // runs below the switch.
            case R.id.btn_back:
                break;
            case R.id.btn_selectMusic_finish: {
                // Index 0 is the default entry. Only an empty "ringPath" is returned, with no
                // "title" extra.
                if (selectedIndex == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("ringPath", "");
                    setResult(RESULT_OK, intent);
                    break;
                }
                String path = "";
                String ringName = "";
                RingItem r = ringList.get(selectedIndex);
                File file = new File(r.path);
                // The file may have been removed since it was listed. In that case empty path and
                // title are returned and a toast is shown.
                if (file.exists()) {
                    path = file.getAbsolutePath();
                    ringName = r.title;
                } else {
                    path = "";
                    ringName = "";
                    CalendarUtils.showToast(getApplicationContext(), getResources().getString(R.string.musicPathError));
                }

                Intent intent = new Intent();
                intent.putExtra("ringPath", path);
                intent.putExtra("title", ringName);
                setResult(RESULT_OK, intent);
                break;
            }
            default:
                // Other views return before finish(), so the screen stays open.
                return;
        }
        finish();
    }

    /**
     * Matches by file name only, so the first listed file with that name is chosen even if it sits
     * in another folder.
     */
    private void markSelectedIfSaved(String fileName, int index) {
        if (needsSelection) {
            if (fileName.equals(selectedName)) {
                selectedIndex = index;
                needsSelection = false;
            }
        }
    }
}
