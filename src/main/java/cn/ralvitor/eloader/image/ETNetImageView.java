package cn.ralvitor.eloader.image;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.reflect.Field;

/**
 * Handles fetching an image from a URL as well as the life-cycle of the
 * associated request.
 */
public abstract class ETNetImageView extends ETImageView {
    /**
     * The URL of the network image to load
     */
    private String imageUrl = null;

    /**
     * Resource ID of the image to be used as a placeholder until the network image is loaded.
     */
    int placeholderResId;

    /**
     * Resource ID of the image to be used if the network response fails.
     */
    int errorResId;

    /**
     * Local copy of the ImageLoader.
     */
    private ImageLoader imageLoader;

    /**
     * Current ImageRequest for this view. Needed so we can cancel the request once it falls out of scope.
     */
    private ImageRequest currentRequest;

    private ImageTag currentTag;

    boolean fadeIn = false;

    public ETNetImageView(Context context) {
        super(context);
    }

    public ETNetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ETNetImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the URL of the image that should be loaded into this view. The default image is shown
     * until the network image is loaded.
     *
     * @param imageUrl     The URL of the image to be loaded.
     *
     * @param defaultImage
     *            Default image resources.
     *
     */
    public final void loadImage(final String imageUrl, final int defaultImage) throws Exception {
        currentTag = null;
        placeholderResId = defaultImage;
        this.imageUrl = imageUrl == null ? "" : imageUrl;
        imageLoader = getImageLoader();

        if (imageLoader == null) {
            throw new Exception("Please overwrite the NetImageView and set the mImageLoader value");
        }

        int width = getTargetWidth();
        // Counts as wrap_content only when both width and height are WRAP_CONTENT.
        boolean wrapContent = getLayoutParams() != null && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT
                && getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT;

        // With no usable width and no wrap_content, only the placeholder is shown and no request
        // is made; the URL is still stored.
        if (width == 0 && !wrapContent) {
            super.setImageResource(placeholderResId);
        } else if (TextUtils.isEmpty(this.imageUrl)) {
            // if the URL to be loaded in this view is empty, cancel any old requests and show the
            // default image.
            if (currentRequest != null) {
                currentRequest.cancelRequest();
                currentRequest = null;
            }

            super.setImageResource(defaultImage);
        } else {
            // A request needs a positive width, so the screen width is the fallback.
            if (width == 0) {
                width = getResources().getDisplayMetrics().widthPixels;
            }

            forceReload = reloadPending;
            // if there was an old request in this view, check if it needs to be canceled.
            if (currentRequest != null && currentRequest.getRequestUrl() != null) {
                // The same URL already requested is not fetched again unless a reload is forced.
                if (currentRequest.getRequestUrl().equals(this.imageUrl) && !forceReload) {
                    return;
                } else {
                    currentRequest.cancelRequest();
                    // Shows the placeholder so the old image is not left in view while the new one
                    // loads.
                    super.setImageResource(this.placeholderResId); // reset bitmap
                }
            }
            currentRequest = imageLoader.get(this.imageUrl, new NetImageCallback(this), width);
            reloadPending = false;
        }
    }

    @Override
    public void setImageResource(int resId) {
        // An explicit resource cancels the pending request and clears the URL, so a late response
        // cannot replace it.
        if (currentRequest != null) {
            currentRequest.cancelRequest();
            currentRequest = null;
        }

        imageUrl = "";
        placeholderResId = resId;
        super.setImageResource(resId);
    }

    /**
     * Shows a resource image without cancelling the current request or clearing the URL.
     */
    void setBaseImageResource(int resId) {
        // Used by the callback, so a placeholder or error image does not cancel the request.
        super.setImageResource(resId);
    }

    private boolean reloadPending = false;

    private boolean forceReload = false;

    @Override
    protected void onDetachedFromWindow() {
        if (currentRequest != null) {
            currentRequest.cancelRequest();
            // Only clears sourceBitmap; a null bitmap leaves the displayed drawable unchanged.
            setImageBitmap(null);
            currentRequest = null;
        }

        super.onDetachedFromWindow();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    /**
     * @return the width to request the image with, falling back to the screen width
     */
    public final int getTargetWidth() {
        // Width order: measured width, then layout width, then mMaxWidth, then screen width.
        int width = getWidth();

        if (width <= 0) {
            ViewGroup.LayoutParams p = getLayoutParams();

            if (p != null && p.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                width = getWidth();
            }

            if (width <= 0 && p != null) {
                width = p.width;
            }

            if (width <= 0) {
                width = readIntField(this, "mMaxWidth");
            }
            if (width <= 0) {
                width = getResources().getDisplayMetrics().widthPixels;
            }
        }

        return width;
    }

    /**
     * Reads a private ImageView field by reflection. A missing field, 0, or Integer.MAX_VALUE
     * gives 0.
     */
    private static int readIntField(Object object, String fieldName) {
        try {
            Field f = ImageView.class.getDeclaredField(fieldName);
            f.setAccessible(true);
            int value = (Integer) f.get(object);

            if (value > 0 && value < Integer.MAX_VALUE) {
                return value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Must not return null, or loadImage throws.
     */
    protected abstract ImageLoader getImageLoader();
}
