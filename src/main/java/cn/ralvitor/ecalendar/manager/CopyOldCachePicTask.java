/*
 * Copies one file to another path on an AsyncTask background thread, logging the outcome.
 * doInBackground ignores its arguments and uses the two paths given to the constructor. A missing
 * source file is skipped but still logs success.
 */
package cn.ralvitor.ecalendar.manager;

import android.os.AsyncTask;

import cn.ralvitor.ecalendar.common.MLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

final class CopyOldCachePicTask extends AsyncTask {
    final String destPath;


    final String path;
     CopyOldCachePicTask(String copyFromPath, String copyToPath) {
        this.path = copyFromPath;
        this.destPath = copyToPath;
    }
    private Void copyPicture() {
        int read;
        FileOutputStream fileOutputStream;
        InputStream fileInputStream;
        try {
            // 文件存在时
            File oldFile = new File(path);
            if (oldFile.exists()) {
                fileInputStream = new FileInputStream(oldFile); // 读入原文件
                try {
                    fileOutputStream = new FileOutputStream(destPath);
                    try {
                        // Copies in 1 KB chunks; byteSum is the running total and is only printed.
                        byte[] buffer = new byte[1024];
                        int byteSum = 0;
                        while ((read = fileInputStream.read(buffer)) != -1) {
                            byteSum += read; // 字节数 文件大小
                            System.out.println(byteSum);
                            fileOutputStream.write(buffer, 0, read);
                        }
                    } finally {
                        // The nested finally blocks close the output and then the input even when
                        // a read or write throws.
                        fileOutputStream.close();
                    }
                } finally {
                    fileInputStream.close();
                }
            }
            MLog.d("saveHighLevelPic  suc");
        } catch (Exception e) {
            MLog.e("saveHighLevelPic error  ");
            e.printStackTrace();

        }
        return null;
    }

    @Override protected final Object doInBackground(Object[] objects) {
        return copyPicture();
    }
}
