/*
 * Click handler for RecordFragment's record and complete buttons. The record button toggles
 * recording. Complete first stops a running recording and stores its segment. Unless exactly one
 * segment exists, it then joins the segment files into a new timestamped .mp3 in recordDir, makes
 * that file currentPath and starts CleanupThread to delete the segments. Finally the host's
 * TextActionListener receives currentPath.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

final class RecordClickListener
implements View.OnClickListener {
    final RecordFragment owner;

    RecordClickListener(RecordFragment recordFragment) {
        this.owner = recordFragment;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (view == this.owner.recordButton) {
            this.owner.toggleRecording();
        } else if (view == this.owner.completeButton) {
            // A running recording is stopped here so that its file is in segmentPaths before the
            // segment count is checked.
            if (this.owner.recording) {
                this.owner.recording = false;
                this.owner.recordButton.setImageResource(R.drawable.btn_ic_play);
                this.owner.stopRecording();
                this.owner.segmentPaths.add(this.owner.currentPath);
            }
            // With exactly one segment, currentPath already names that file and is passed on
            // unchanged. With zero segments, an empty merged file is still created and becomes
            // currentPath.
            if (this.owner.segmentPaths != null && this.owner.segmentPaths.size() != 1) {
                String fileName = RecordFragment.createFileName();
                this.owner.recordFile = new File(this.owner.recordDir, fileName + ".mp3");
                this.owner.currentPath = this.owner.recordFile.getPath();
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(this.owner.recordFile);
                }
                catch (IOException iOException) {
                    iOException.printStackTrace();
                }
                for (int i = 0; i < this.owner.segmentPaths.size(); ++i) {
                    File file = new File(this.owner.segmentPaths.get(i));
                    if (!file.exists()) continue;
                    FileInputStream fileInputStream = null;
                    try {
                        fileInputStream = new FileInputStream(file);
                        // The buffer is sized from available(), which is treated as the whole file
                        // length. For an empty segment, continue still runs the finally block, so
                        // the input stream is closed.
                        byte[] buffer = new byte[fileInputStream.available()];
                        int length = buffer.length;
                        if (length == 0) continue;
                        // The first segment is copied whole. Because the buffer holds the full
                        // file, the read loop writes once.
                        if (i == 0) {
                            while (fileInputStream.read(buffer) != -1) {
                                fileOutputStream.write(buffer, 0, length);
                            }
                        } else {
                            // every segment after the first is appended without its first 6 bytes
                            while (fileInputStream.read(buffer) != -1) {
                                fileOutputStream.write(buffer, 6, length - 6);
                            }
                        }
                        // Flushed after each segment so the output holds every segment copied so
                        // far.
                        fileOutputStream.flush();
                    }
                    catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    finally {
                        if (fileInputStream != null) {
                            try {
                                fileInputStream.close();
                            }
                            catch (IOException iOException) {
                                iOException.printStackTrace();
                            }
                        }
                    }
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    }
                    catch (IOException iOException) {
                        iOException.printStackTrace();
                    }
                }
                // The segments are deleted on a background thread after the output is closed. The
                // merged file is not in segmentPaths, so it is kept.
                CleanupThread cleanupThread = new CleanupThread(this.owner);
                cleanupThread.start();
            }
            // The host receives the final path whether or not a merge happened.
            if (this.owner.callback != null) {
                this.owner.callback.onTextSelected(this.owner.currentPath);
            }
        }
    }
}
