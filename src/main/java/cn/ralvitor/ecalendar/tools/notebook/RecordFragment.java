/*
 * Fragment that records audio in pausable segments. Each start in toggleRecording creates a new
 * timestamped .mp3 under AppConfig.recordDir and starts both a RecMicToMp3 recorder on it and a
 * one-second RecordTimerTask. Each pause stops both, appends the file to segmentPaths and adds its
 * length to byteCount. On completion, RecordClickListener merges the segments. RecordHandler shows
 * the elapsed mm:ss from the seconds and minutes counters, which only the timer task advances.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.common.libs.RecMicToMp3;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

@Instrumented
public final class RecordFragment extends Fragment {
    ImageView recordButton;
    ImageView playButton;
    File recordDir;
    File recordFile;
    Button completeButton;
    public boolean recording = false;
    LinearLayout statusLayout;
    TextView statusView;
    TextView timeView;
    /**
     * Elapsed-time counters advanced by RecordTimerTask. Nothing in this class resets them, so the
     * time keeps counting across pauses.
     */
    int seconds = 0;
    int minutes = 0;
    /**
     * Finished segment paths in recording order; RecordClickListener and CleanupThread read this
     * list to merge and delete the files.
     */
    ArrayList<String> segmentPaths;
    /**
     * Sum of the finished segment lengths, passed to each new RecMicToMp3; only resetRecordState
     * clears it.
     */
    long byteCount;
    private View rootView;
    private Timer timer;
    /**
     * Path of the segment being recorded or last recorded; after a merge, it is the merged file.
     */
    String currentPath = "";
    private final String fileSuffix = ".mp3";
    private RecMicToMp3 recorder = null;
    TextActionListener callback = null;
    private View.OnClickListener clickListener = new RecordClickListener(this);

    public RecordFragment() {
        segmentPaths = new ArrayList<>();
        byteCount = 0L;
    }

    public final void setCallback(TextActionListener iNoteListener) {
        callback = iNoteListener;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.notebook_recodeview, null);
        recordButton = (ImageView) rootView.findViewById(R.id.button1);
        statusLayout = (LinearLayout) rootView.findViewById(R.id.ll_record_stat);
        playButton = (ImageView) rootView.findViewById(R.id.iv_play);
        recordButton.setOnClickListener(clickListener);
        statusView = (TextView) rootView.findViewById(R.id.tv_record);
        timeView = (TextView) rootView.findViewById(R.id.tv_record_time);
        completeButton = (Button) rootView.findViewById(R.id.btn_complete);
        completeButton.setOnClickListener(clickListener);
        return rootView;
    }

    public final void toggleRecording()
    {
        if (recording) {
            recording = false;
            recordButton.setImageResource(R.drawable.note_vocalstart);
            statusView.setText(getActivity().getApplicationContext().getString(R.string.pause_record));
            playButton.setImageResource(R.drawable.record_pause);
            statusLayout.setBackgroundColor(-7829368);
            // The recorder and timer are stopped first. Then the finished file joins segmentPaths
            // and its length is added to byteCount, which the next recorder receives.
            stopRecording();
            segmentPaths.add(currentPath);
            byteCount += recordFile.length();
        } else {
            recording = true;
            statusView.setText(getActivity().getApplicationContext().getString(R.string.recording));
            playButton.setImageResource(R.drawable.anim_record_on);
            AnimationDrawable animationDrawable = (AnimationDrawable) playButton.getDrawable();
            animationDrawable.start();
            statusLayout.setBackgroundColor(getResources().getColor(R.color.theme1));
            recordButton.setImageResource(R.drawable.note_pause);
            RecordTimerTask timerTask = new RecordTimerTask(this);
            timer = new Timer();
            // The first tick comes one second after the start, then one arrives every second.
            timer.schedule(timerTask, 1000, 1000);
            String filename = createFileName();
            // The record directory is created if missing before each segment.
            recordDir = new File(AppConfig.recordDir);
            if (!recordDir.exists()) {
                recordDir.mkdirs();
            }
            recordFile = new File(recordDir, filename + ".mp3");
            currentPath = recordFile.getPath();
            // The recorder gets the sample rate 44100 and the running byteCount, and
            // recorderHandler receives its messages.
            recorder = new RecMicToMp3(currentPath, 44100, byteCount);
            recorder.setHandle(recorderHandler);
            if (this.recorder != null) {
                this.recorder.start();
            }
        }
    }

    /**
     * Both members are null-checked, so this can run before any recording has started, as it does
     * in onDestroy.
     */
    void stopRecording() {
        if (this.recorder != null) {
            this.recorder.stop();
        }
        if (this.timer != null) {
            this.timer.cancel();
        }
    }

    /**
     * Unlike the pause path in toggleRecording, this does not add currentPath to segmentPaths or
     * update byteCount.
     */
    void markRecordingStopped() {
        recording = false;
        recordButton.setImageResource(R.drawable.btn_ic_record);
        if (getActivity() != null) {
            statusView.setText(getActivity().getApplicationContext().getString(R.string.pause_record));
        }
        playButton.setImageResource(R.drawable.record_pause);
        statusLayout.setBackgroundColor(-7829368);
        stopRecording();
    }

    /**
     * Receives RecordTimerTask's ticks and updates timeView.
     */
    Handler uiHandler = new RecordHandler(this);
    /**
     * Passed to each recorder through setHandle.
     */
    Handler recorderHandler = new NoteFragmentHandler(this);

    /** Joins the recorded segments into one new file, which becomes currentPath; the segments are deleted. */
    void mergeSegments() {
        File merged = new File(recordDir, createFileName() + ".mp3");
        // try-with-resources closes the output even on failure. Unlike RecordClickListener, this
        // copies every segment whole with a fixed 8 KB buffer.
        try (FileOutputStream out = new FileOutputStream(merged)) {
            byte[] buffer = new byte[8192];
            for (String segment : segmentPaths) {
                File file = new File(segment);
                if (!file.exists()) {
                    continue;
                }
                try (FileInputStream in = new FileInputStream(file)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On an I/O error the partial merged file is deleted, and recordFile, currentPath and
            // the segment files are left unchanged.
            merged.delete();
            return;
        }
        recordFile = merged;
        currentPath = merged.getPath();
        // The segment files are deleted only after a successful merge; segmentPaths itself is not
        // cleared.
        for (String segment : segmentPaths) {
            new File(segment).delete();
        }
    }

    /** Back to no recording: the byte total of the segments starts again. */
    void resetRecordState() {
        recording = false;
        byteCount = 0L;
    }

    /** The record button shows "record" again after a finished recording. */
    void refreshRecordList() {
        recordButton.setImageResource(R.drawable.btn_ic_record);
    }

    void updateStatusText() {
        if (getActivity() != null) {
            statusView.setText(getActivity().getApplicationContext().getString(R.string.pause_record));
        }
    }

    void stop() {
        if (recording) {
            markRecordingStopped();
        }
    }

    /**
     * Names files by local time to the second in yyyyMMddHHmmss form, so two calls within the same
     * second return the same name.
     */
    static String createFileName() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops the recorder and timer on destroy, even when no recording is running.
        stopRecording();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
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
