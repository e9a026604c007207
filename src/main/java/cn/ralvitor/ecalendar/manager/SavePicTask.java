/*
 * An AsyncTask that copies one file byte for byte from mSourcePath to mDestPath on a background
 * thread and returns no result.
 */
package cn.ralvitor.ecalendar.manager;

import android.os.AsyncTask;

import cn.ralvitor.ecalendar.common.MLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

final class SavePicTask extends AsyncTask<Object, Object, Object> {
    final String mSourcePath;
    final String mDestPath;

    SavePicTask(String source, String dest) {
        mSourcePath = source;
        mDestPath = dest;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return copyPicture();
    }

    private Void copyPicture() {
        try {
            int bytesum = 0;
            int byteread = 0;
            File file = new File(mSourcePath);
            // A missing source skips the copy but still logs success; only an exception logs the
            // error message.
            if (file.exists()) {
                InputStream inStream = new FileInputStream(file);
                FileOutputStream fs = null;
                // The nested finally blocks close the output first, then close the input even if
                // closing the output throws.
                try {
                    fs = new FileOutputStream(mDestPath);
                    byte[] buffer = new byte[1024];
                    while ((byteread = inStream.read(buffer)) != -1) {
                        bytesum += byteread;
                        // Prints the running total of bytes copied after each read of up to 1024
                        // bytes.
                        System.out.println(bytesum);
                        fs.write(buffer, 0, byteread);
                    }
                } finally {
                    try {
                        if (fs != null) {
                            fs.close();
                        }
                    } finally {
                        inStream.close();
                    }
                }
            }
            MLog.d("saveHighLevelPic  suc");
        } catch (Exception e) {
            MLog.e("saveHighLevelPic error  ");
            e.printStackTrace();
        }
        return null;
    }
}
