/*
 * Network image view that takes its loader from the shared RequestManager and rewrites URLs to a
 * disk-cached file when one exists. resolveImageUrl maps a URL to a width-sized variant on the two
 * static image host patterns and looks it up on disk under its md5. findCachedImage then tries the
 * next two entries of imageSizes and passes a hit to SavePicTask, with the requested size's file
 * as destination. loadImage2 hands the resolved path to the base class loader, while loadBitmap
 * reads only from the memory or disk cache.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.imageloader.RequestManager;
import cn.ralvitor.eloader.image.ETNetImageView;
import cn.ralvitor.eloader.image.ImageLoader;

import java.io.File;

/**
 * Network image view that prefers sized images already in the disk cache.
 */
public class ETNetworkImageView extends ETNetImageView {
    private RequestManager loaderFactory;

    public ETNetworkImageView(Context context) {
        super(context);
    }

    public ETNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ETNetworkImageView(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The RequestManager is fetched on first use and reused after that.
     */
    @Override
    protected final ImageLoader getImageLoader() {
        if (loaderFactory == null)
            loaderFactory = RequestManager.getInstance(getContext());
        return loaderFactory.getImageLoader();
    }

    /**
     * The URL is resolved with getTargetWidth() as its width; the width argument only goes to
     * loadImage, and GroupAdapter passes -1.
     */
    public final void loadImage2(String imgUrl, int width) {
        try {
            if (!TextUtils.isEmpty(imgUrl)) {
                imgUrl = resolveImageUrl(imgUrl, getTargetWidth());
                setTag(imgUrl);
            }
            super.loadImage(imgUrl, width);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Index -1 means the URL had no sized variant and gives an empty result. Otherwise the file
     * under the md5 of the unsized URL is returned if present; if not, indices index+1 and index+2
     * are tried within imageSizes. For example, index 2 with six sizes tries 3 and 4. An empty
     * result makes resolveImageUrl fall back to the sized URL.
     */
    private static String findCachedImage(String originUrl, String destPath, int index) {
        String imgUrl;
        if (index == -1) {
            imgUrl = "";
        } else {
            File source = new File(AppConfig.tempDir + CalendarUtils.md5(originUrl.getBytes()));
            if (!source.exists()) {
                // The loop stops at the first existing file; the SavePicTask for that file is only
                // started when this fallback is taken.
                for (int m = index + 1; m < CalendarUtils.imageSizes.length && m < (index + 3); m++) {
                    String bUrl = null;
                    if (originUrl.startsWith("http://static.suishenyun.net")) {
                        bUrl = originUrl + ".w"
                                + CalendarUtils.imageSizes[m] + ".jpg";
                    } else if (originUrl.contains(".static.suishenyun.net")) {
                        bUrl = originUrl.replaceAll(
                                "!w[0-9]*\\.jpg", "");
                        bUrl = bUrl + "!w"
                                + CalendarUtils.imageSizes[m] + ".jpg";
                    } else
                        bUrl = originUrl;
                    String bname = CalendarUtils.md5(bUrl.getBytes());
                    File iteration = new File(AppConfig.tempDir + bname);
                    if (iteration.exists()) {
                        MLog.d("read More clear img " + originUrl);
                        String src = AppConfig.tempDir + bname;
                        TaskUtil.executeTask(new SavePicTask(src,
                                destPath), new Void[0]);
                        imgUrl = AppConfig.tempDir + bname;
                        return imgUrl;
                    }
                }
                imgUrl = "";
            } else {
                imgUrl = source.getAbsolutePath();
            }
        }
        return imgUrl;
    }

    /**
     * Lookup order for the host patterns: the file for the sized URL, then findCachedImage, then
     * the sized URL itself. Other remote URLs return either their md5 file or the URL unchanged;
     * local paths pass through, and null or an exception yields an empty string.
     */
    public static String resolveImageUrl(String imgUrl, int width) {
        try {
            boolean needClear = false;
            int index = -1;
            if (TextUtils.isEmpty(imgUrl)) {
                imgUrl = "";
            } else if (imgUrl.startsWith("http") || imgUrl.startsWith("ftp")) {
                String bUrl = null;
                if (imgUrl.startsWith("http://static.suishenyun.net")) {
                    // The same size index goes to findCachedImage, which starts its search after
                    // it.
                    index = CalendarUtils.getSizeIndex(width);
                    bUrl = imgUrl + ".w"
                            + CalendarUtils.imageSizes[index] + ".jpg";

                    needClear = true;
                } else if (imgUrl.contains(".static.suishenyun.net")) {
                    bUrl = imgUrl.replaceAll("!w[0-9]*\\.jpg", "");
                    index = CalendarUtils.getSizeIndex(width);
                    bUrl = bUrl + "!w"
                            + CalendarUtils.imageSizes[index] + ".jpg";
                    needClear = true;
                } else
                    bUrl = imgUrl;

                String bname = CalendarUtils.md5(bUrl.getBytes());
                File source = new File(AppConfig.tempDir + bname);
                if (source.exists())
                    imgUrl = source.getAbsolutePath();
                else if (needClear) {
                    // destPath is the missing file of the requested size, so a hit found at
                    // another size is handed on to be saved there.
                    imgUrl = findCachedImage(imgUrl, AppConfig.tempDir + bname, index);
                    if (TextUtils.isEmpty(imgUrl))
                        imgUrl = bUrl;
                } else {
                    imgUrl = bUrl;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            imgUrl = "";
        }
        return imgUrl;
    }

    /**
     * The memory cache, keyed by URL and getTargetWidth(), is checked first. On a miss, the
     * disk-resolved path is decoded and put into the memory cache. Nothing is fetched from the
     * network; null means nothing could be decoded.
     */
    public final Bitmap loadBitmap(String imgUrl) {
        // The disk path is resolved for a width of 119, while the memory cache is read and written
        // under getTargetWidth().
        int width = 119;

        ImageLoader loader = getImageLoader();
        Bitmap b = loader.getCachedBitmap(imgUrl, getTargetWidth());
        if (b == null) {
            String path = resolveImageUrl(imgUrl, width);
            if (TextUtils.isEmpty(path)) {
                b = null;
            } else {
                try {
                    // When no cached file exists the path is the remote URL itself, which
                    // decodeFile cannot open, so b stays null and nothing is cached.
                    b = BitmapFactory.decodeFile(path);
                } catch (Exception e) {
                    MLog.d("没有cache");
                }
                if (b != null) {
                    getImageLoader().putCachedBitmap(imgUrl, getTargetWidth(), b);
                    MLog.d("从disk缓存读取cache成功");
                }
            }
        }
        return b;
    }
}
