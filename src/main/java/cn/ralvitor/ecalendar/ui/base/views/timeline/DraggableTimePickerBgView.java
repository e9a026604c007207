/*
 * Draws the backdrop of the day timeline: a labelled horizontal line for each hour from 00:00 to
 * 24:00, and a shaded box with a left bar and a title for each laid-out event. Sizes are kept in
 * dp and multiplied by the display density when measured or drawn, so the height is fixed at 24
 * hours plus margins whatever the parent offers. setEvents replaces the event list and triggers a
 * redraw. getHourHeight exposes the pixel height of one hour, which TimeLinePicker uses to map
 * positions to times.
 */
package cn.ralvitor.ecalendar.ui.base.views.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.common.MLog;

import java.util.ArrayList;

public class DraggableTimePickerBgView extends View {

	private Context context;

	/**
	 * Display density, used to turn every dp field below into pixels.
	 */
	private float density;

	/**
	 * Current pixel size from onSizeChanged; grid lines and event boxes stretch to this width.
	 */
	private int width, height;

	//文本颜色
	private final int colorText = 0x99333333;

	//日程条颜色
	private final int colorEventBar = 0x66555555;

	//日程栏颜色
	private final int colorEvent = 0XFFF5F5F5;

	//横线颜色
	private final int colorGrid = 0x99E5E5E5;

	//文本画笔
	private Paint hourTextPaint, eventTextPaint;

	//日程画笔
	private Paint eventBgPaint, eventBarPaint;

	//横线画笔
	private Paint gridPaint;

	//字体信息
	private FontMetricsInt fontMetrics;

	//全局字体大小
	private float textSize = 12;

	//顶部留白
	private int topMargin = 20;

	//每小时的高度（决定本控件的伸缩）
	private int hourHeight = 37;

	//日程条宽度
	private int barWidth = 3;

	//00:00等文字的横坐标
	private int labelLeft = 30;

	//日程文本内边距
	private int horizontalPadding = 12;

	//日程时间短于此值时将文本显示在日程上方
	private int shortEventMinutes = 30;

	//日程列表
	private ArrayList<EventLayoutItem> events = new ArrayList<>();

	public DraggableTimePickerBgView(Context context) {
		super(context);
		init(context);
	}

	public DraggableTimePickerBgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DraggableTimePickerBgView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Builds every paint once; text sizes are scaled by density, and the font metrics of
	 * hourTextPaint are reused to place both hour labels and event titles.
	 */
	private void init(Context context) {
		this.context = context;
		this.density = getResources().getDisplayMetrics().density;
		hourTextPaint = new Paint();
		hourTextPaint.setColor(colorText);
		hourTextPaint.setTextSize(textSize * density);
		hourTextPaint.setTextAlign(Align.CENTER);
		hourTextPaint.setTypeface(Typeface.SANS_SERIF);
		hourTextPaint.setAntiAlias(true);
		hourTextPaint.setStrokeWidth(3);

		eventTextPaint = new Paint();
		eventTextPaint.setColor(colorText);
		eventTextPaint.setTextSize(textSize * density);
		eventTextPaint.setTextAlign(Align.LEFT);
		eventTextPaint.setTypeface(Typeface.SANS_SERIF);
		eventTextPaint.setAntiAlias(true);
		eventTextPaint.setStrokeWidth(3);

		eventBarPaint = new Paint();
		eventBarPaint.setColor(colorEventBar);
		eventBarPaint.setStyle(Style.FILL);

		eventBgPaint = new Paint();
		eventBgPaint.setColor(colorEvent);
		eventBgPaint.setStyle(Style.FILL);

		fontMetrics = hourTextPaint.getFontMetricsInt();
		gridPaint = new Paint();
		gridPaint.setColor(colorGrid);


	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthSpecSize;

		int suggestWidth = getSuggestedMinimumWidth();
		// EXACTLY and AT_MOST both take the offered width; only UNSPECIFIED falls back to the
		// suggested minimum.
		switch (widthMode) {
			case MeasureSpec.EXACTLY:
			case MeasureSpec.AT_MOST:
				widthSpecSize = widthSize;
				break;
			default:
				widthSpecSize = suggestWidth;
		}
		// Height ignores the spec: with the defaults it is 2*20 + 37*24 = 928 dp, e.g. 1856 px at
		// density 2, with one top margin above and one below the 24 hours.
		int heightSpecSize = (int) (2 * topMargin * density + hourHeight * density * 24);
		setMeasuredDimension(widthSpecSize, heightSpecSize);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw || h != oldh) {
			this.width = w;
			this.height = h;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//绘制03:00等数字及右侧的横线
		int left = (int) (labelLeft * density + horizontalPadding * density + horizontalPadding / 2 * density);
		for (int h = 0; h <= 24; h++) {
			// Hour h lies h hour heights below the top margin, so h = 24 gives the line that ends
			// the day.
			int top = (int) (topMargin * density + hourHeight * h * density);
			int leftLabel = (int) (labelLeft * density);
			// Baseline at top - (bottom - top)/2 - fontMetrics.top puts the text's vertical centre
			// on the grid line.
			canvas.drawText(String.format("%02d", h) + ":00", leftLabel,
					top - (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.top, hourTextPaint);
			// Lines start half a padding right of left (54 dp) and stop one padding short of the
			// right edge.
			canvas.drawLine(left + horizontalPadding / 2 * density, top, width - horizontalPadding * density, top, gridPaint);
		}

		//绘制现有的日程
		if (events.size() > 0) {
			MLog.e("当天已有日程Count:" + events.size());
			// Event boxes start at the same x as the grid lines.
			left = (int) (left + horizontalPadding / 2 * density);
			for (int k = 0; k < events.size(); k++) {
				EventLayoutItem e = events.get(k);
				// e.left and e.width are fractions of the free width; with left 54 px and width
				// 1054 px, left 0.5 and width 0.5 give l = 554 and r = 1054.
				int l = (int) (left + (width - left) * e.left);
				int r = (int) (left + (width - left) * (e.left + e.width));
				// e.top and e.bottom are minutes of the day; dividing by 1440 maps them onto the
				// 24-hour block, so 540 lands nine hour heights below the margin.
				int t = (int) (topMargin * density + (e.top / (float) 1440) * hourHeight * 24 * density);
				int b = (int) (topMargin * density + (e.bottom / (float) 1440) * hourHeight * 24 * density);
				canvas.drawRect(l, t, r, b, eventBgPaint);
				// The bar covers the box's left edge, barWidth dp wide.
				canvas.drawRect(l, t, l + barWidth * density, b, eventBarPaint);
				// Events of 30 minutes or less have no room for a text line, so the title is
				// raised one text height plus 5 dp, above the box.
				if ((int) (e.bottom - e.top) <= shortEventMinutes) {
					t -= fontMetrics.bottom - fontMetrics.top + 5 * density;
				}
				// The title is inset one padding from the box's left and drawn one text height
				// plus 6 px below t.
				canvas.drawText(e.event.getTitle(), l + density * horizontalPadding, t + fontMetrics.bottom - fontMetrics.top + 6,
						eventTextPaint);
			}
		}


	}

	/**
	 * Pixel height of one hour; TimeLinePicker divides pixel offsets by this to get hours.
	 */
	public final float getHourHeight() {
		return density * hourHeight;
	}

	/**
	 * Copies the items into this view's own list, so later adds or removes on the caller's list
	 * have no effect until setEvents runs again.
	 */
	public final void setEvents(ArrayList<EventLayoutItem> events) {
		this.events.clear();
		this.events.addAll(events);
		invalidate();
	}
}
