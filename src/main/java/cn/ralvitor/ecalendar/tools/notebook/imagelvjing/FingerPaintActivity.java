/*
 * A finger-drawing screen: onCreate builds a static stroke paint and wires the back, size, clear
 * and save buttons, the stroke width group and the colour picker. PaintView records the touch path
 * and shows it live over its white bitmap. On release it commits the path into the bitmap, using
 * the static paint for both the live path and the committed stroke. Saving compresses that bitmap
 * to a PNG in the app's files folder and finishes with its path; on failure the screen stays open
 * and shows the error.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;

import im.ecloud.ecalendar.pro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draw with a finger on a white page; the colour and stroke width pickers set the shared paint.
 * Saving writes a PNG and hands its path back as "filePath".
 */
public class FingerPaintActivity extends EFragmentActivity implements View.OnClickListener {
    /**
     * Static so that PaintView, a static nested class, can draw with it; each onCreate replaces
     * it.
     */
    static Paint paint;
    static View sizeSelectLayout;
    private PaintView paintView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The paint is built before setContentView, so the inflated PaintView never draws with a
        // null paint.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(10.0f);
        setContentView(R.layout.finger_paint_activity);
        paintView = (PaintView) findViewById(R.id.paint_view);
        sizeSelectLayout = findViewById(R.id.ll_size_select);
        ((RadioGroup) findViewById(R.id.rg_size)).setOnCheckedChangeListener(new StrokeWidthListener(this));
        ((ColorPickView) findViewById(R.id.color_pick_view)).setListener(new PaintColorListener(this));
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_size).setOnClickListener(this);
        findViewById(R.id.iv_clear).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points at this screen's view, so a newer
        // instance keeps its own panel.
        if (sizeSelectLayout == findViewById(R.id.ll_size_select)) {
            sizeSelectLayout = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_size:
                sizeSelectLayout.setVisibility(sizeSelectLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.iv_clear:
                paintView.clear();
                break;
            case R.id.tv_save:
                save();
                break;
        }
    }

    private void save() {
        // getExternalFilesDir returns null when shared storage is unavailable, and internal files
        // are used instead.
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getFilesDir();
        }
        File file = new File(dir, "paint_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            paintView.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
            // On failure no result is set and the screen stays open.
            return;
        }
        Intent data = new Intent();
        data.putExtra("filePath", file.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }

    /** The page: each stroke is drawn into a bitmap with the paint as it was when drawn. */
    public static final class PaintView extends View {
        private Bitmap bitmap;
        private Canvas canvas;
        private final Path path = new Path();

        public PaintView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Each real resize starts a new white bitmap, and earlier strokes are not copied over.
            if (w > 0 && h > 0) {
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
            }
        }

        Bitmap getBitmap() {
            if (bitmap == null) {
                // Before layout the view has no size, so a 1x1 white bitmap is made and save
                // always has something to write.
                onSizeChanged(Math.max(getWidth(), 1), Math.max(getHeight(), 1), 0, 0);
            }
            return bitmap;
        }

        void clear() {
            if (canvas != null) {
                canvas.drawColor(Color.WHITE);
            }
            path.reset();
            invalidate();
        }

        @Override
        protected void onDraw(Canvas c) {
            if (bitmap != null) {
                c.drawBitmap(bitmap, 0, 0, null);
            }
            // The unfinished stroke is drawn over the bitmap until the finger lifts.
            c.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new touch discards any uncommitted path.
                    path.reset();
                    path.moveTo(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    path.lineTo(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                    path.lineTo(x, y);
                    // On release the stroke is painted into the bitmap with the paint's current
                    // colour and width, then the live path is emptied.
                    if (canvas != null) {
                        canvas.drawPath(path, paint);
                    }
                    path.reset();
                    break;
                default:
                    // Other actions, such as a cancel, are not handled and leave the path as it
                    // is.
                    return false;
            }
            invalidate();
            return true;
        }
    }
}
