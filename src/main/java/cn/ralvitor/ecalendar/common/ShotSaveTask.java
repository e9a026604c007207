package cn.ralvitor.ecalendar.common;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a screen shot to filePath as a quality-100 JPEG, creating the folder when needed. Write
 * failures are only logged.
 */
final class ShotSaveTask implements Runnable {
    final String filePath;
    final Bitmap bitmap;

    ShotSaveTask(String filePath, Bitmap bitmap) {
        this.filePath = filePath;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        File parent = new File(filePath).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            FileOutputStream fos = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
