/*
 * Writes a raw resource or a Bitmap to a file under AppConfig.appRootDir. It acts only when
 * external storage reports MEDIA_MOUNTED and the target file does not exist yet. The relative path
 * is joined to the root by plain string concatenation, with no separator inserted and no parent
 * folders created.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import cn.ralvitor.ecalendar.common.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StorageUtils {
    /**
     * 외부기억공간이 마운트되어 있는지를 확인한다.
     */
    public static boolean isSdcardMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public static void copyRawToSdcard(Context context, int rawId, String destination) throws IOException {
        File file_SDCARD = new File(AppConfig.appRootDir + destination);

        // When storage is unmounted or the file already exists, the method returns without copying
        // or signalling; a missing parent folder makes FileOutputStream throw
        // FileNotFoundException, an IOException.
        if (isSdcardMounted() && !file_SDCARD.exists()) {

            InputStream inputStream = context.getResources().openRawResource(rawId);
            try {
                FileOutputStream outputStream = new FileOutputStream(file_SDCARD);
                try {
                    // Copies in 8192-byte chunks until read returns -1 at end of stream; the
                    // nested finally blocks close the output first, then the input, even on
                    // failure.
                    int bufferSize = 8 * 1024;
                    byte[] buffer = new byte[bufferSize];
                    int count;
                    while ((count = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, count);
                    }
                } finally {
                    outputStream.close();
                }
            } finally {
                inputStream.close();
            }
        }
    }

    /**
     * bitmap 을 PNG(품질 90)로 SD 카드에 저장하고 그 경로를 반환한다. 실패하면 빈 문자열을 반환한다.
     */
    public static String saveBitmapToSdcard(Bitmap bitmap, String path) {
        String str_File = "";

        File file_SDCARD = new File(AppConfig.appRootDir + path);

        // 기억공간이 유효할 경우
        if (isSdcardMounted()) {

            // An existing file is reported as saved without being rewritten, so a different bitmap
            // never replaces it.
            if (file_SDCARD.exists()) {
                str_File = AppConfig.appRootDir + path;
            } else {
                try {
                    FileOutputStream fos = new FileOutputStream(file_SDCARD);

                    try {
                        // PNG is lossless, so Bitmap.compress ignores the quality value 90.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);

                        fos.flush();
                    } finally {
                        fos.close();
                    }

                    str_File = AppConfig.appRootDir + path;
                } catch (Exception e) {
                }
            }
        }

        return str_File;
    }

}
