/*
 * Draws a daily temperature trend with one column per day and a high and a low line, each in
 * pastColor up to a selected day and in its own colour from that day on. setData stores the days,
 * the selected index and the width, then requests layout; onMeasure or setSize runs layoutPoints,
 * which scales temperatures onto a fixed 12-row grid, writes each day's x and y into its
 * TrendDayData and builds four paths. onDraw only reads those results, so setShowMarkers must be
 * called before the data is laid out.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import cn.ralvitor.ecalendar.bean.TrendDayData;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

public class TemperatureView extends View {

	/**
	 * layoutPoints writes pixel coordinates into these same objects, so the caller's list is
	 * changed.
	 */
	private ArrayList<TrendDayData> points;
	private Paint linePaint;
	private Paint textPaint;
	private int viewWidth;
	private int viewHeight;
	/**
	 * Low line from selectedIndex to the end; the other paths hold the earlier low part and both
	 * parts of the high line, and each stays null without points.
	 */
	private Path trendCFuturePath;
	private float pointSpacingX;
	private float pointSpacingY;
	private float leftOffset;
	private float topPadding;
	private int lastIndex;
	private int gridRowCount;
	private float tempStep;
	private float minTemp;
	private Paint gridPaint;

	float minSpacing = 10;
	float labelOffsetY = 20;
	int labelOffsetX = 16;
	int sidePadding = 0;

	private boolean pendingRedraw = false;
	/**
	 * First day drawn in future colours; -1 makes every day future, so both past paths stay null.
	 */
	private int selectedIndex = -1;

	private Context context;

	private Path trendCPastPath;
	private Path trendBFuturePath;
	private Path trendBPastPath;

	public int innerColor = 0xffffffff;

	/**
	 * Country code from settings; 1 makes labels show Fahrenheit.
	 */
	private int unitType = 0;

	private boolean showMarkers = true;

	private int bFutureColor = 0xffff4440;
	private int cFutureColor = 0xff72d572;
	private int pastColor = 0xff999999;

	private int bFutureDotColor = 0xffff4440;
	private int cFutureDotColor = 0xff72d572;

	private int bLabelColor = 0xbbffffff;
	private int cLabelColor = 0xbbffffff;

	private int dotRadiusDp = 3;
	private int lineWidthDp = 2;

	private boolean gridVisible = false;
	private boolean layoutReady = false;
	private final float density;

	public TemperatureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		viewHeight = 0;
		topPadding = 0;
		points = new ArrayList<TrendDayData>();
		pointSpacingX = 10;
		pointSpacingY = 10;
		leftOffset = 0;
		lastIndex = 10;
		gridRowCount = 5;
		tempStep = 2;
		minTemp = 15;
		viewWidth = 0;

		unitType = SettingsManager.getInstance(context).getCountryCode();

		DisplayMetrics display = getResources().getDisplayMetrics();
		density = display.density;
		// 26 dp in pixels: at densityDpi 480 this is 26 * 480 / 160 = 78.
		sidePadding = (int) (26 * display.densityDpi / 160f);
		// 12 dp in pixels, used both as the label text size and as the leftward shift of each
		// label.
		labelOffsetX = (int) (12 * density);
		labelOffsetY = 16 * density;

		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setDither(true);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeJoin(Paint.Join.ROUND);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		innerColor = context.getResources().getColor(R.color.weather_below_bg);

		gridPaint = new Paint();
		gridPaint.setAntiAlias(true);
		gridPaint.setDither(true);
		gridPaint.setStrokeWidth(2);
		gridPaint.setColor(0x19999999);
		gridPaint.setPathEffect(new DashPathEffect(new float[]{4, 4, 4, 4}, 1));

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setDither(true);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextSize(labelOffsetX);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A width already set by setData or setSize wins over the measured width; only the height
		// follows the measure spec.
		viewWidth = viewWidth == 0 ? MeasureSpec.getSize(widthMeasureSpec) : viewWidth;
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		layoutPoints();
		setMeasuredDimension(viewWidth, viewHeight);
	}

	public final void setSize(int width, int height) {
		viewWidth = width;
		viewHeight = height;
		layoutPoints();
	}

	public final void showGrid() {
		gridVisible = true;
	}

	// Computes point positions and builds the past/future paths split at selectedIndex
	private void layoutPoints() {
		// Leaves before any division when there is nothing to plot or no height yet; the old paths
		// then stay.
		if (points == null || points.size() == 0 || viewHeight == 0) {
			return;
		}
		// Marker mode reserves 30 dp above and below for labels and uses darker lines with grey
		// labels; otherwise padding is 5 dp and dots are larger.
		if (showMarkers) {
			topPadding = 30 * density;
			dotRadiusDp = 3;
			bFutureColor = 0xffb0362d;
			cFutureColor = 0xff0061b7;
			pastColor = 0xff999999;

			bFutureDotColor = 0xffb0362d;
			cFutureDotColor = 0xff0061b7;

			bLabelColor = 0xff999999;
			cLabelColor = 0xff999999;
		} else {
			topPadding = 5 * density;
			dotRadiusDp = 4;
			bLabelColor = 0xbbffffff;
			cLabelColor = 0xbbffffff;
		}
		leftOffset = sidePadding;
		lastIndex = points.size() - 1;
		// Integer division: width 1080, side padding 78 and 7 days give (1080 - 156) / 6 = 154 px
		// per column. A single day gets spacing 0, avoiding division by zero.
		pointSpacingX = lastIndex == 0 ? 0 : (viewWidth - (sidePadding << 1)) / lastIndex;
		gridRowCount = 12;
		// Rows 0 to 11 share the height minus both paddings, e.g. (600 - 180) / 11 ≈ 38.2 px with
		// 30 dp padding at density 3.
		pointSpacingY = (viewHeight - 2 * topPadding) / (gridRowCount - 1);

		float max = -100;
		float min = 100;

		// values of 1000 and above mark a missing temperature
		for (int i = 0; i < points.size(); ++i) {
			TrendDayData point = points.get(i);
			if (point.high < 1000) {
				if (point.high > max) {
					max = point.high;
				}
			}
			if (point.low < 1000) {
				if (point.low < min) {
					min = point.low;
				}
			}
		}
		minTemp = min;
		// Nine rows span the range, so the maximum lands on row 1 and the minimum on row 10,
		// keeping rows 0 and 11 free: 10° to 28° gives 2° per row.
		tempStep = (max - min) / (gridRowCount - 3);
		// Equal maximum and minimum would give zero; 1 avoids dividing by it below and puts every
		// point on row 10.
		if (tempStep == 0) {
			tempStep = 1;
		}
		trendBFuturePath = null;
		trendCFuturePath = null;
		trendBPastPath = null;
		trendCPastPath = null;
		for (int i = 0; i < points.size(); ++i) {
			points.get(i).lowX = leftOffset + i * pointSpacingX;
			if (points.get(i).low < 1000) {
				// Row 10 minus the value's rows above the minimum: with the numbers above, 28° is
				// 9 rows up and lands on row 1.
				points.get(i).lowY = topPadding + pointSpacingY * (gridRowCount - 2)
						- (points.get(i).low - minTemp) / tempStep * pointSpacingY;
				// The day at selectedIndex joins both the future and the past path, so the two
				// parts meet there; a day with a missing value is bridged by a straight segment.
				if (i >= selectedIndex) {
					if (trendCFuturePath == null) {
						trendCFuturePath = new Path();
						trendCFuturePath.moveTo(points.get(i).lowX, points.get(i).lowY);
					} else {
						trendCFuturePath.lineTo(points.get(i).lowX, points.get(i).lowY);
					}
				}
				if (i <= selectedIndex) {
					if (trendCPastPath == null) {
						trendCPastPath = new Path();
						trendCPastPath.moveTo(points.get(i).lowX, points.get(i).lowY);
					} else {
						trendCPastPath.lineTo(points.get(i).lowX, points.get(i).lowY);
					}
				}
			}
			points.get(i).highX = leftOffset + i * pointSpacingX;
			if (points.get(i).high < 1000) {
				points.get(i).highY = topPadding + pointSpacingY * (gridRowCount - 2)
						- (points.get(i).high - minTemp) / tempStep * pointSpacingY;
				if (i >= selectedIndex) {
					if (trendBFuturePath == null) {
						trendBFuturePath = new Path();
						trendBFuturePath.moveTo(points.get(i).highX, points.get(i).highY);
					} else {
						trendBFuturePath.lineTo(points.get(i).highX, points.get(i).highY);
					}
				}
				if (i <= selectedIndex) {
					if (trendBPastPath == null) {
						trendBPastPath = new Path();
						trendBPastPath.moveTo(points.get(i).highX, points.get(i).highY);
					} else {
						trendBPastPath.lineTo(points.get(i).highX, points.get(i).highY);
					}
				}
			}
		}
		layoutReady = true;
	}

	public final void setData(ArrayList<TrendDayData> points, int idx, int width) {
		this.points = points;
		selectedIndex = idx;
		viewWidth = width;
		requestLayout();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (points.size() <= 0) {
			super.onDraw(canvas);
		} else {
			linePaint.setStyle(Paint.Style.STROKE);
			linePaint.setStrokeWidth(1f);
			// Optional grid: one vertical line per day and one horizontal line per row.
			if (gridVisible) {
				linePaint.setColor(0x44cccccc);
				for (int i = 0; i <= lastIndex; ++i) {
					canvas.drawLine(leftOffset + i * pointSpacingX, topPadding, leftOffset + i * pointSpacingX, topPadding + pointSpacingY * (gridRowCount - 1), linePaint);
				}
				for (int i = 0; i < gridRowCount; ++i) {
					canvas.drawLine(leftOffset, topPadding + pointSpacingY * i, leftOffset + pointSpacingX * lastIndex, topPadding + pointSpacingY * i, linePaint);
				}
			}
			linePaint.setColor(0x44999999);

			// In marker mode a dashed line drops from every present high point to the bottom of
			// the view.
			if (showMarkers) {
				for (TrendDayData point : points) {
					if (point.high < 1000) {
						canvas.drawLine(point.highX, point.highY, point.highX, viewHeight - 1, gridPaint);
					}
				}
			}
			// Trend lines are 2 dp wide, drawn low before high so the high line lies on top where
			// they cross.
			linePaint.setStrokeWidth(lineWidthDp * density);

			if (trendCPastPath != null) {
				linePaint.setColor(pastColor);
				canvas.drawPath(trendCPastPath, linePaint);
			}

			if (trendCFuturePath != null) {
				linePaint.setColor(cFutureColor);
				canvas.drawPath(trendCFuturePath, linePaint);
			}

			if (trendBPastPath != null) {
				linePaint.setColor(pastColor);
				canvas.drawPath(trendBPastPath, linePaint);
			}

			if (trendBFuturePath != null) {
				linePaint.setColor(bFutureColor);
				canvas.drawPath(trendBFuturePath, linePaint);
			}
			// A stroked circle reaches 1 dp past its radius, so the same-radius inner fill drawn
			// in marker mode leaves a 1 dp coloured ring.
			linePaint.setStrokeWidth(2 * density);
			for (int i = 0; i < points.size(); ++i) {
				int radius = (int) (dotRadiusDp * density);
				if (points.get(i).low < 1000) {
					// The strict comparison gives the selected day's dot the future colour, though
					// its line belongs to both paths.
					if (i < selectedIndex) {
						linePaint.setColor(pastColor);
						linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
						canvas.drawCircle(points.get(i).lowX, points.get(i).lowY, radius, linePaint);
						if (showMarkers) {
							linePaint.setColor(innerColor);
							linePaint.setStyle(Paint.Style.FILL);
							canvas.drawCircle(points.get(i).lowX, points.get(i).lowY, radius, linePaint);
						}
					} else {
						linePaint.setColor(cFutureDotColor);
						linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
						canvas.drawCircle(points.get(i).lowX, points.get(i).lowY, radius, linePaint);
						if (showMarkers) {
							linePaint.setColor(innerColor);
							linePaint.setStyle(Paint.Style.FILL);
							canvas.drawCircle(points.get(i).lowX, points.get(i).lowY, radius, linePaint);
						}
					}
					String temp = "";
					if(unitType == 1){
						temp = CalendarUtils.celsiusToFahrenheit(points.get(i).low)+ "\u00B0";
					}else{
						temp = points.get(i).low + "\u00B0";
					}

					textPaint.setColor(cLabelColor);
					// Low labels sit one labelOffsetY below the point and are shifted left by
					// labelOffsetX.
					canvas.drawText(temp, points.get(i).lowX - labelOffsetX, points.get(i).lowY + labelOffsetY,
							textPaint);
				}
				if (points.get(i).high < 1000) {
					if (i < selectedIndex) {
						linePaint.setColor(pastColor);
						linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
						canvas.drawCircle(points.get(i).highX, points.get(i).highY, radius, linePaint);
						if (showMarkers) {
							linePaint.setColor(innerColor);
							linePaint.setStyle(Paint.Style.FILL);
							canvas.drawCircle(points.get(i).lowX, points.get(i).highY, radius, linePaint);
						}
					} else {
						linePaint.setColor(bFutureDotColor);
						linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
						canvas.drawCircle(points.get(i).highX, points.get(i).highY, radius, linePaint);
						if (showMarkers) {
							linePaint.setColor(innerColor);
							linePaint.setStyle(Paint.Style.FILL);
							canvas.drawCircle(points.get(i).lowX, points.get(i).highY, radius, linePaint);
						}
					}
					String temp = "";
					if(unitType == 1){
						temp = CalendarUtils.celsiusToFahrenheit(points.get(i).high)+ "\u00B0";
					}else{
						temp = points.get(i).high + "\u00B0";
					}
					textPaint.setColor(bLabelColor);
					// High labels sit half a labelOffsetY above the point, so a day's two labels
					// point away from each other.
					canvas.drawText(temp, points.get(i).highX - labelOffsetX, points.get(i).highY - labelOffsetY / 2,
							textPaint);
				}
			}

			super.onDraw(canvas);
		}
	}

	public final void setShowMarkers(boolean showMarkers) {
		this.showMarkers = showMarkers;
	}
}
