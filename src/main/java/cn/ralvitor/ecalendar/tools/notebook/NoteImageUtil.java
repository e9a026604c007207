/*
 * Resolves note image references to files under a local image directory, and works out how tall an
 * image will be when stretched to the screen width. getImageHeight cleans the source string and
 * calls resolveImagePath. It then reads only the bitmap bounds, and falls back to the loading
 * placeholder's height when nothing resolves.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.ui.base.views.richedit.SpannedHtmlWriter;

import im.ecloud.ecalendar.pro.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 图片处理类
 *
 */
public final class NoteImageUtil {

    /**
     * getInstance creates this on its first call and reuses it afterwards.
     */
    private static NoteImageUtil instance = null;

    /**
     * 获取实例
     */
    public static NoteImageUtil getInstance() {
        if (null == instance) {
            instance = new NoteImageUtil();
        }
        return instance;
    }

    /**
     * 解析图片路径
     *
     * @return [0][1]分别为解析后的路径和传入路径 [2]为仅文件名
     */
    public static String[] resolveImagePath(String path, String saveDir) {
        String resolvePath = "";
        String image = path;
        // For 'img/a%20b.jpg?x=1' the query is cut off, the name decodes to 'a b.jpg', and the
        // lookup uses saveDir + 'a b.jpg'.
        if (image.contains("?")) {
            // 去掉url中"？"及其后的部分
            image = image.substring(0, image.indexOf("?"));
        }
        File file = null;
        try {
            try {
                image = URLDecoder.decode(image, "utf-8");
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            image = image.substring(image.lastIndexOf("/") + 1);
            // The directory and the name are joined by plain concatenation, so the directory must
            // end with a separator.
            file = new File((saveDir == null ? AppConfig.iconDir : saveDir) + image);
            if (file.exists()) {
                resolvePath = file.getAbsolutePath();
            } else {
                // A path starting with 'http:' gives an empty result. Any other missing file is
                // returned unchanged, including one whose path starts with 'https:'.
                if (!path.startsWith("http:")) {
                    resolvePath = path;
                } else {
                    resolvePath = "";
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return new String[]{resolvePath, path, file.getName()};
    }

    /**
     * 调整图片高度
     *
     * @return 调整后图片的高度
     */
    public static int getImageHeight(Context context, String source) {

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // 加载图片
        Drawable drawable;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        // SpannedHtmlWriter.activity must already be set before this line runs.
        drawable = SpannedHtmlWriter.activity.getResources().getDrawable(R.drawable.note_pic_loading);

        NoteImageUtil imageUtil = NoteImageUtil.getInstance();
        source = source.replace("file://", "");
        // These patterns drop size suffixes; for example, 'pic.jpg!w200.jpg' becomes 'pic.jpg'.
        source = source.replaceAll("\\.w.*?\\.jpg", "");
        source = source.replaceAll("!w.*?\\.jpg", "");
        String[] resolvePathResult = resolveImagePath(source, AppConfig.iconDir);

        int height;

        if (resolvePathResult[0].equals("")) {
            height = drawable.getIntrinsicHeight();
        } else {
            String resolvePath = resolvePathResult[0];
            BitmapFactory.decodeFile(resolvePath, options);
            int originWidth = options.outWidth;
            int originHeight = options.outHeight;
            // The height scales by screen width over image width: a 400 by 300 image on a
            // 1080-pixel-wide screen gives a scale of 2.7 and a height of 810.
            float scale = ((float) metrics.widthPixels) / originWidth;
            int adjustWidth = metrics.widthPixels;
            int adjustHeight = (int) (originHeight * scale);
            height = adjustHeight;
        }

        return height;
    }
}
