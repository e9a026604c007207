/*
 * Shows a remark's picture in a 170dp box sized to the image's aspect ratio, with a gray border
 * drawn over it. setRemark sizes the view and picks a source: the local file, else the full image
 * URL resolved against the disk cache when smallImgUrl is empty, else smallImgUrl unchanged.
 * loadImage keeps one ImageRequest at a time through the shared RequestManager's loader and
 * cancels an earlier request for a different URL, and onImageLoaded shows the result. Resolving a
 * remote URL writes the sized URL back into the remark's smallImgUrl, so later calls load it
 * directly.
 */
package cn.ralvitor.ecalendar.manager;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.bean.gson.RemarkFullBean;
import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.imageloader.RequestManager;
import cn.ralvitor.eloader.image.ETImageView;
import cn.ralvitor.eloader.image.ImageLoader;
import cn.ralvitor.eloader.image.ImageRequest;

import im.ecloud.ecalendar.pro.R;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Image view that loads a remark's picture, preferring cached files, and
 * draws a border around it.
 */
public class CustomETNetImageView extends ETImageView {
    /**
     * Set by setRemark; resolveCachedPath writes the sized URL into its smallImgUrl.
     */
    private RemarkFullBean remark = null;

    private String imageUrl = null;

    private ImageLoader imageLoader;
    private ImageRequest loadRequest;
    private RequestManager loaderFactory;
    private BitmapCallback loadListener;
    private Paint borderPaint2;
    /**
     * defaultRes is the placeholder shown while loading, on failure and when there is no width;
     * loadImage resets it to img_default and setImageResource replaces it.
     */
    int defaultRes, maxSize;
    boolean fadeIn = false;
    /**
     * reloadPending is copied into forceReload when a load starts; while forceReload is set, a
     * request for the same URL is reissued instead of being kept.
     */
    private boolean reloadPending = false;
    private boolean forceReload = false;

    public CustomETNetImageView(Context context) {
        super(context);
    }

    public CustomETNetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomETNetImageView(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets an image resource without cancelling the current request. */
    void setSuperImageResource(int resId) {
        super.setImageResource(resId);
    }

    /**
     * The border paint is created here, so no border is drawn before the first load. The exception
     * for a missing loader is caught by every caller in this class.
     */
    private void loadImage(String url) throws Exception {
        borderPaint2 = new Paint();
        borderPaint2.setColor(getResources().getColor(R.color.gray_new4));
        borderPaint2.setStyle(Paint.Style.STROKE);

        loadListener = null;
        defaultRes = R.drawable.img_default;

        imageUrl = url == null ? "" : url;
        if (loaderFactory == null)
            loaderFactory = RequestManager.getInstance(getContext());
        imageLoader = loaderFactory.getImageLoader();
        if (imageLoader == null)
            throw new Exception(
                    "Please overwrite the NetImageView and set the mImageLoader value");

        // A zero width without wrap_content in both directions shows only the placeholder; a zero
        // width with wrap_content falls back to the screen width below.
        int width = initView();
        boolean wrapWH = getLayoutParams() != null
                && getLayoutParams().height == android.view.ViewGroup.LayoutParams.WRAP_CONTENT
                && getLayoutParams().width == android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        if (width == 0 && !wrapWH)
            super.setImageResource(defaultRes);
        else if (!TextUtils.isEmpty(imageUrl)) {
            if (width == 0)
                width = getResources().getDisplayMetrics().widthPixels;
            forceReload = reloadPending;

            // A live request for the same URL is kept unless a reload was forced; otherwise it is
            // cancelled and the placeholder is shown until the new request finishes.
            if (loadRequest != null && loadRequest.getRequestUrl() != null) {
                if (loadRequest.getRequestUrl().equals(imageUrl) && !forceReload)
                    return;

                loadRequest.cancelRequest();
                super.setImageResource(defaultRes);
            }
            loadRequest = imageLoader
                    .get(imageUrl, new ViewImageListener(this), width);
            reloadPending = false;
        } else {
            // An empty URL cancels any running request and leaves only the placeholder.
            if (loadRequest != null) {
                loadRequest.cancelRequest();
                loadRequest = null;
            }
            super.setImageResource(defaultRes);

            if (loadListener != null) {
            }
        }
    }

    /**
     * Setting a resource directly cancels the running request and clears imageUrl, so a later load
     * of the earlier URL is started again rather than treated as a duplicate; the resource stays
     * the placeholder until the next loadImage resets it.
     */
    @Override
    public void setImageResource(int resId) {
        if (loadRequest != null) {
            loadRequest.cancelRequest();
            loadRequest = null;
        }
        imageUrl = "";
        defaultRes = resId;
        super.setImageResource(resId);
    }

    /**
     * When a request is still running, detaching cancels it and clears the shown bitmap.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (loadRequest != null) {
            loadRequest.cancelRequest();
            setImageBitmap(null);
            loadRequest = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    /**
     * Finds a request width in order: the measured width, a positive layout width, ImageView's
     * mMaxWidth read by reflection, then the screen width. An unmeasured view whose params give
     * 200 returns 200; with match_parent (-1) and no max width set it returns the screen width.
     */
    private int initView() {
        int width = getWidth();
        android.view.ViewGroup.LayoutParams params;
        if (width <= 0) {
            params = getLayoutParams();
            if (params != null && params.width != android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
                width = getWidth();
            if (width <= 0 && params != null)
                width = params.width;
            if (width <= 0)
                width = readIntField(this, "mMaxWidth");
            if (width <= 0)
                width = getResources().getDisplayMetrics().widthPixels;
        }
        return width;
    }

    /**
     * Returns 0 on any reflection failure or when the value lies outside 1 to Integer.MAX_VALUE
     * minus 1, so ImageView's unset max width of Integer.MAX_VALUE counts as absent.
     */
    private static int readIntField(Object object, String name) {
        int result = 0;
        try {
            Field field = ImageView.class.getDeclaredField(name);
            field.setAccessible(true);
            Integer value = (Integer) field.get(object);
            if (value > 0 && value < Integer.MAX_VALUE)
                result = value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * remark, its content and the view's layout params must all be non-null.
     */
    public final void setRemark(RemarkFullBean remark) {
        this.remark = remark;
        int img_width = remark.content.img_width;
        int img_height = remark.content.img_height;
        android.view.ViewGroup.LayoutParams params = getLayoutParams();
        if (remark.content.img_width != 0
                && remark.content.img_height != 0) {
            int layoutWidth = CalendarUtils.dipToPx(getContext(), 170f);
            int layoutHeight = CalendarUtils.dipToPx(getContext(), 170f);
            // The longer side gets 170dp and the other side is scaled with integer division; if
            // 170dp is 340px, a 400x800 image gives height 340 and width 340*400/800 = 170px.
            if (img_height > img_width) {
                layoutWidth = layoutHeight * img_width / img_height;
            } else {
                layoutHeight = layoutWidth * img_height / img_width;
            }

            params.height = layoutHeight;
            params.width = layoutWidth;
        } else {
            params.width = CalendarUtils.dipToPx(getContext(), 170f);
            params.height = CalendarUtils.dipToPx(getContext(), 127f);
        }
        setLayoutParams(params);
        // A local image takes precedence over both remote URLs.
        if (!TextUtils.isEmpty(remark.content.localImg)){
            setImageUrl(remark.content.localImg);
        }else if (TextUtils.isEmpty(remark.smallImgUrl)) {
            setImageUrl(remark.content.image);
        } else {
            try {
                loadImage(remark.smallImgUrl);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Only a non-empty URL is resolved and set as the tag; an empty one goes straight to
     * loadImage, which shows the placeholder.
     */
    private void setImageUrl(String imgUrl) {
        try {
            if (!TextUtils.isEmpty(imgUrl)) {
                imgUrl = resolveCachedPath(imgUrl, initView());
                setTag(imgUrl);
            }
            loadImage(imgUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (borderPaint2 != null)
            canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint2);
    }

    /**
     * For http or ftp URLs on the two static image host patterns, a width suffix from getSizeParam
     * is appended. The disk cache is then checked under the md5 of the sized URL, then under the
     * md5 of the plain URL; that older file is returned while a background task copies it to the
     * new name. If neither file exists the sized URL is returned; local paths pass through
     * unchanged, and any exception yields an empty string.
     */
    private String resolveCachedPath(String imgUrl, int width) {
        try {
            if (TextUtils.isEmpty(imgUrl)){
                imgUrl = "";
            } else if (imgUrl.startsWith("http") || imgUrl.startsWith("ftp")) {
                String bUrl = null;
                if (imgUrl.startsWith("http://static.suishenyun.net")) {
                    bUrl = imgUrl + (".w" + CalendarUtils.getSizeParam(width))  + ".jpg";
                } else if (imgUrl.contains(".static.suishenyun.net")) {
                    // Strips an existing width suffix first so that it is not appended twice:
                    // "a.jpg!w320.jpg" becomes "a.jpg", then "a.jpg!w" plus the size plus ".jpg".
                    bUrl = imgUrl.replaceAll("!w[0-9]*\\.jpg", "");
                    bUrl = bUrl  + ("!w" + CalendarUtils.getSizeParam(width))  + ".jpg";
                } else
                    bUrl = imgUrl;
                // Lets setRemark's later calls load the sized URL directly through its smallImgUrl
                // branch.
                if (remark != null)
                    remark.smallImgUrl = bUrl;

                String bname = CalendarUtils.md5(bUrl.getBytes());
                File source = new File(AppConfig.tempDir + bname);
                if (source.exists())
                    imgUrl = source.getAbsolutePath();
                else {
                    // if img downloaded, check with old style md5(imgUrl)
                    String oldStyle = CalendarUtils.md5(imgUrl.getBytes());
                    File oldSource = new File(AppConfig.tempDir + oldStyle);
                    MLog.d("try read Path:" + oldSource.getAbsolutePath());
                    if (oldSource.exists()) {
                        MLog.d("\u8BFB\u53D6 \u624B\u52A8\u4FDD\u5B58\u7684cache\u6210\u529F\uFF0C\u5F00\u59CBcopy");
                        String oldStylePath = oldSource.getAbsolutePath();
                        String newStylePath = source.getAbsolutePath();
                        TaskUtil.executeTask(new CopyOldCachePicTask(oldStylePath,
                                newStylePath), new Void[0]);
                        imgUrl = oldSource.getAbsolutePath();
                    } else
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
     * Shows the bitmap of a finished request, fading it in when enabled,
     * or the default image when the request has no bitmap.
     */
    void onImageLoaded(ImageRequest request, boolean isImmediate) {
        if (request.getBitmap() != null) {
            setImageBitmap(request.getBitmap());
            // Only results that arrive asynchronously fade in; immediate cache hits appear without
            // animation.
            if (!isImmediate && fadeIn) {
                // API 14 and above animate the view's alpha property; older versions run a view
                // animation.
                if (Build.VERSION.SDK_INT >= 14) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(this, View.ALPHA, 0.4f, 1.0f);
                    animator.setDuration(250L);
                    animator.start();
                } else {
                    AlphaAnimation animation = new AlphaAnimation(0.4f, 1.0f);
                    animation.setDuration(250L);
                    startAnimation(animation);
                }
            }
        } else {
            // A request that finished without a bitmap shows the placeholder.
            super.setImageResource(defaultRes);
        }
    }
}
