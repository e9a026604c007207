/*
 * Static helpers for cache folders: recursive size totals, recursive deletion, and byte counts
 * rendered with a unit suffix.
 */
package cn.ralvitor.ecalendar.manager;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.MLog;

import java.io.File;
import java.math.BigDecimal;

public final class FileUtils {
    /**
     * 计算文件夹大小
     *
     * @param dir 文件夹
     * @return 字节数
     */
    public static long getFolderSize(File dir) {
        // Sums file lengths depth first. For a path that is missing or not a directory, listFiles
        // returns null and the loop throws. The caught exception then returns the total gathered
        // so far, which is 0 at the top level, so one failing subfolder does not stop its
        // siblings.
        long size = 0;
        try {
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    size += getFolderSize(files[i]);
                } else {
                    size += files[i].length();
                }
            }
        } catch (Exception e) {
            MLog.d("target folder not exist");
        }
        return size;
    }

    /**
     * 删除指定目录下文件及目录
     *
     * @param folderPath 要删除的路径
     * @param deleteSelf 是否删除该路径本身
     */
    public static void deleteFile(String folderPath, boolean deleteSelf) {
        if (TextUtils.isEmpty(folderPath))
            return;
        try {
            File file = new File(folderPath);
            // Children are deleted first, each with deleteSelf true, so subdirectories are emptied
            // before their own removal is tried.
            if (file.isDirectory()) {//如果下面还有文件
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i].getAbsolutePath(), true);
                }
            }
            if (deleteSelf) {
                if (!file.isDirectory()) {
                    file.delete();
                } else if (file.listFiles().length == 0) {
                    file.delete();//如目录下没有文件则删除文件夹
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 格式转换
     *
     * @param fileS 字节数
     * @return 带单位的大小字符串
     */
    public static String formatFileSize(double fileS) {//将字节换转成合适的文件大小格式
        String fileSizeString = "";
        // Each step divides by 1024, and the first quotient below 1 picks the previous unit: 1536
        // gives kb 1.5 and mb below 1, so the result is 1.50K.
        double kb = fileS / 1024;//转成KB
        if (kb < 1) {
            // Below 1024 the raw double is concatenated, so 500 becomes 500.0Byte.
            fileSizeString = fileS + "Byte";
        } else {
            double mb = kb / 1024;//转成MB
            if (mb < 1) {
                // Double.toString gives BigDecimal the shortest decimal form before it rounds half
                // up to two places.
                fileSizeString = new BigDecimal(Double.toString(kb))
                        .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
            } else {
                double gb = mb / 1024;
                if (gb < 1) {
                    fileSizeString = new BigDecimal(Double.toString(mb))
                            .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
                } else {
                    double tb = gb / 1024;
                    if (tb < 1) {
                        fileSizeString = new BigDecimal(Double.toString(gb))
                                .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
                    } else {
                        fileSizeString = new BigDecimal(tb)
                                .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "T";
                    }
                }

            }
        }

        return fileSizeString;
    }
}
