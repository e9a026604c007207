/*
 * Draws a sunrise and sunset diagram. It shows a faint baseline, a dashed arc spanning 140 degrees
 * above it, and the sunrise and sunset icons with time labels at the arc's two ends. When
 * isDaytime is set it also draws a translucent fill and a sun dot at the fraction of the arc given
 * by sunTimeOffset over sunOffset. onDraw recomputes all geometry from the size stored by
 * onMeasure, with the arc radius at 39% of the width.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

import java.util.Calendar;

/**
 * 日出日落view
 */
public class SunriseView extends View {
	private Paint paint;

	private Bitmap sunriseIconBitmap;
	private Bitmap sunsetIconBitmap;
	private final Calendar cal;

	private final int currentHour;
	private final int currentMinute;

	private int sunTimeOffset;
	private int color;

	private int textSize = 16;

	private int sunOffset;
	// view width
	private float viewWidth = 0;
	// view height

	private float viewHeight = 0;

	private float textGap = 0;
	private float textBaseline = 0;
	private float centerX = 0;
	private float arcCenterY = 0;
	private final float density;
	private int startAngle;
	private int dayMinutes;

	private String sunriseTime;
	private String sunsetTime;

	private float arcRadius;
	// make sure surrise and sunset icon aligned with arc points
	private int iconOffset;
	/**
	 * Sweep of the arc in degrees; the daytime fill maps the time offsets onto this range.
	 */
	private final int iconLimit;

	

	private boolean isDaytime;

	public SunriseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		iconLimit = 140;//画弧的range
		iconOffset = 0;
		startAngle = 360;
		dayMinutes = 1080;
		sunriseTime = "06:00";
		sunsetTime = "18:00";
		// 是否在日出与日落之间
		isDaytime = false;

		density = getResources().getDisplayMetrics().density;
		// This colour has no alpha bits, so each drawing stage below sets alpha explicitly after
		// setting the colour.
		color = 0xffffff;
		cal = Calendar.getInstance();
		currentHour = cal.get(Calendar.HOUR_OF_DAY);
		currentMinute = cal.get(Calendar.MINUTE);
		sunriseIconBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_w_sunrise);
		sunsetIconBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_w_sunset);
		sunsetIconBitmap = scaleBitmap(sunsetIconBitmap);
		sunriseIconBitmap = scaleBitmap(sunriseIconBitmap);
		textSize = (int) (14 * density);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(color);
		textGap = 18 * density;

		// Distance from the bottom of the view up to the baseline, e.g. at density 2 it is 28 + 96
		// = 124 px.
		textBaseline = (textSize + 48 * density);
		iconOffset = CalendarUtils.dipToPx(context, 5);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the spec sizes whatever their mode, so the view claims the full size the parent
		// offers.
		this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		this.viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		this.setMeasuredDimension((int) this.viewWidth, (int) this.viewHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		MLog.d("Ls", "Sunrise onDraw");
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1 * density);
		arcRadius = viewWidth * 0.39f;
		// 1.2217304763960306 弧度即70°
		float arcX = (float) (arcRadius * Math.sin(1.2217304763960306));
		float arcY = (float) (arcRadius * Math.cos(1.2217304763960306));
		// Moving the centre down by arcY places the arc ends, and with them the baseline, exactly
		// textBaseline above the bottom.
		arcCenterY = viewHeight - textBaseline + arcY;
		centerX = viewWidth / 2f;
		paint.setAlpha(0x4c);
		// 画水平线
		canvas.drawLine(textGap, arcCenterY - arcY, viewWidth - textGap, arcCenterY - arcY, paint);
		float dash[] = { 10, 5, 10, 5 };// 设置虚线的间隔和点的长度
		DashPathEffect effect = new DashPathEffect(dash, 1);

		// 画虚线弧
		paint.setPathEffect(effect);
		paint.setStrokeWidth(1.5f * density);
		RectF arcRect = new RectF(centerX - arcRadius, arcCenterY - arcRadius, centerX + arcRadius, arcCenterY + arcRadius);
		// A start of -160 with a sweep of 140 runs from 200 to 340 degrees, the upper arc between
		// the two end points.
		canvas.drawArc(arcRect, -160, 140, false, paint);

		paint.setPathEffect(null);
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setStrokeWidth(0);
		paint.setStyle(Paint.Style.FILL);
		paint.setAlpha(255);
		// Each label sits below its icon, at the baseline plus twice iconOffset, the icon height
		// and one text size.
		canvas.drawText(getResources().getString(R.string.sunrise) + " " + sunriseTime, centerX - arcX, arcCenterY + iconOffset * 2 - arcY + textSize + sunriseIconBitmap.getHeight(), paint);
		canvas.drawText(getResources().getString(R.string.sunset) + " " + sunsetTime, centerX + arcX, arcCenterY + iconOffset * 2 - arcY + textSize + sunsetIconBitmap.getHeight(), paint);
		paint.setColor(color);

		// 画白色实弧
		if (isDaytime) {
			// Integer math multiplies first, e.g. sunTimeOffset 300 of sunOffset 720 gives
			// 300*140/720 = 58 degrees.
			int fillAngle = sunTimeOffset * iconLimit / Math.abs(sunOffset);
			paint.setAlpha(0x19);
			paint.setStrokeWidth(0);
			paint.setStyle(Paint.Style.FILL);

			// 根据fillaNgle求当前位置
			float fillX = (float) (arcRadius * Math.cos(((iconLimit + 20 - fillAngle) * Math.PI) / 180));
			float fillY = (float) (arcRadius * Math.sin(((iconLimit + 20 - fillAngle) * Math.PI) / 180));
			// 1 画线 2弧 3 线 4 封闭
			Path path = new Path();
			path.moveTo(textGap, arcCenterY - arcY);
			// arcTo without forceMoveTo draws a line from the baseline start to the arc start; the
			// path then drops to the baseline under the sun and closes, filling the part of the
			// day that has passed.
			path.arcTo(arcRect, 200, fillAngle);
			path.lineTo(centerX + fillX, arcCenterY - arcY);
			path.close();
			canvas.drawPath(path, paint);

			// sun ball
			paint.setAlpha(0xA0);
			canvas.drawCircle(centerX + fillX, arcCenterY - fillY, 7 * density, paint);

		} else {
			paint.setColor(0);
			paint.setAlpha(0x14);
			paint.setStyle(Paint.Style.FILL);
			// With useCenter false, the fill covers the segment between the arc and its chord with
			// a faint dark tint.
			canvas.drawArc(arcRect, -160, 140, false, paint);
			paint.setColor(0xffffff);
		}
		// Icons are drawn with a null paint, so the current alpha does not affect them; each
		// icon's top sits iconOffset below its arc end.
		canvas.drawBitmap(sunriseIconBitmap, centerX - arcX - sunriseIconBitmap.getWidth() / 2, arcCenterY + iconOffset - arcY - (sunriseIconBitmap.getHeight() * 0) / 2, null);
		canvas.drawBitmap(sunsetIconBitmap, centerX + arcX - sunsetIconBitmap.getWidth() / 2, arcCenterY + iconOffset - arcY - (sunsetIconBitmap.getHeight() * 0) / 2, null);
		super.onDraw(canvas);
	}

	/**
	 * Returns a new copy at 80% of the source size with filtering on; the source bitmap itself is
	 * not changed.
	 */
	private static Bitmap scaleBitmap(Bitmap oldBitmap) {
		float scale = 0.8f;
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		Bitmap newBitmap = Bitmap.createBitmap(oldBitmap, 0, 0, oldBitmap.getWidth(), oldBitmap.getHeight(), matrix, true);
		return newBitmap;
	}

}
