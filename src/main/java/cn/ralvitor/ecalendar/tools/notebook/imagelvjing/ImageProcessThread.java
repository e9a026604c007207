/*
 * Runs off the main thread over the picked paths, with their rotations in the same order. A path
 * with rotation 0 is used as it is; otherwise rotate decodes it, turns it and writes a new JPEG
 * into AppConfig.iconDir. A result that is null or not on disk sends message 2 and is left out.
 * saveNote gets the remaining paths, which may be none.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import cn.ralvitor.ecalendar.common.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Turns the picked pictures upright (by their EXIF rotation) into the app's picture folder and
 * saves the note with them. Pictures that can't be read are skipped (message 2).
 */
final class ImageProcessThread extends Thread {
    final DealImageActivity activity;
    final ArrayList paths;
    final ArrayList rotations;

    ImageProcessThread(DealImageActivity activity, ArrayList paths, ArrayList rotations, int type) {
        this.activity = activity;
        this.paths = paths;
        this.rotations = rotations;
    }

    @Override
    public final void run() {
        ArrayList<String> images = new ArrayList<String>();
        for (int i = 0; i < paths.size(); i++) {
            String path = (String) paths.get(i);
            // A missing or too-short rotations list counts as 0 degrees.
            int rotation = rotations != null && i < rotations.size() ? (Integer) rotations.get(i) : 0;
            String done = rotation == 0 ? path : rotate(path, rotation);
            if (done == null || !new File(done).exists()) {
                activity.handler.sendEmptyMessage(2);
                continue;
            }
            images.add(done);
        }
        DealImageActivity.saveNote(activity, images);
    }

    private static String rotate(String path, int rotation) {
        // An undecodable file gives null, which run treats as a skip.
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        File dir = new File(AppConfig.iconDir);
        dir.mkdirs();
        // The copy's name puts the current milliseconds before the original name, which keeps
        // repeated saves of one file apart.
        File out = new File(dir, System.currentTimeMillis() + "_" + new File(path).getName());
        try (FileOutputStream stream = new FileOutputStream(out)) {
            rotated.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (IOException e) {
            return null;
        }
        return out.getPath();
    }
}
