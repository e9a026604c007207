/*
 * start() sets the recording flag and runs record() on a new thread; stop() only clears that flag,
 * which the read loop checks before each buffer. After the loop, the encoder's tail is flushed and
 * the recorder, encoder and file are released in one finally block. The handler has to be set
 * before start() to hear the early messages, since send() drops anything while it is null.
 */
package cn.ralvitor.ecalendar.common.libs;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records the microphone (mono, 16 bit) into an MP3 file on a worker thread; the MP3 encoding is
 * jump3r's LAME port. The handler hears one message per event (see MSG_*). A recording stops
 * with MSG_REACH_LIMIT once the bytes of earlier segments plus this file pass MAX_BYTES.
 */
public final class RecMicToMp3 {
    public static final int MSG_REC_STARTED = 0;
    public static final int MSG_REC_STOPPED = 1;
    public static final int MSG_ERROR_GET_MIN_BUFFERSIZE = 2;
    public static final int MSG_ERROR_CREATE_FILE = 3;
    public static final int MSG_ERROR_REC_START = 4;
    public static final int MSG_ERROR_AUDIO_RECORD = 5;
    public static final int MSG_ERROR_AUDIO_ENCODE = 6;
    public static final int MSG_ERROR_WRITE_FILE = 7;
    public static final int MSG_ERROR_CLOSE_FILE = 8;
    public static final int MSG_REACH_LIMIT = 9;
    /** The most MP3 bytes of one note's recording (about 40 minutes at 32 kbit/s). */
    static final long MAX_BYTES = 10L * 1024 * 1024;
    /**
     * The MP3 bit rate in kbit/s, passed straight to LameEncoder.
     */
    private static final int BIT_RATE = 32;

    private final String filePath;
    private final int sampleRate;
    /**
     * MP3 bytes already recorded in earlier segments; they count toward MAX_BYTES, so only the
     * remainder can go into this file.
     */
    private final long previousBytes;
    /**
     * Volatile because stop() runs on the caller's thread while the worker thread reads the flag
     * in its loop.
     */
    private volatile boolean recording;
    private Handler handler;

    public RecMicToMp3(String filePath, int sampleRate, long previousBytes) {
        this.filePath = filePath;
        this.sampleRate = sampleRate;
        this.previousBytes = previousBytes;
    }

    public void setHandle(Handler handler) {
        this.handler = handler;
    }

    public void start() {
        // A second start() while a recording runs is ignored; the flag is set before the thread
        // starts, so calls in a row from one thread cannot start two workers.
        if (recording) {
            return;
        }
        recording = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        }).start();
    }

    public void stop() {
        recording = false;
    }

    private void send(int what) {
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }

    private void record() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize returns a negative error code when the rate or format is not supported.
        if (minBufferSize < 0) {
            recording = false;
            send(MSG_ERROR_GET_MIN_BUFFERSIZE);
            return;
        }
        AudioRecord audioRecord;
        try {
            // The recorder gets twice the minimum buffer; construction failures are reported as a
            // start error.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 2);
        } catch (RuntimeException e) {
            recording = false;
            send(MSG_ERROR_REC_START);
            return;
        }
        LameEncoder encoder = new LameEncoder(new javax.sound.sampled.AudioFormat(sampleRate, 16, 1, true, false),
                BIT_RATE, LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
        // The read buffer is big enough for both the recorder's minimum and the encoder's PCM
        // chunk.
        byte[] pcm = new byte[Math.max(minBufferSize, encoder.getPCMBufferSize())];
        byte[] mp3 = new byte[encoder.getMP3BufferSize()];
        FileOutputStream output;
        try {
            output = new FileOutputStream(filePath);
        } catch (FileNotFoundException e) {
            // The finally block below is not yet in effect, so the encoder and recorder are
            // released here by hand.
            recording = false;
            encoder.close();
            audioRecord.release();
            send(MSG_ERROR_CREATE_FILE);
            return;
        }
        long written = 0;
        try {
            try {
                audioRecord.startRecording();
            } catch (IllegalStateException e) {
                send(MSG_ERROR_REC_START);
                // This return still runs the finally block, but it skips MSG_REC_STOPPED at the
                // end of record().
                return;
            }
            send(MSG_REC_STARTED);
            // The loop ends when stop() clears the flag, or on a read, encode or write error, or
            // at the size limit.
            while (recording) {
                int read = audioRecord.read(pcm, 0, pcm.length);
                if (read < 0) {
                    send(MSG_ERROR_AUDIO_RECORD);
                    break;
                }
                // An empty read is simply retried.
                if (read == 0) {
                    continue;
                }
                int encoded;
                try {
                    encoded = encoder.encodeBuffer(pcm, 0, read, mp3);
                } catch (RuntimeException e) {
                    send(MSG_ERROR_AUDIO_ENCODE);
                    break;
                }
                try {
                    output.write(mp3, 0, encoded);
                } catch (IOException e) {
                    send(MSG_ERROR_WRITE_FILE);
                    break;
                }
                written += encoded;
                // With previousBytes at 9 MiB, this file stops once it reaches 1 MiB, because
                // together they make MAX_BYTES.
                if (previousBytes + written >= MAX_BYTES) {
                    send(MSG_REACH_LIMIT);
                    break;
                }
            }
            // The encoder's buffered tail is written after every way out of the loop, including
            // after errors.
            int flushed = encoder.encodeFinish(mp3);
            if (flushed > 0) {
                try {
                    output.write(mp3, 0, flushed);
                } catch (IOException e) {
                    send(MSG_ERROR_WRITE_FILE);
                }
            }
        } finally {
            // Clearing the flag here lets start() begin a new recording once this one has
            // finished.
            recording = false;
            try {
                audioRecord.stop();
            } catch (IllegalStateException ignored) {
                // never started
            }
            audioRecord.release();
            encoder.close();
            try {
                output.close();
            } catch (IOException e) {
                send(MSG_ERROR_CLOSE_FILE);
            }
        }
        // Sent after every run that reached the recording loop, including runs that ended on an
        // error.
        send(MSG_REC_STOPPED);
    }
}
