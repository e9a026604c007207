/*
 * Draws an image unchanged, clipped to a circle, or inside a rounded rectangle. The setImage*
 * overrides keep the image as sourceBitmap, and updateShader, run after image and size changes,
 * wraps it in a scaled BitmapShader on paint. onDraw then fills a circle or rounded rectangle with
 * that shader, or leaves drawing to ImageView in NORMAL mode.
 */
package cn.ralvitor.eloader.image;

import android.content.Context;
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
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ETImageView extends ImageView {
    /**
     * Display mode as an ImageOptions constant (NORMAL, CIRCLE or ROUND), separate from
     * ImageView's own ScaleType.
     */
    private int scaleType = ImageOptions.NORMAL;
    private RectF rect = new RectF();
    private Matrix matrix = new Matrix();
    private Paint paint = new Paint();
    private Paint borderPaint = new Paint();
    /**
     * Last id given to setImageResource: 0 after a drawable, bitmap or URI is set, -1 shows the
     * blank drawable over a gray fill, and -2 is stored without changing the image.
     */
    private int imageResId = 0;
    /**
     * Circle radius in pixels, computed by updateShader for CIRCLE mode.
     */
    private float radius;

    /**
     * bitmap width
     */
    private int bitmapWidth;

    /**
     * bitmap height
     */
    private int bitmapHeight;
    private BitmapShader shader;

    /**
     * the source bitmap
     */
    private Bitmap sourceBitmap;
    private boolean initialized = false;
    private int borderColor = Color.WHITE;
    /**
     * Stroke width of the circle border; 0 skips drawing the border.
     */
    private int borderWidth = 0;

    /**
     * Corner radius in pixels used by ROUND mode.
     */
    private int cornerRadius = 16;

    public ETImageView(Context context) {
        super(context);
        initView();
    }

    public ETImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ETImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Forces a software layer only on API levels 11 through 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Field initializers run only after ImageView's constructor, which may already call the
        // overridden setters; updateShader stays a no-op until this flag is set.
        initialized = true;
        rect = new RectF();
        matrix = new Matrix();
        paint = new Paint();
        borderPaint = new Paint();
    }

    // 设置图片的显示模式（原图，圆形，圆角图片）
    public final void setScaleMode(int mode) {
        this.scaleType = mode;
        // Both shaped modes switch to CENTER_CROP; the shader is rebuilt only on the next image or
        // size change, so set the mode before loading an image.
        if (this.scaleType == ImageOptions.CIRCLE) {
            setScaleType(ScaleType.CENTER_CROP);
        } else if (this.scaleType == ImageOptions.ROUND) {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    public final void setBorder(int borderColor, int borderWidth) {
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
    }

    public final void setCornerRadius(int radius) {
        cornerRadius = radius;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        try {
            // Repeating the current id does nothing, so sourceBitmap is not rebuilt.
            if (imageResId != resId) {
                imageResId = resId;

                if (imageResId != -2) {
                    sourceBitmap = null;

                    if (imageResId != -1) {
                        super.setImageResource(resId);
                        sourceBitmap = toBitmap(getDrawable());
                    } else {
                        // Shows the app's drawable named blank, found by name, and leaves
                        // sourceBitmap null so updateShader does nothing.
                        super.setImageResource(ResourceIds.getResourceId(getContext(), "drawable", "blank"));
                    }

                    updateShader();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Resets the id so a later setImageResource with the previous id is not skipped as a
        // repeat.
        imageResId = 0;
        super.setImageDrawable(drawable);
        sourceBitmap = toBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        imageResId = 0;
        sourceBitmap = bitmap;

        // For a null or recycled bitmap only sourceBitmap changes; the shown drawable and shader
        // stay as they were.
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            super.setImageBitmap(bitmap);
            updateShader();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        imageResId = 0;
        super.setImageURI(uri);
        sourceBitmap = toBitmap(getDrawable());
        updateShader();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // A recycled bitmap cannot be drawn, so this frame is skipped.
            if (imageResId == 0 && sourceBitmap != null && sourceBitmap.isRecycled()) {
                return;
            }
            if (imageResId == -1) {
                canvas.drawColor(Color.rgb(238, 238, 238));
            }
            if (scaleType == ImageOptions.CIRCLE && imageResId != -1) {
                int midX = getWidth() / 2;
                int midY = getHeight() / 2;
                // Circle centered in the view with the radius from updateShader; the border is
                // stroked over the same circle.
                canvas.drawCircle(midX, midY, radius, paint);

                if (borderWidth != 0) {
                    canvas.drawCircle(midX, midY, radius, borderPaint);
                }
            } else if (scaleType == ImageOptions.ROUND && imageResId != -1) {
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            } else {
                super.onDraw(canvas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A BitmapDrawable gives back its own bitmap. A ColorDrawable, or one without an intrinsic size,
     * becomes a 1x1 bitmap. Any other drawable is drawn at its intrinsic size. Returns null for a
     * null drawable or when memory runs out.
     */
    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable != null) {
            try {
                Bitmap bitmap = null;

                if (drawable instanceof BitmapDrawable) {
                    return ((BitmapDrawable) drawable).getBitmap();
                }
                if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                    bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                } else {
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                            Bitmap.Config.ARGB_8888);
                }

                Canvas canvas = new Canvas(bitmap);
                // Bounds cover the whole bitmap; a 1x1 bitmap still fills the shape because the
                // CLAMP shader repeats its edge pixel.
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);

                return bitmap;
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        return null;
    }

    // Control the bitmap display
    private void updateShader() {
        if (scaleType == ImageOptions.NORMAL) {
            return;
        }
        if (!initialized) {
            return;
        }
        if (sourceBitmap == null) {
            return;
        }

        try {
            bitmapWidth = sourceBitmap.getWidth();
            bitmapHeight = sourceBitmap.getHeight();
            shader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            final int width = getWidth();
            final int height = getHeight();
            paint.setAntiAlias(true);
            paint.setShader(shader);

            if (scaleType == ImageOptions.CIRCLE) {
                borderPaint.setStyle(Paint.Style.STROKE);
                borderPaint.setAntiAlias(true);
                borderPaint.setColor(borderColor);
                borderPaint.setStrokeWidth(borderWidth);
                // Integer halves of the size less the border, and the smaller wins: a 200x150 view
                // with a 10px border gives min(95, 70) = 70.
                radius = Math.min((width - borderWidth) / 2, (height - borderWidth) / 2);
            } else if (scaleType == ImageOptions.ROUND) {
                rect.set(0, 0, width, height);
            }

            matrix.set(null);
            float scale;

            // Takes the larger scale factor so the bitmap covers the view: a 400x200 bitmap in a
            // 100x100 view gives 40000 > 20000, so scale = 100/200 = 0.5 and it draws at 200x100,
            // starting at the top-left since no translation is set.
            if (bitmapWidth * height > width * bitmapHeight) {
                scale = (float) height / (float) bitmapHeight;
            } else {
                scale = (float) width / (float) bitmapWidth;
            }

            matrix.setScale(scale, scale);
            shader.setLocalMatrix(matrix);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even after a caught exception, so the view is still redrawn.
        invalidate();
    }
}
