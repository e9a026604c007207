/*
 * Draws a horizontal gradient through seven colours, full screen width and 100 pixels tall, with a
 * thumb bitmap at the last touch x, and turns that x into a colour. onTouchEvent maps x to a
 * fraction of the width. pickColor blends the two neighbouring gradient stops for that fraction
 * into currentColor, and invalidate redraws the thumb. The listener is told the colour only when
 * the finger lifts.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import im.ecloud.ecalendar.pro.R;

public class ColorPickView extends View {
	private Shader gradientShader = null;
	/**
	 * Evenly spaced stops: with seven entries, each of the six segments covers a sixth of the
	 * width. pickColor blends from this same array.
	 */
	private int[] gradientColors = { 0xFF000000, 0xFFFF00FF, 0xFF0000FF,
			0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000 };
	private Paint paint;
	private DisplayMetrics metrics;
	private Bitmap thumbBitmap;
	/**
	 * Raw, unclamped x of the last touch; onDraw uses it as the thumb's left edge.
	 */
	private float touchX = 0;
	private int halfWidth;
	private ColorChangeListener listener;
	private int currentColor;

	public ColorPickView(Context context) {
		super(context);
		metrics = context.getResources().getDisplayMetrics();
		gradientShader = new LinearGradient(0, 0, metrics.widthPixels, 100,
				gradientColors, null, Shader.TileMode.CLAMP);
		paint = new Paint();
		halfWidth = metrics.widthPixels / 2;
		// The view sizes itself to the full screen width by 100 pixels, the same area the
		// rectangle and gradient use.
		setLayoutParams(new LinearLayout.LayoutParams(metrics.widthPixels, 100));
		thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.paint_picker);
	}

	public ColorPickView(Context context, AttributeSet attrs) {
		super(context, attrs);
		metrics = context.getResources().getDisplayMetrics();
		gradientShader = new LinearGradient(0, 0, metrics.widthPixels, 100,
				gradientColors, null, Shader.TileMode.CLAMP);
		paint = new Paint();
		halfWidth = metrics.widthPixels / 2;
		setLayoutParams(new LinearLayout.LayoutParams(metrics.widthPixels, 100));
		thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.paint_picker);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setShader(gradientShader);
		canvas.drawRect(0, 0, metrics.widthPixels, 100, paint);
		canvas.drawBitmap(thumbBitmap, touchX, 0, new Paint());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float eventX = event.getX() - halfWidth;
		touchX = event.getX();
		// Adding halfWidth back cancels eventX's offset, so this is x clamped to [0, 2*halfWidth]
		// and then divided. For example, width 1080 and x 270 give 0.25, and x -40 gives 0.
		float position = Math.max(0, Math.min(halfWidth * 2, eventX + halfWidth))/(halfWidth*2);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pickColor(gradientColors, position, false);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			pickColor(gradientColors, position, false);
			invalidate();
			break;
		// Only the lift reports the colour, so setListener must be called before a touch ends.
		case MotionEvent.ACTION_UP:
			pickColor(gradientColors, position, true);
			invalidate();
			break;
		default:
		}
		return true;
	}

	private int pickColor(int[] value, float position, boolean change) {
		// At either end the end colour is taken directly, without blending.
		if (position <= 0) {
			currentColor = value[0];
			if (change) {
				listener.onColorChanged(currentColor);
			}
			return currentColor;
		}
		if (position >= 1) {
			currentColor = value[value.length - 1];
			if (change) {
				listener.onColorChanged(currentColor);
			}
			return currentColor;
		}
		// Example: position 0.25 gives p 1.5, so i is 1 and the fraction is 0.5. Blending
		// 0xFFFF00FF with 0xFF0000FF gives red 255 + round(-127.5) = 128, so the result is
		// 0xFF8000FF.
		float p = position * (value.length - 1);
		int i = (int) p;
		p -= i;
		int c0 = value[i];
		// position is strictly between 0 and 1 here, so i is at most length - 2 and i + 1 stays in
		// range.
		int c1 = value[i + 1];
		currentColor = Color.argb(
				interpolate(Color.alpha(c0), Color.alpha(c1), p),
				interpolate(Color.red(c0), Color.red(c1), p),
				interpolate(Color.green(c0), Color.green(c1), p),
				interpolate(Color.blue(c0), Color.blue(c1), p));
		if(change){
			listener.onColorChanged(currentColor);
		}
		return currentColor;
	}

	private static int interpolate(int c0, int c1, float p) {
		// Math.round rounds halves up, so -127.5 becomes -127.
		return c0 + Math.round((c1 - c0) * p);
	}
	public final void setListener(ColorChangeListener l) {
		this.listener = l;
	}
}
