/*
 * Fragment that plays one audio note with a MediaPlayer and shows a play/pause button, a seek bar,
 * and the current and total time. loadAudio resolves a URL to a local file through ImageFileCache
 * and prepares the player synchronously. If getLocalImagePath returns null, it reports onDownload
 * instead, and DownloadListener passes the path on later. While playing, a Timer runs ProgressTask
 * every second; the task posts to progressHandler, and ProgressHandler redraws the bar and times.
 * SeekBarListener seeks, StopClickListener releases the player, and these helpers share
 * mediaPlayer, playing, prepared and progressTimer with the fragment.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.ImageFileCache;
import cn.ralvitor.ecalendar.manager.PathCallback;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.Timer;

@Instrumented
public final class PlaybackFragment extends Fragment implements
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener {
    ImageButton playButton;
    SeekBar progressBar;
    TextView durationView;
    TextView currentTimeView;
    MediaPlayer mediaPlayer;
    /**
     * True from start until pause, stop or completion; togglePlayback uses it to choose between
     * pausing and starting.
     */
    public boolean playing = false;
    Timer progressTimer;
    private View rootView;
    private Button completeButton;
    /**
     * Set by onPrepared; ProgressTask posts updates only while this is true.
     */
    boolean prepared = false;
    /**
     * Starts empty, so the first loadAudio with any non-empty URL counts as a new source. After
     * resolving, it holds the local path returned by the cache rather than the URL, and later
     * loadAudio calls compare against that path.
     */
    private String audioPath = "";
    PlaybackCallback callback = null;

    /**
     * Handed to ImageFileCache so that a reported path reaches callback through DownloadListener.
     */
    PathCallback downloadCallback = new DownloadListener(this);
    private View.OnClickListener playClickListener = new PlayClickListener(this);
    private Activity activity;
    /**
     * Never set to true in this class, so onPrepared only marks the player as prepared.
     */
    private boolean startOnPrepare = false;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    public final void setCallback(PlaybackCallback callback) {
        this.callback = callback;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.notebook_playrecodeview, null);
        playButton = (ImageButton) rootView.findViewById(R.id.button1);
        progressBar = (SeekBar) rootView.findViewById(R.id.seekBar1);
        currentTimeView = (TextView) rootView.findViewById(R.id.textView1);
        durationView = (TextView) rootView.findViewById(R.id.textView2);
        progressBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        completeButton = (Button) rootView.findViewById(R.id.btn_complete);
        completeButton.setOnClickListener(new StopClickListener(this));
        playButton.setOnClickListener(playClickListener);
        return this.rootView;
    }

    public final boolean loadAudio(String url) {
        boolean preparing = false;
        // Only a different source resets anything. Passing the current path again returns false
        // and leaves playback unchanged.
        if (this.audioPath == null || !this.audioPath.equals(url)) {
            this.audioPath = url;
            // The running progress timer and the previous player are released before the new
            // source is set up.
            if (progressTimer != null) {
                progressTimer.cancel();
            }
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            playing = false;
            if (progressBar != null) {
                progressBar.setProgress(0);
            }
            if (currentTimeView != null) {
                currentTimeView.setText("00:00");
            }
            if (durationView != null) {
                durationView.setText("00:00");
            }
            // A URL already in mDownloadingUrls is not requested again. The host is told a
            // download is pending, and the method returns false.
            if (ImageFileCache.mDownloadingUrls.contains(url)) {
                if (callback != null) {
                    callback.onDownload();
                }
            } else {
                audioPath = ImageFileCache.getLocalImagePath(url, AppConfig.recordDir, downloadCallback);

                // A null path counts as not yet available: the host gets onDownload and the method
                // returns false.
                if (this.audioPath != null) {
                    preparePlayer(audioPath);
                    // preparePlayer prepares synchronously, so true means preparation was
                    // attempted, not that it succeeded. On failure, mediaPlayer is null again.
                    preparing = true;
                } else if (callback != null) {
                    callback.onDownload();
                }
            }
        }
        return preparing;
    }

    public final void togglePlayback() {
        // Does nothing until a player exists.
        if (mediaPlayer != null) {
            if (playing) {
                // A cancelled java.util.Timer cannot be scheduled again, which is why resuming
                // builds a new Timer.
                progressTimer.cancel();
                mediaPlayer.pause();
                playing = false;
                playButton.setImageResource(R.drawable.note_vocalstart);
            } else {
                try {
                    progressTimer = new Timer();
                    ProgressTask timerTask = new ProgressTask(this);
                    // The first progress update runs immediately, then one runs every 1000 ms.
                    progressTimer.schedule(timerTask, 0, 1000);
                    mediaPlayer.start();
                    playing = true;
                    playButton.setImageResource(R.drawable.note_pause);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void preparePlayer(String url) {
        // prepared stays false until onPrepared runs for the new player.
        prepared = false;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
            // Posts one update so the labels show the position and total duration before playback
            // starts.
            progressHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the half-built player is released and mediaPlayer is set to null, so
            // togglePlayback and ProgressHandler treat it as absent. stop may throw
            // IllegalStateException in this state, and that exception is ignored.
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                } catch (IllegalStateException ignored) {
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * The Handler is bound to the looper of the thread that creates the fragment, and ProgressTask
     * posts to it from the Timer thread.
     */
    Handler progressHandler = new ProgressHandler(this);

    @Override
    public final void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (startOnPrepare) {
            mp.start();
            playing = true;
            playButton.setImageResource(R.drawable.note_pause);
        }
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mp, int percent) {
        // percent, from 0 to 100, is written unscaled as the seek bar's secondary progress.
        progressBar.setSecondaryProgress(percent);
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        MLog.d("complete................");
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        // Rewinds to the start and posts one update so the bar and labels refresh after playback
        // ends.
        mediaPlayer.seekTo(0);
        progressHandler.sendEmptyMessage(0);
        playButton.setImageResource(R.drawable.note_vocalstart);
        playing = false;
        if (callback != null) {
            callback.onCompletion();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Leaving the screen cancels the timer and releases the player, so mediaPlayer is null
        // afterwards.
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        playing = false;
        playButton.setImageResource(R.drawable.note_vocalstart);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public final void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        try {
            if (mediaPlayer != null) {
                // A surviving player is reset and prepared again from audioPath.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(audioPath);
                mediaPlayer.prepare();
                progressHandler.sendEmptyMessage(0);
            } else {
                // After onStop the player is null, so audioPath is resolved again without a
                // download callback. A new player is prepared only if a non-empty path comes back.
                audioPath = ImageFileCache.getLocalImagePath(audioPath, AppConfig.recordDir, (PathCallback) null);
                if (audioPath != null && !"".equals(audioPath)) {
                    preparePlayer(audioPath);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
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
