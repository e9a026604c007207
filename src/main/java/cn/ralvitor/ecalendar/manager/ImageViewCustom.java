/*
 * An ImageView that can paint its picture clipped to a circle, optionally ringed by a border, or
 * to a rounded rectangle, or else fall back to normal ImageView drawing. Every setImage override
 * keeps a Bitmap of the content in mBitmap. updateShader builds a BitmapShader from that bitmap
 * and scales it centre-crop into the area inside the border, and onDraw fills the circle or
 * rounded rectangle with that shader. The shape comes from the first entry of
 * StyleableIds.attrGroupL or from setCircleShape. updateShader also runs on each size change,
 * because its geometry depends on the view's width and height.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import im.ecloud.ecalendar.pro.StyleableIds;

import java.lang.reflect.Field;

public class ImageViewCustom extends ImageView {
    private static final ImageView.ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    private final String TAG = "ImageViewCustom";
    private Context mContext;
    private Bitmap mBitmap;
    private BitmapShader mBitmapShader;
    private final RectF mDrawRect;
    private final RectF mViewRect;
    private final Matrix mShaderMatrix;
    private final Paint mBitmapPaint;
    private final Paint mBorderPaint;
    private int mBorderColor;
    private int mBorderWidth;
    private float mCircleRadius;//圆形布局时ImageView内圆的半径
    private float mBorderRadius;//圆形布局时ImageView外圆的半径
    private int mCornerRadius;//圆角
    private int mResId;

    private int mBitmapHeight, mBitmapWidth;
    /**
     * Width found by getImageWidth; 0 means not yet known, and once it is positive it is returned
     * without rechecking.
     */
    private int mCachedWidth = 0;

    /**
     * mInitialized stays false until init() runs at the end of a constructor; earlier updateShader
     * calls only set mPendingUpdate, and init() replays one of them.
     */
    private boolean mInitialized;
    private boolean mPendingUpdate;

    /**
     * When true, setImageBitmap fades a new bitmap in over 240 ms; only the two-argument
     * constructor sets it.
     */
    private boolean mFadeIn = false;

    /**
     * Values read from the shape attribute: 0 draws as a plain ImageView, 1 as a circle and 2 as a
     * rounded rectangle.
     */
    private final int SHAPE_NONE = 0;
    private final int SHAPE_CIRCLE = 1;
    private final int SHAPE_ROUND_RECT = 2;

    private int mShape = SHAPE_NONE;

    public ImageViewCustom(Context context) {
        this(context, false);
    }

    public ImageViewCustom(Context context, boolean fadeIn) {
        super(context);
        mDrawRect = new RectF();
        mViewRect = new RectF();
        mShaderMatrix = new Matrix();
        mBitmapPaint = new Paint();
        mBorderPaint = new Paint();
        mBorderColor = Color.WHITE;
        mBorderWidth = 0;
        mCornerRadius = 16;//默认圆角为16
        mResId = 0;
        this.mContext = context;
        mFadeIn = fadeIn;
        init();
    }

    public ImageViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDrawRect = new RectF();
        mViewRect = new RectF();
        mShaderMatrix = new Matrix();
        mBitmapPaint = new Paint();
        mBorderPaint = new Paint();
        mBorderColor = Color.WHITE;
        mBorderWidth = 0;
        mCornerRadius = 16;//默认圆角为16
        mResId = 0;

        this.mContext = context;

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.attrGroupL);
        // Without this attribute, mShape keeps SHAPE_NONE.
        if (a.hasValue(0)) {//shape
            mShape = a.getInteger(0, SHAPE_NONE);
        }
        a.recycle();

        init();
    }

    public ImageViewCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDrawRect = new RectF();
        mViewRect = new RectF();
        mShaderMatrix = new Matrix();
        mBitmapPaint = new Paint();
        mBorderPaint = new Paint();
        mBorderColor = Color.WHITE;
        mBorderWidth = 0;
        mCornerRadius = 16;//默认圆角为16
        mResId = 0;

        this.mContext = context;

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.attrGroupL);
        if (a.hasValue(0)) {//shape
            mShape = a.getInteger(0, SHAPE_NONE);
        }
        a.recycle();

        init();
    }

    private void init() {
        if (mShape == SHAPE_CIRCLE) {
            // A circle always gets CENTER_CROP scaling; other shapes keep the scale type the
            // layout set.
            super.setScaleType(DEFAULT_SCALE_TYPE);
        }
        this.mInitialized = true;
        if (this.mPendingUpdate) {
            updateShader();
            this.mPendingUpdate = false;
        }
    }

    @Deprecated
    public final void setCircleShape() {//以后请勿使用此方法，请直接在xml中设置shape属性
        mShape = SHAPE_CIRCLE;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The circle and rectangle geometry depend on the view size, so the shader is rebuilt
        // here.
        updateShader();
    }

    @Override
    public void setImageResource(int resid) {
        // A non-zero mResId makes onDraw skip its recycled-bitmap check for resource images.
        mResId = resid;
        super.setImageResource(resid);
        Drawable drawable = getDrawable();
        mBitmap = drawableToBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        mBitmap = drawableToBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Clearing mResId turns on the recycled-bitmap check in onDraw for this caller-supplied
        // bitmap.
        mResId = 0;
        mBitmap = bm;
        // A null or recycled bitmap neither rebuilds the shader nor fades in, so the previous
        // shader stays on the paint.
        if ((this.mBitmap != null && !this.mBitmap.isRecycled())) {
            updateShader();

            if (mFadeIn) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setDuration(240);
                this.startAnimation(alphaAnimation);
            }
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        mBitmap = drawableToBitmap(getDrawable());
        updateShader();
    }

    public final int getImageWidth() {
        // Tries in order: the laid-out width when the layout width is not WRAP_CONTENT, then the
        // layout width itself, then ImageView's private mMaxWidth read through reflection. For
        // example, a MATCH_PARENT view that is not yet laid out has getWidth 0 and layout width
        // -1, so the max width is used.
        if (mCachedWidth > 0) {
            return mCachedWidth;
        }

        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        if (layoutParams != null && layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
            mCachedWidth = getWidth();
        }

        if (mCachedWidth <= 0 && layoutParams != null) {
            mCachedWidth = layoutParams.width;
        }

        if (mCachedWidth <= 0) {
            mCachedWidth = getIntFieldValue(this, "mMaxWidth");
        }
        return mCachedWidth;
    }

    /**
     * Reads the field through ImageView.class, where mMaxWidth is looked up, rather than the
     * runtime subclass. Non-positive values, Integer.MAX_VALUE and any reflection failure all give
     * 0.
     */
    private static int getIntFieldValue(Object object, String fieldName) {
        try {
            Class clazz = ImageView.class;
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            int val = (Integer) field.get(object);
            if (val <= 0 || val >= Integer.MAX_VALUE) {
                return 0;
            }
            return val;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // Only bitmaps given through setImageBitmap are checked; when such a bitmap is
            // recycled, nothing is drawn at all.
            if (mResId == 0 && mBitmap != null) {
                if (mBitmap.isRecycled()) {
                    return;
                }
            }

            if (mShape == SHAPE_CIRCLE) {
                // The centre uses integer division of the view size, so a view 101 wide gives x
                // 50.
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, mCircleRadius, mBitmapPaint);
                // mBorderRadius is (size - borderWidth) / 2, so a stroke of width mBorderWidth
                // centred on it ends exactly at the view edge.
                if (mBorderWidth != 0)
                    canvas.drawCircle(getWidth() / 2, getHeight() / 2, mBorderRadius, mBorderPaint);
            } else if (mShape == SHAPE_ROUND_RECT) {
                // The rounded rectangle is inset by mBorderWidth, but no border stroke is drawn
                // for this shape.
                canvas.drawRoundRect(mDrawRect, mCornerRadius, mCornerRadius, mBitmapPaint);
            } else {
                super.onDraw(canvas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            // The drawable's own bitmap is used directly.
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            // Colours, and drawables without an intrinsic size, are rasterised into a 1x1 bitmap
            // that the shader matrix then scales up to fill the shape.
            if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private void updateShader() {
        // The plain shape uses ImageView's own drawing, so it needs no shader.
        if (mShape == SHAPE_NONE)
            return;

        if (!this.mInitialized) {
            this.mPendingUpdate = true;
            return;
        }

        if (mBitmap == null) {
            return;
        }

        // CLAMP repeats the edge pixels beyond the bitmap, which covers any sliver left by the
        // rounded translation below.
        mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        mBitmapPaint.setAntiAlias(true);
        mBitmapPaint.setShader(mBitmapShader);

        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(mBorderColor);
        mBorderPaint.setStrokeWidth(mBorderWidth);

        mBitmapHeight = mBitmap.getHeight();
        mBitmapWidth = mBitmap.getWidth();


        mViewRect.set(0, 0, getWidth(), getHeight());
        mBorderRadius = Math.min((mViewRect.height() - mBorderWidth) / 2, (mViewRect.width() - mBorderWidth) / 2);
        // The image area is the view inset by the border width on every side.
        mDrawRect.set(mBorderWidth, mBorderWidth, mViewRect.width() - mBorderWidth, mViewRect.height() - mBorderWidth);
        mCircleRadius = Math.min(mDrawRect.height() / 2, mDrawRect.width() / 2);

        float scale = 1.0f;
        float dx = 0;
        float dy = 0;
        mShaderMatrix.set(null);
        // Compares the aspect ratios of the bitmap and the image area by cross-multiplying. A
        // wider bitmap is scaled to the height and centred horizontally; otherwise it is scaled to
        // the width and centred vertically. Example: a 200x100 bitmap in a 100x100 area gives
        // scale 1 and dx -50, so 50 pixels are cut from each side.
        if (mBitmapWidth * mDrawRect.height() > mDrawRect.width() * mBitmapHeight) {
            scale = mDrawRect.height() / mBitmapHeight;
            dx = (mDrawRect.width() - mBitmapWidth * scale) * 0.5f;
        } else {
            scale = mDrawRect.width() / mBitmapWidth;
            dy = (mDrawRect.height() - mBitmapHeight * scale) * 0.5f;
        }

        mShaderMatrix.setScale(scale, scale);
        // The offsets are rounded to whole pixels and shifted by the border width, so the image
        // starts at the corner of the inner rectangle.
        mShaderMatrix.postTranslate((int) (dx + 0.5f) + mBorderWidth, (int) (dy + 0.5f) + mBorderWidth);

        mBitmapShader.setLocalMatrix(this.mShaderMatrix);

        // Redraws so the new shader takes effect.
        invalidate();
    }
}
