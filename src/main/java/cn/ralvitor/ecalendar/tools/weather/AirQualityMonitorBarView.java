/*
 * Draws an air-quality ruler: the ruler bitmap stretched to the view width, a pointer bitmap
 * placed along it by value, and the level labels 50 to 500 beneath it. Pointer and labels both map
 * onto a fixed 0–500 range, so value is a raw reading on that range rather than a fraction. onDraw
 * recomputes the layout from the current size on each pass, and scaledBitmap caches the
 * width-fitted ruler between passes.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

/**
 * 空气质量检测控件
 */
public class AirQualityMonitorBarView extends ImageView {
	private Paint paint;
	private Context context;
	// 整个View的宽度
	private int viewWidth;
	// 整个View的高度
	private int viewHeight;
	// 标尺图片
	private Bitmap rulerBitmap;
	/**
	 * Width-fitted copy of the ruler; it starts as rulerBitmap itself, and onDraw never recycles
	 * that original.
	 */
	private Bitmap scaledBitmap;
	// 指针图片
	private Bitmap pointerBitmap;
	// 标尺距左边框的距离
	private int rulerLeft;
	// 标尺距顶部的距离
	private int rulerTop;
	// 指针的横坐标
	private int pointerX;

	private int pointerY;
	// 模拟数值
	public float value = 0;
	// 等级数值跟原始标尺刻度位置的偏移量
	private int scaleOffset = 0;
	// 等级数值
	private final int[] scaleLevels = { 50, 100, 150, 200, 300, 500 };
	// 最小值
	public float minValue = 0.1f;
	// 最大值
	public float maxValue = 1;
	// 标尺跟左右边框的偏移量
	private int rulerPadding = 0;
	public AirQualityMonitorBarView(Context context) {
		super(context);
		this.context = context;
		this.init();
	}

	public AirQualityMonitorBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public AirQualityMonitorBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		this.paint.setFilterBitmap(true);
		this.paint.setColor(0xAAFFffff);
		this.paint.setTextSize(CalendarUtils.dipToPx(context, 11));
		this.paint.setTextAlign(Paint.Align.CENTER);
		this.paint.setStyle(Paint.Style.FILL);

		this.setFocusable(true);
		this.setFocusableInTouchMode(true);

		this.rulerBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.w_ruler);
		this.scaledBitmap = this.rulerBitmap;
		this.pointerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.w_ruler_pointer);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		this.viewHeight = this.getHeight();
		this.viewWidth = this.getWidth();

		float scale = (float) this.viewWidth / (float) this.scaledBitmap.getWidth();

		// Scale is measured against the current copy, so after the first resize to the view width
		// it equals 1 and no new bitmap is made until the width changes.
		if (scale != 1) {
			if (this.scaledBitmap != rulerBitmap && this.scaledBitmap != null && !this.scaledBitmap.isRecycled()) {
				this.scaledBitmap.recycle();
			}
			// Height keeps the ruler's aspect ratio, e.g. a 250x20 ruler in a 500 px view becomes
			// 500x40.
			this.scaledBitmap = Bitmap.createScaledBitmap(this.rulerBitmap, this.viewWidth, (int) (this.rulerBitmap.getHeight() * ((float) this.viewWidth / (float) this.rulerBitmap.getWidth())), false);
		}

		// The scaled width equals the view width, so rulerLeft comes out 0; the ruler sits half a
		// pointer height below the top so the pointer fits above it.
		this.rulerLeft = (this.viewWidth - this.scaledBitmap.getWidth()) / 2;
		this.rulerTop = (int) (this.pointerBitmap.getHeight() * 0.5f);

		// 计算指针的位置
		this.pointerX = (int) (this.rulerLeft + this.rulerPadding * scale + ((float) (this.scaledBitmap.getWidth() - this.rulerPadding * scale * 2) * this.value) / 500f);
		// With rulerPadding 0 the pointer x is value/500 of the ruler width, e.g. value 150 on a
		// 500 px ruler lands at x 150 with the bitmap centred there; the pointer's top is at half
		// the ruler height.
		this.pointerY = (int) (this.scaledBitmap.getHeight() * 0.5f);

		// 绘制标尺
		canvas.drawBitmap(this.scaledBitmap, this.rulerLeft, this.rulerTop, null);// 画图片

		// 绘制指针
		canvas.drawBitmap(this.pointerBitmap, this.pointerX - this.pointerBitmap.getWidth() / 2, this.pointerY, null);

		// 计算文字的位置
		int scalePosY = this.rulerTop + this.scaledBitmap.getHeight() + CalendarUtils.dipToPx(context,14);

		// 绘制等级文字
		for (int i = 0; i < this.scaleLevels.length; i++) {
			// 计算出文字的位置
			// 最后一个标尺修正位置
			canvas.drawText("" + this.scaleLevels[i],
					(int) (this.rulerLeft + this.rulerPadding * scale + (float) (this.scaledBitmap.getWidth() - this.rulerPadding * scale * 2) * this.scaleLevels[i] / 500f) - (i == (this.scaleLevels.length - 1) ? CalendarUtils.dipToPx(context,10) : 0),
					scalePosY, paint);
		}

	}

}
