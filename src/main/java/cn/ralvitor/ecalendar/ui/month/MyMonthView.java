/*
 * Draws one month as a grid of seven-column rows of CalendarDayBean cells, each with its day
 * number, an optional lunar or festival line, a holiday or work-day icon and up to four event
 * bars, plus an optional week number per row. setDays stores the cells, takes the reference year
 * and month from the cell at index 10 and calls buildDayEvents, which fills dayEvents with one
 * DayDataHolder per cell holding the labels, colors and flags that drawDayEvents later paints.
 * Outside print mode onDraw renders into cacheBitmap only while cacheDirty is set, and the
 * overridden invalidate sets it, so every invalidate forces a full redraw of the grid. Touches go
 * through a GestureDetector: a single tap becomes a 1-based selected row and column, and a long
 * press becomes a 1-based cell index passed to a listener. The priority color fields are static,
 * reloaded from resources by each instance's init, and read by the static getEventDotColor.
 */
package cn.ralvitor.ecalendar.ui.month;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cn.ralvitor.ecalendar.bean.CalendarDayBean;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.ScheduleEvent;
import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.task.activity.TaskHelper;
import cn.ralvitor.ecalendar.ui.ScheduleComparator;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyMonthView extends View implements GestureDetector.OnGestureListener {
	/**
	 * Static, so all instances share these; init overwrites them from resources on each
	 * construction, and before any view is built they hold 0. The Bg values fill event bars on
	 * screen, the BgWidget values replace them in print mode, and the Color values are the dot
	 * colors returned by getEventDotColor.
	 */
	public static int priority0Bg;
	public static int priority0BgWidget;
	public static int priority0Color;
	public static int priority1Bg;
	public static int priority1BgWidget;
	public static int priority1Color;
	public static int priority3Bg;
	public static int priority3BgWidget;
	public static int priority3Color;
	public static int priority4Bg;
	public static int priority4BgWidget;
	public static int priority4Color;

	public static final int COLOR_BLUE = Color.argb(255, 0, 97, 183);
	public static final int COLOR_DARK_GRAY = Color.argb(255, 51, 51, 51);
	public static final int COLOR_LIGHT_GRAY = Color.argb(255, 186, 186, 186);
	public static final int COLOR_WHITE = Color.argb(255, 255, 255, 255);
	public static final int COLOR_WHITE_HALF = Color.argb(127,255,255,255);

	private Context context;
	private MonthPageCallback dayClickListener;
	private IndexSelectListener dayLongClickListener;
	private GestureDetector gestureDetector;
	private Vibrator vibrator;
	private CalendarPrefs settings;
	private Bitmap cacheBitmap;
	/**
	 * Set by the overridden invalidate and by rebuildEvents, and cleared by onDraw just before it
	 * re-renders into cacheBitmap; while false, onDraw only copies the cached bitmap to the
	 * screen.
	 */
	private Boolean cacheDirty = true;
	/**
	 * Parallel to dayBeans: buildDayEvents adds exactly one holder per bean, and drawMonth reads
	 * dayEvents.get(cellIndex) with the bean's index, so the two lists must keep the same size.
	 */
	private ArrayList<DayDataHolder> dayEvents = new ArrayList<>();
	private Paint datePaint;
	private Paint lunarPaint;
	private Paint selectionPaint;
	private Paint todayPaint;
    private Paint weekPaint;
    private Paint eventPaint;
	private Paint dividerPaint;
	private Paint dotPaint;
	private Typeface dateTypeface;

	private int[] weekTextSize = new int[2];
	private int[] dateTextSize = new int[2];
	private int[] lunarTextSize = new int[2];

	/**
	 * Day of month last passed to setDays; rebuildEvents hands it to buildDayEvents again so the
	 * selection is restored after a rebuild.
	 */
	private int referenceDay = 0;
	private int selectedRow = 0;
	private int selectedColumn = 0;
	private ArrayList<CalendarDayBean> dayBeans = new ArrayList<>();
	/**
	 * Set to 2dp in init and used as the base unit for icon offsets, corner radii, the marker
	 * radius, the today stroke width and the event text inset.
	 */
	private int holidaySize;
	private int cellPadding;
	// width of one cell
    private float cellWidth = 0.0F;
    // height of one cell
    private float cellHeight = 0.0F;
	/**
	 * Set by drawMonth to twice holidaySize; both touch handlers subtract it from x, so hit tests
	 * follow the last drawn layout.
	 */
	private int leftPaddingAndTextSize;
	private int rightPadding;
	/**
	 * Top offset of the first row in pixels; drawMonth and both touch handlers subtract it before
	 * dividing by cellHeight.
	 */
	private int gridTop;
	private int cellGap;
	private int bottomPadding;
	private int dotRadius;
	private int dotMarginLeft;
	private int eventMarginTop;
	private int markerRadius;
	/**
	 * Height of the measured event sample text; each event bar is this tall plus twice the
	 * vertical padding worked out in drawDayEvents.
	 */
	private int eventBoundsH;
	/**
	 * Filled by updateCurrentTime from init and refreshIfSelected, and compared with each bean's
	 * year, month and day to find today.
	 */
	private int currentYear = -1;
	private int currentMonth = -1;
	private int currentDay = -1;
	private int currentHour;
	private int currentMinute;
	/**
	 * Year and month of the cell at index 10, set in setDays; cells from any other month are drawn
	 * in otherMonthColor, never count as selected and never tint the week number.
	 */
	private int referenceYear;
	private int referenceMonth;
	/**
	 * Pixel size of the view, copied in onLayout and onSizeChanged; drawMonth divides them into
	 * cells.
	 */
	private float referenceWidth = 0.0F;
	private float referenceHeight = 0.0F;
	private float preferredHeight = 0.0F;
	private final int maxEvents = 4;

	private boolean printMode = false;
	private boolean weekNumberVisible = false;
	private boolean showLunar = false;
	private boolean active = true;
	private boolean mIsSupportHolidayDisplay;
	private int otherMonthColor = Color.argb(255, 186, 186, 186);
	private int weekNumberColor = Color.argb(51, 0, 0, 0);
	private int holidayRedColor = Color.argb(222, 255, 67, 63);
	private int themeColor;
	private int redColor;
	private int redColorAlpha;
	private int gray3Color;
	private int dividerColor;
	private int todayColor;
	private int selectionColor;
	private int noteColor;
	private int dateOffsetY;
	private int lunarOffsetY;
	/**
	 * Height of the top part of a cell that holds the date and, with lunar text on, the lunar
	 * line; event bars start below it, and the lunar-mode selection rectangle is this tall.
	 */
	private int cellShadowSize;
	private int eventOffsetY;

	public MyMonthView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * The byte argument is never read; calling this constructor is what turns print mode on.
     */
    public MyMonthView(Context context, byte printFlag) {
        super(context);
        this.context = context;
        printMode = true;
        init();
    }

    public MyMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

	/**
	 * In print mode onDraw skips the bitmap cache and draws straight to the canvas, and drawMonth
	 * and buildDayEvents switch many colors to white. As an ARGB int, -1 is opaque white, so date
	 * text in the reference month turns white; referenceHeight stays 0 until the next onLayout or
	 * onSizeChanged refills it.
	 */
	public final void enablePrintMode() {
        printMode = true;
        themeColor = -1;
        gray3Color = Color.argb(224, 255, 255, 255);
        referenceHeight = 0.0F;
    }

	private void init() {
        // The software layer is set only on API levels 11 through 16; other levels keep the
        // default layer type.
        if(Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT < 17) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        settings = CalendarPrefs.getInstance(context);
	    gestureDetector = new GestureDetector(context, this);

	    vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        weekNumberVisible = settings.isWeekOfYear();
        // && binds tighter than ||, so CN and TW always show lunar text, while JP shows it only
        // when isJpLiuyaoShow is on.
        showLunar = "CN".equals(CalendarUtils.countryCode) || "TW".equals(CalendarUtils.countryCode) || "JP".equals(CalendarUtils.countryCode) && settings.isJpLiuyaoShow();

        preferredHeight = CalendarUtils.dipToPx(context, showLunar ? 368.0F : 328.0F);
        CalendarPrefs.getInstance(context);
        Resources res = context.getResources();
        themeColor = res.getColor(R.color.new_theme);
        redColor = res.getColor(R.color.new_red);
        redColorAlpha = res.getColor(R.color.new_red) & 0x7fffffff;
        gray3Color = res.getColor(R.color.new_gray3);
        dividerColor = res.getColor(R.color.divider_line_color);
        todayColor = res.getColor(R.color.new_red);
        selectionColor = res.getColor(R.color.new_red);
        noteColor = res.getColor(R.color.new_red);

        priority0Bg = res.getColor(R.color.priority_0_bg);
        priority0BgWidget = res.getColor(R.color.priority_0_bg_widget);
        priority0Color = res.getColor(R.color.priority_0);

        priority1Bg = res.getColor(R.color.priority_1_bg);
        priority1BgWidget = res.getColor(R.color.priority_1_bg_widget);
        priority1Color = res.getColor(R.color.priority_1);

        priority3Bg = res.getColor(R.color.priority_3_bg);
        priority3BgWidget = res.getColor(R.color.priority_3_bg_widget);
        priority3Color = res.getColor(R.color.priority_3);


        priority4Bg = res.getColor(R.color.priority_4_bg);
        priority4BgWidget = res.getColor(R.color.priority_4_bg_widget);
        priority4Color = res.getColor(R.color.priority_4);

        datePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        datePaint.setAntiAlias(true);
        datePaint.setFilterBitmap(true);
        datePaint.setTextAlign(Paint.Align.CENTER);
        dateTypeface = Typeface.createFromAsset(getResources().getAssets(), "roboto.ttf");
        datePaint.setTypeface(dateTypeface);

        lunarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lunarPaint.setAntiAlias(true);
        lunarPaint.setFilterBitmap(true);
        lunarPaint.setTextAlign(Paint.Align.CENTER);

        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setAntiAlias(false);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStrokeWidth(1F);

        selectionPaint = new Paint();
        selectionPaint.setAntiAlias(true);
        selectionPaint.setFilterBitmap(true);
        selectionPaint.setColor(selectionColor);

        todayPaint = new Paint();
        todayPaint.setAntiAlias(true);
        todayPaint.setFilterBitmap(true);
        todayPaint.setColor(todayColor);

        weekPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        weekPaint.setAntiAlias(true);
        weekPaint.setFilterBitmap(true);
        weekPaint.setTextAlign(Paint.Align.LEFT);

        eventPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        eventPaint.setAntiAlias(true);
        eventPaint.setFilterBitmap(true);
        eventPaint.setStyle(Paint.Style.FILL);
        eventPaint.setTextAlign(Paint.Align.LEFT);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setAntiAlias(true);
        dotPaint.setFilterBitmap(true);
        dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        dotPaint.setTextAlign(Paint.Align.LEFT);

        String country = CalendarUtils.countryCode;
        // The CN gray and white holiday drawables are used only for CN and TW; every other country
        // gets the _e_gray drawables, drawn shifted right by holidaySize.
        mIsSupportHolidayDisplay = "CN".equals(country) || "TW".equals(country);

        holidaySize = CalendarUtils.dipToPx(context, 2.0F);
        float imgScale = context.getResources().getDisplayMetrics().density;
        int dateSize;
        int lunarSize;
        int eventSize;
        int weekSize;
        // Text sizes step with screen density: below 2 the date, lunar, event and week sizes are
        // 13, 7, 8 and 7 dp, above 3 they are 16, 10, 10 and 10, and otherwise 15, 9, 9 and 9.
        if(imgScale < 2.0F) {
        	dateSize = CalendarUtils.dipToPx(context, 13.0F);
        	lunarSize = CalendarUtils.dipToPx(context, 7.0F);
        	eventSize = CalendarUtils.dipToPx(context, 8.0F);
        	weekSize = CalendarUtils.dipToPx(context, 7.0F);
        } else if(imgScale > 3.0F) {
        	dateSize = CalendarUtils.dipToPx(context, 16.0F);
        	lunarSize = CalendarUtils.dipToPx(context, 10.0F);
        	eventSize = CalendarUtils.dipToPx(context, 10.0F);
        	weekSize = CalendarUtils.dipToPx(context, 10.0F);
        } else {
        	dateSize = CalendarUtils.dipToPx(context, 15.0F);
        	lunarSize = CalendarUtils.dipToPx(context, 9.0F);
        	eventSize = CalendarUtils.dipToPx(context, 9.0F);
        	weekSize = CalendarUtils.dipToPx(context, 9.0F);
        }
        datePaint.setTextSize(dateSize);
        lunarPaint.setTextSize(lunarSize);
        eventPaint.setTextSize(eventSize);
        weekPaint.setTextSize(weekSize);

        cellPadding = CalendarUtils.dipToPx(context, 8.0F);
        Rect rect = new Rect();
        // The bounds of a two-digit day give the width and height used to place date text and to
        // size the today and selection circles.
        datePaint.getTextBounds("30", 0, 2, rect);
        dateTextSize[0] = rect.width();
        dateTextSize[1] = rect.height();
        dateOffsetY = CalendarUtils.dipToPx(context, 6.0F);
        lunarOffsetY = CalendarUtils.dipToPx(context, 7.0F);
        eventOffsetY = CalendarUtils.dipToPx(context, 4.0F);
        lunarPaint.getTextBounds("三十", 0, 2, rect);
        lunarTextSize[0] = rect.width();
        lunarTextSize[1] = rect.height();
        todayPaint.setStrokeWidth(holidaySize / 2);
        // Only the first two characters of the sample are measured, and their height becomes
        // eventBoundsH.
        eventPaint.getTextBounds("事件Fg", 0, 2, rect);
        eventBoundsH = rect.height();

        weekPaint.getTextBounds("55", 0, 2, rect);
        weekTextSize[0] = rect.width();
        weekTextSize[1] = rect.height();

        markerRadius = holidaySize;
        gridTop = CalendarUtils.dipToPx(context, 7.0F);
        rightPadding = CalendarUtils.dipToPx(context, 2.0F);
        cellGap = CalendarUtils.dipToPx(context, 2.0F);
        bottomPadding = CalendarUtils.dipToPx(context, 2.0F);
        dotRadius = CalendarUtils.dipToPx(context, 1.0F);
        dotMarginLeft = CalendarUtils.dipToPx(context, 3.0F);
        eventMarginTop = CalendarUtils.dipToPx(context, 4.0F);

        // Example without lunar text, with dateOffsetY 6, date height 20 and eventOffsetY 4: 6 +
        // 20 + 4 + 4 = 34 pixels; with a lunar height of 12 it becomes 6 + 20 + 4 + 12 + 4 = 46.
        cellShadowSize = dateOffsetY + dateTextSize[1] + eventOffsetY;
        if(showLunar)
        	cellShadowSize += lunarTextSize[1] + eventOffsetY;
        else
        	cellShadowSize += eventOffsetY;
        // Today's date and time must be known before setDays, because buildDayEvents uses them to
        // find today and its passed events.
        updateCurrentTime();
	}

	private void updateCurrentTime() {
	    Calendar cal = Calendar.getInstance();
        // Calendar field numbers 1, 2, 5, 11 and 12 are YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY and
        // MINUTE; MONTH counts from 0, hence the plus one.
        currentYear = cal.get(1);
        currentMonth = cal.get(2) + 1;
        currentDay = cal.get(5);
        currentHour = cal.get(11);
        currentMinute = cal.get(12);
	}

	/**
	 * AppConfig.brandColor becomes todayPaint's color, which fills the today circle in print mode
	 * without lunar text; the redraw is requested only when the reference month and year are
	 * today's.
	 */
	public final void refreshTodayColor() {
	    todayPaint.setColor(AppConfig.brandColor);
	    if(referenceMonth == currentMonth && referenceYear == currentYear)
	        invalidate();
	}

	@Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        referenceHeight = getHeight();
        referenceWidth = getWidth();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        referenceHeight = getHeight();
        referenceWidth = getWidth();
        // On a real size change the old cache is recycled and a new ARGB_8888 bitmap of the new
        // size replaces it; with a zero width or height cacheBitmap stays null, and onDraw then
        // paints nothing outside print mode.
        if(w != oldw || h != oldh) {
            if(cacheBitmap != null && !cacheBitmap.isRecycled()) {
                cacheBitmap.recycle();
                cacheBitmap = null;
            }

            if(referenceWidth > 0.0F && referenceHeight > 0.0F) {
                cacheBitmap = Bitmap.createBitmap((int)referenceWidth, (int)referenceHeight, Bitmap.Config.ARGB_8888);
            }
            invalidate();
        }
    }

    public final void setDayClickListener(MonthPageCallback cb) {
        dayClickListener = cb;
    }

    public final void setDayLongClickListener(IndexSelectListener cb) {
        dayLongClickListener = cb;
    }

    @Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Print mode renders the grid directly on every frame.
		if(printMode) {
			drawMonth(canvas);
		} else if(!cacheDirty && cacheBitmap != null) {
            canvas.drawBitmap(cacheBitmap, getScrollX(), getScrollY(), null);
		} else if(cacheBitmap != null) {
            Canvas imgCanvas = new Canvas(cacheBitmap);
            // CLEAR wipes the previous frame so transparent parts of the new render don't keep old
            // pixels.
            imgCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            cacheDirty = false;
            drawMonth(imgCanvas);
            canvas.drawBitmap(cacheBitmap, getScrollX(), getScrollY(), null);
		}
    }

    private void drawMonth(Canvas canvas) {
		leftPaddingAndTextSize = holidaySize * 2;
		// The row count rounds up, e.g. 35 cells give 5 rows and 36 give 6; cellHeight shares the
		// height below gridTop evenly, and cellWidth shares the width between the left and right
		// padding across seven columns.
		int rows = dayBeans.size() / 7 + (dayBeans.size() % 7 == 0 ? 0 : 1);
		cellHeight = (referenceHeight - gridTop) / rows;
		cellWidth = (referenceWidth - leftPaddingAndTextSize - rightPadding) / 7.0F;
		int selectedIndex;
		// selectedRow and selectedColumn are 1-based, and 0 means no selection. selectedIndex is the 0-based
		// cell index, e.g. row 2, column 3 gives 9.
		if (selectedRow > 0 && selectedColumn > 0) {
			selectedIndex = (selectedRow - 1) * 7 + (selectedColumn - 1);
		} else {
			selectedIndex = -1;
		}
		for (int row = 0; row < rows; row++) {
			float rowTop = cellHeight * row + gridTop;
			int cellCount = dayBeans.size();
			boolean todayInRow = false;
			int weekNo = 0;
			for (int j = 0; j < 7; j++) {
				int cellIndex = row * 7 + j;
				// A last row with fewer than seven beans stops at the end of the list.
				if(cellIndex >= cellCount)
				    break;
				CalendarDayBean dayBean = dayBeans.get(cellIndex);
			    // The week number comes from the row's first cell; if its startIndex is 0, later
			    // cells keep replacing it until a nonzero one appears. Blank cells count too,
			    // because this runs before the day check.
			    weekNo = j != 0 && weekNo != 0 ? weekNo : dayBean.startIndex;
			    float left = j * cellWidth + leftPaddingAndTextSize;
				// Cells with a day of 0 or less stay blank: no number, lunar text, events or
				// icons.
				if (dayBean.day > 0) {
					boolean isToday;
					if (currentDay == dayBean.day && currentMonth == dayBean.month && currentYear == dayBean.year) {
						// Only a today cell from the reference month tints the row's week number.
						todayInRow = dayBean.month == referenceMonth ? true : todayInRow;
						datePaint.setColor(todayColor);
						// In print mode without lunar text, today gets a filled circle in
						// todayPaint and white digits; the color chain below keeps that white,
						// because for today it only overrides other-month, selected or JP Sunday
						// cells.
						if (printMode && !showLunar) {
							drawDayCircle(dayBean, left, rowTop, todayPaint, canvas);
							datePaint.setColor(MyMonthView.COLOR_WHITE);
						}
						isToday = true;
					} else {
						isToday = false;
					}
					// With lunar text the selection is a rounded rectangle over the cell's date
					// and lunar area; otherwise it is the same circle drawDayCircle draws for
					// today, painted under the digits.
					if (selectedIndex == cellIndex) {
						if(showLunar) {
							RectF rect = new RectF();
							rect.left = left;
							rect.top = rowTop;
							rect.right = cellWidth + left - cellGap;
							rect.bottom = cellShadowSize + rowTop;
							canvas.drawRoundRect(rect, holidaySize / 2, holidaySize / 2, selectionPaint);
						} else
							drawDayCircle(dayBean, left, rowTop, selectionPaint, canvas);
					}

					// The first match wins: other-month gray beats the white selected color, which
					// beats the red for Sunday (weekDay 0) in JP; other cells get themeColor,
					// while today keeps the color set above. markedRed then overrides all of
					// these.
					if (dayBean.month != referenceMonth) {
						datePaint.setColor(otherMonthColor);
					} else if (selectedIndex == cellIndex) {
						datePaint.setColor(MyMonthView.COLOR_WHITE);
					} else if("JP".equals(CalendarUtils.countryCode) && dayBean.weekDay == 0) {
						datePaint.setColor(holidayRedColor);
					} else if (!isToday) {
						datePaint.setColor(themeColor);
					}

					// The text is centered in the cell width minus the gap, and textY is its
					// baseline, one date-text height below dateOffsetY.
					float textX = (cellWidth - cellGap) / 2.0F + left;
					float textY = dateOffsetY + rowTop + dateTextSize[1];
					if(dayBean.markedRed) {
						datePaint.setColor(holidayRedColor);
					}

					canvas.drawText(String.valueOf(dayBean.day), textX, textY, datePaint);
					// lunar text
					float lunarX = left + (cellWidth - cellGap) / 2.0F;
					// The lunar baseline sits one lunar-text height plus eventOffsetY below the
					// date baseline.
					float lunarY = showLunar ? lunarTextSize[1] + textY + eventOffsetY : eventOffsetY + textY;

					if(showLunar) {
						lunarPaint.setColor(gray3Color);
						// The second line uses the festival first, then the solar term, then
						// defaultName; festival text, term text and today's text use noteColor,
						// and other-month cells stay gray with defaultName. Print mode and the
						// selected cell override the color to white.
						String textTemp = dayBean.defaultName;
						if (dayBean.month != referenceMonth) {
							lunarPaint.setColor(otherMonthColor);
						} else {
							if (!TextUtils.isEmpty(dayBean.festival)) {
								textTemp = dayBean.festival;
								lunarPaint.setColor(noteColor);
							} else if (!TextUtils.isEmpty(dayBean.termName)) {
								textTemp = dayBean.termName;
								lunarPaint.setColor(noteColor);
							}
							if (isToday) {
								lunarPaint.setColor(noteColor);
							}
						}
						if(printMode || selectedIndex == cellIndex)
							lunarPaint.setColor(MyMonthView.COLOR_WHITE);

						canvas.drawText(textTemp, lunarX, lunarY, lunarPaint);
					}

					// Event bars are laid out below the date area; the last argument dims bar and
					// dot colors for cells outside the reference month.
					drawDayEvents(canvas, dayEvents.get(cellIndex), left, rowTop, rowTop + cellShadowSize, dayBean.month == referenceMonth);

					// holiday / work day icon
					float holidayX = cellWidth + left - cellPadding - cellGap - holidaySize * 2;
					// Without lunar text the icon sits at the very top of the row; with it, the
					// icon is dateOffsetY lower.
					float holidayY = rowTop + (showLunar ? dateOffsetY : 0);

					// notifyId (the day-off flag) 0 draws the holiday icon and 1 the work-day icon at the cell's
					// top right. Outside CN and TW a gray variant is used, shifted right by
					// holidaySize.
					if (dayBean.notifyId == 0 || dayBean.notifyId == 1) {
						int holidayType = dayBean.notifyId;
						boolean isSelected = selectedIndex == cellIndex;
						if (holidayType == 0) {
							int res = !mIsSupportHolidayDisplay ? R.drawable.date_holiday_e_gray
									: isSelected ? R.drawable.date_holiday_cn_white : R.drawable.date_holiday_cn_gray;
							Bitmap holidayImg = BitmapCache.loadScaledBitmap(context, res, cellPadding);
							if (holidayImg != null) {
								canvas.drawBitmap(holidayImg, (!mIsSupportHolidayDisplay ? holidaySize : 0) + holidayX, holidayY, null);
							}
						} else if (holidayType == 1) {
							int res = !mIsSupportHolidayDisplay ? R.drawable.date_work_e_gray
									: isSelected ? R.drawable.date_work_cn_white : R.drawable.date_work_cn_gray;
							Bitmap holidayImg = BitmapCache.loadScaledBitmap(context, res, cellPadding);
							if (holidayImg != null) {
								canvas.drawBitmap(holidayImg, (!mIsSupportHolidayDisplay ? holidaySize : 0) + holidayX, holidayY, null);
							}
						}
					}
                }
			}

			// The week number is skipped in lunar mode when the row's first cell is selected. It
			// is drawn left-aligned at the grid's left padding, with its baseline half a text
			// height below the row top, white in print mode and todayColor in the row that holds
			// today.
			if(weekNumberVisible && (!showLunar || selectedIndex != row * 7 + 0)) {
    			float textX = 0.0F + leftPaddingAndTextSize;
    			float textY = rowTop + weekTextSize[1] / 2;

    			if(printMode) {
    				weekPaint.setColor(MyMonthView.COLOR_WHITE);
    			} else {
    				weekPaint.setColor(todayInRow ? todayColor : weekNumberColor);
    			}
    			canvas.drawText(String.valueOf(weekNo), textX, textY, weekPaint);
			}
		}
	}

    @Override
	public boolean onTouchEvent(MotionEvent event)
    {
        // Every event is reported as consumed whatever the detector returns, so the view keeps
        // receiving the rest of each gesture.
        boolean result = gestureDetector.onTouchEvent(event);
        if (result)
            return true;
        else
            return true;
    }

    private void drawDayCircle(CalendarDayBean cd, float left, float top, Paint paint, Canvas canvas) {
        // The radius is dateOffsetY plus half the larger side of the "30" text bounds, and days 10
        // to 19 shift the center right by half a holidaySize. Example: bounds of 18 by 14 with
        // dateOffsetY 6 give a radius of 6 + 9 = 15.
        int bounds = Math.max(dateTextSize[0], dateTextSize[1]) / 2;
        int radius = dateOffsetY + bounds;
        float midX = (cellWidth - cellGap) / 2.0F + left;
        float x = (cd.day > 9 && cd.day < 20 ? holidaySize / 2 : 0.0F) + midX;
        float y = dateTextSize[1] / 2 + top + dateOffsetY;
        canvas.drawCircle(x, y, radius, paint);
    }

	private void drawDayEvents(Canvas canvas, DayDataHolder dayData, float left, float top,
			float contentTop, boolean inShownMonth) {
		// Nothing is drawn for a holder without labels.
		if (dayData == null || dayData.labels == null) {
			return;
		}
	    float bottomBound = top + cellHeight;
		float itemTop = contentTop + eventMarginTop;
		// Height left under the date area for event bars.
		int space = (int) (cellHeight - cellShadowSize - eventMarginTop);
		int lineCount = showLunar ? 4 : 5;
		int n = 0;

		// find the largest line count that still leaves vertical padding
		for (; lineCount > 0; lineCount--) {
			// Example: space 100, lineCount 5 and eventBoundsH 16 give (100 / 5 - 16) / 2 = 2, so
			// the search stops at 5 with 2 pixels of padding above and below each label.
			n = Math.max((space / lineCount - eventBoundsH) / 2, 0);
			if(n > 0)
				break;
		}

		// One bar fewer than the line count found is drawn. If no count gave padding, lineCount ends at
		// -1, the min below is negative and nothing is drawn.
		lineCount--;
        // Continuing the example, lineCount becomes 4, so a day with four built events shows four
        // bars of 16 + 2 * 2 = 20 pixels each.
        int barCount = Math.min(dayData.count, lineCount);
        for (int bar = 0; bar < barCount; bar++) {
            // Each bar starts half a holidaySize below the previous bar's bottom, or below the
            // date area for the first bar, and drawing stops at the first bar that would cross the
            // cell's bottom.
            float yStart = itemTop + holidaySize / 2;
            RectF barRect = new RectF();
            barRect.left = left;
            barRect.top = yStart;
            barRect.right = cellWidth + left - cellGap;
            barRect.bottom = eventBoundsH + yStart + n * 2;
            if(barRect.bottom > bottomBound)
                return;

            // Outside the reference month the color's top bit is cleared, which halves the alpha
            // byte, e.g. 0xFF becomes 0x7F.
            int eventbackGroundColor = inShownMonth ? dayData.dayNumbers[bar] : (dayData.dayNumbers[bar] & 0x7fffffff);
            // Only tag 0 bars get a filled rounded background; buildDayEvents gives tag 0 to
            // cross-day events that aren't highlighted.
            if(dayData.tags[bar] == 0) {
            	eventPaint.setColor(eventbackGroundColor);
            	eventPaint.setStyle(Paint.Style.FILL);
            	canvas.drawRoundRect(barRect, holidaySize / 2, holidaySize / 2, eventPaint);
            }

            // An empty label gets neither a dot nor text, but any background bar above is still
            // drawn.
            if(!TextUtils.isEmpty(dayData.labels[bar])) {
                // A completion state of 1 draws the accomplish icon, offset by half of three
                // holidaySize so its center lands on the dot's center; the plain dot is drawn when
                // the bitmap comes back null.
                if(dayData.colors[bar] == 1) {
                    int size = holidaySize * 3;
                    Bitmap bm_completed = BitmapCache.loadScaledBitmap(context, R.drawable.ic_accomplish, size);
                    if(bm_completed != null) {
                        canvas.drawBitmap(bm_completed, dotMarginLeft + left + dotRadius - size / 2, (barRect.bottom + yStart) / 2.0F - size / 2, null);
                    } else {
                        float dotX = dotMarginLeft + left;
                        drawCircle(canvas, dotRadius + dotX, (barRect.bottom + yStart) / 2.0F, dotRadius, dotPaint, dayData.lunarDays[bar], inShownMonth);
                    }
                } else {
                    float dotX = dotMarginLeft + left;
                    drawCircle(canvas, dotRadius + dotX, (barRect.bottom + yStart) / 2.0F, dotRadius, dotPaint, dayData.lunarDays[bar], inShownMonth);
                }

                int eventTextColor;
                // Tag 1, given to highlighted events, draws red text, or white in print mode;
                // other tags use dark gray with the alpha halved for completed events.
                if(dayData.tags[bar] == 1) {
                    eventPaint.setColor(printMode ? MyMonthView.COLOR_WHITE : redColor);
                } else {
                    eventTextColor = printMode ? MyMonthView.COLOR_WHITE : COLOR_DARK_GRAY;
                    if(dayData.colors[bar] == 1)
                        eventTextColor &= 0x7fffffff; // completed events are drawn more transparent
                    eventPaint.setColor(eventTextColor);
                }

                Paint.FontMetrics paintMetrics = eventPaint.getFontMetrics();
                // Centers the text vertically in the bar by placing the midpoint of the font's top
                // and bottom metrics at the bar's vertical center.
                float baseline = (barRect.bottom + yStart - paintMetrics.bottom - paintMetrics.top) / 2.0F;
                // The text starts after the dot, which is two dotRadius wide, plus a gap of one
                // holidaySize.
                canvas.drawText(dayData.labels[bar], dotMarginLeft + left + dotRadius * 2 + holidaySize, baseline, eventPaint);
            }
            itemTop = barRect.bottom;
        }
    }

	/**
	 * With fullAlpha false the color's alpha is halved by clearing its top bit.
	 */
	private static void drawCircle(Canvas canvas, float cx, float cy, float radius, Paint paint, int color, boolean fullAlpha) {
		if(fullAlpha) {
			paint.setColor(color);
		} else {
			paint.setColor(0x7fffffff & color);
		}

		canvas.drawCircle(cx, cy, radius, paint);
	}

    public final void setDays(ArrayList<CalendarDayBean> days, int selectedDay) {
		// The week-of-year setting is read again here, so a changed preference takes effect on the
		// next setDays.
		weekNumberVisible = settings.isWeekOfYear();
        // The selection is cleared, then set again by buildDayEvents when a cell matches
        // selectedDay in the reference month.
        selectedRow = 0;
        selectedColumn = 0;
        referenceDay = selectedDay;
		dayBeans = days;
		// The reference month must be set before buildDayEvents, which compares each bean with it
		// to find the selected cell; a non-empty list needs at least 11 beans for get(10).
		if(days.size() > 0) {
		    CalendarDayBean bean = days.get(10);
		    referenceYear = bean.year;
		    referenceMonth = bean.month;
		}

		buildDayEvents(days, selectedDay);
		invalidate();
	}

	/**
	 * Rebuilds the events when the given month is shown in this view.
	 * @param year
	 * @param month
	 */
	public final void refreshIfSelected(int year, int month) {
	    // Today's date and time are refreshed first, so today's cell and its passed events are
	    // recomputed against the current clock.
	    updateCurrentTime();
	    int size = dayBeans.size();
	    // With more than one row, a rebuild also happens when the month matches the first or last
	    // cell, which can belong to a neighboring month; a single row only checks the reference
	    // month.
	    if(size > 7) {
    	    CalendarDayBean startDay = dayBeans.get(0);
    	    CalendarDayBean endDay = dayBeans.get(size - 1);
            int startYear = startDay.year;
            int startMonth = startDay.month;
            int endYear = endDay.year;
            int endMonth = endDay.month;
    	    if((referenceMonth == month && referenceYear == year)
    	            || (startMonth == month && startYear == year)
    	            || (endMonth == month && endYear == year)) {
    	        rebuildEvents();
    	    }
	    } else if(referenceMonth == month && referenceYear == year) {
	        rebuildEvents();
	    }
	}

	private void rebuildEvents() {
	    selectedRow = 0;
        selectedColumn = 0;
        buildDayEvents(dayBeans, referenceDay);
        cacheDirty = true;
        // getHandler returns null while the view is detached; then no redraw is posted, but
        // cacheDirty stays set, so the next onDraw re-renders.
        Handler handler = getHandler();
        if(handler != null)
            handler.post(new InvalidateRunnable(this));
	}

	/**
	 * Adds exactly one holder per bean in order, with count 0 for blank cells, and recomputes the
	 * selection from selectedDay.
	 */
	private void buildDayEvents(ArrayList<CalendarDayBean> days, int selectedDay) {
		dayEvents.clear();
		if (days != null && days.size() > 0) {
	        // The current time in the form ScheduleComparator.toMinutes returns, compared below
	        // with each event's start.
	        int nowSeconds = ScheduleComparator.toMinutes(currentHour, currentMinute);
            ScheduleComparator comparator = new ScheduleComparator();
			for (int i = 0; i < days.size(); i++) {
				CalendarDayBean dayBean = days.get(i);
				// Blank cells still get a holder, with count 0, so indexes stay aligned with
				// dayBeans.
				if (dayBean.day <= 0) {
					dayEvents.add(new DayDataHolder(this, 0));
					continue;
				}
				// Row and column are 1-based, e.g. index 9 gives row 2, column 3; a later match in
				// the list would overwrite an earlier one.
				if ((dayBean.day == selectedDay) && (dayBean.month == referenceMonth)) {
					selectedRow = (i / 7 + 1);
					selectedColumn = (i - (7 * (selectedRow - 1)) + 1);
				}
				ArrayList<CalendarEvent> array = dayBean.events;

				boolean isToday = currentYear == dayBean.year && currentMonth == dayBean.month && currentDay == dayBean.day;
				int size = array != null ? array.size() : 0;
				// count sizes the holder and bounds the slot loop below, so at most four events
				// per day are considered.
				int count = Math.min(size, 4);
    			DayDataHolder holder = new DayDataHolder(this, count);
    			if(size > 0) {
    			    // The copy lets sorting reorder events without touching the bean's list; the
    			    // event objects are shared, so the passed flags set below also show through
    			    // dayBean.events.
    			    ArrayList<CalendarEvent> events = new ArrayList<CalendarEvent>(array);

                    // mark the events that have already passed today
                    if(isToday) {
                        for(CalendarEvent e : events) {
                            // Only today's events are marked, and an event that starts at or
                            // before the current time counts as passed.
                            if(nowSeconds >= ScheduleComparator.toMinutes(e.startHour, e.startMinute)) {
                                e.passed = true;
                            }
                        }
                    }

                    int eventCount = events.size();
                    if(eventCount > 1) {
                        // The comparator offset is the current time for today and 0 for every
                        // other day.
                        comparator.setOffsetMinutes(isToday ? nowSeconds : 0);
                        Collections.sort(events, comparator);

                        if(isToday) {
                            // move the next upcoming event to the front
                            int index = ScheduleComparator.findNearestEventIndex(events, isToday ? currentHour : 0, isToday ? currentMinute : 0);
                            // An index outside the list leaves the sorted order unchanged.
                            if(index >= 0 && index < eventCount) {
                                CalendarEvent e = events.remove(index);
                                events.add(0, e);
                            }
                        }
                    }

                    int maxc = 0;
                    // j runs over only the first count sorted events, and events hidden by
                    // settings still use up a j, so fewer than count labels can be filled.
                    for(int j = 0; j < eventCount && j < count; j++) {
                        CalendarEvent event = events.get(j);
                        // Notes (lineType 1), private festivals (subCatId 1003) and public
                        // festivals (lineType 2 with another subCatId) are dropped when their show
                        // setting is off.
                        if(event.lineType == 1 && !settings.isNoteShownInCalendar())
                            continue;
                        if(event.subCatId == 1003 && !settings.isPrivateFesShownInCalendar())
                            continue;
                        if(event.lineType == 2 &&
                                event.subCatId != 1003 && !settings.isPublicFesShownInCalendar())
                            continue;
                        if(maxc >= 4)
                            continue;
                        // Festivals of lineType 8 and events of lineType 4 show their raw title;
                        // the rest go through getEventText and use its title.
                        if(event.isFestival && event.lineType == 8) {
                            holder.labels[maxc] = event.title;
                        } else if (event.lineType == 4) {
                            holder.labels[maxc] = event.title;
                        } else {
                            String titles[] = getEventText(context, event);
                            holder.labels[maxc] = titles[0];
                        }

                        // Labels are first capped at 20 characters, then cut further below to the
                        // pixel width of the cell.
                        if (holder.labels[maxc].length() > 20) {
                            holder.labels[maxc] = holder.labels[maxc].substring(0, 20);
                        }
                        // For a ScheduleEvent the completion state is looked up with a key built
                        // from cycleType, cycleDay and cycleMonthDay, e.g. 2, 5 and 9 give
                        // "2-05-09"; other events use their accomplish field.
                        if(event instanceof ScheduleEvent) {
                            String dateStr = event.cycleType + "-" + String.format("%02d", Integer.valueOf(event.cycleDay)) + "-"
                                    + String.format("%02d", Integer.valueOf(event.cycleMonthDay));
                            holder.colors[maxc] = TaskHelper.getCompleteState((ScheduleEvent) event, dateStr);
                        } else
                            holder.colors[maxc] = event.accomplish;

                        // Bar background: festivals use priority 4, and cross-day events use
                        // priority 3 when completed, priority 1 when their priority is 1 and
                        // priority 0 otherwise; every other event gets 0, a fully transparent
                        // color. Print mode picks the BgWidget variants.
                        int bgColor;
                        if (printMode) {
                            int state = holder.colors[maxc];
                            if (event == null) {
                                bgColor = MyMonthView.priority0BgWidget;
                            } else if (event.isFestival) {
                                bgColor = priority4BgWidget;
                            } else if (event.isCrossDay) {
                                if (state == 1) {
                                    bgColor = priority3BgWidget;
                                } else {
                                    switch (event.priority) {
                                        case 1:
                                            bgColor = priority1BgWidget;
                                            break;
                                        default:
                                            bgColor = MyMonthView.priority0BgWidget;
                                            break;
                                    }
                                }
                            } else {
                                bgColor = 0;
                            }
                        } else {
                            int state = holder.colors[maxc];
                            if (event == null) {
                                bgColor = MyMonthView.priority0Bg;
                            } else if (event.isFestival) {
                                bgColor = priority4Bg;
                            } else if (event.isCrossDay) {
                                if (state == 1) {
                                    bgColor = priority3Bg;
                                } else {
                                    switch (event.priority) {
                                        case 1:
                                            bgColor = MyMonthView.priority1Bg;
                                            break;
                                        default:
                                            bgColor = MyMonthView.priority0Bg;
                                            break;
                                    }
                                }
                            } else {
                                bgColor = 0;
                            }
                        }
                        // dayNumbers holds the bar background and lunarDays the dot color, white
                        // in print mode; drawDayEvents reads both by the same slot index.
                        holder.dayNumbers[maxc] = bgColor;
                        holder.lunarDays[maxc] = printMode ? COLOR_WHITE : getEventDotColor(event);
                        // Tag 1 is checked first, so a highlighted cross-day event gets red text
                        // but no background bar.
                        if (event.highlighted) {
                            holder.tags[maxc] = 1;
                        } else if (event.isCrossDay) {
                            holder.tags[maxc] = 0;
                        } else {
                            holder.tags[maxc] = 2;
                        }

                        // Before the first layout cellWidth is 0, so AppConfig.pageStart / 7 is
                        // used instead, and the text may use six holidaySize less than that width.
                        // Example: cellWidth 100 and holidaySize 6 give 100 - 30 - 6 = 64 pixels.
                        float eventWidth = (cellWidth > 0.0F ? cellWidth : AppConfig.pageStart / 7) - holidaySize * 5 - holidaySize;
                        float widths[] = new float[holder.labels[maxc].length()];
                        eventPaint.getTextWidths(holder.labels[maxc], widths);
                        int len = widths.length, labelWidth = 0;
                        // cut the label where it no longer fits into the cell
                        for (int charIndex = 0; charIndex < len; charIndex++) {
                            // Widths are summed with int truncation. With widths 30, 30 and 30 and
                            // eventWidth 64, the sum passes 64 at the third character, so the
                            // label keeps two characters and labelWidth ends at 60.
                            labelWidth = (int) (labelWidth + widths[charIndex]);
                            if(labelWidth > eventWidth) {
                                holder.labels[maxc] = holder.labels[maxc].substring(0, charIndex);
                                labelWidth = (int) (labelWidth - widths[charIndex]);
                                break;
                            }
                        }

                        // flags holds the pixel width of the label that was kept.
                        holder.flags[maxc] = labelWidth;
                        maxc++;
                    }
    			}

				// The holder is added even when every event was filtered out, so dayEvents stays
				// aligned with the beans.
				dayEvents.add(holder);
			}
		}
	}

	/**
	 * Checked in order: null, highlighted, festival, note type 1 or subCatId 8002, done, then
	 * priority.
	 */
	public static int getEventDotColor(CalendarEvent event) {
	    if(event == null)
	        return priority0Color;
	    else if(event.highlighted)
	        return priority1Color;
        else if(event.isFestival)
            return priority4Color;
        else if (event.lineType == 1 || event.subCatId == 8002)
            return COLOR_DARK_GRAY;
        else if(event.accomplish == 1)
            return priority3Color;
	    else {
	        // Only priority 1 has its own color; any other priority value falls back to priority
	        // 0.
	        switch(event.priority) {
	        case 1:
	            return priority1Color;
	        default:
	            return priority0Color;
	        }
	    }
	}

    private static String[] getEventText(Context context, CalendarEvent event) {
        String color = "";
        int img_count = 0;
        int voice_count = 0;
        int attach_count = 0;
        // extraData is optional JSON: its "color" is returned as the second element, a non-empty
        // "image" counts as one picture, and each "medias" entry counts by its type, with 1 or a
        // missing type as image, 2 as voice and 3 as attachment; other types are ignored.
        if(!TextUtils.isEmpty(event.extraData)) {
            try {
                JSONObject json = new JSONObject(event.extraData);
                color = json.optString("color", "");
                String image = json.optString("image", "");
                if(!TextUtils.isEmpty(image)) {
                    img_count++;
                }

                JSONArray medias = json.optJSONArray("medias");
                int length = medias != null ? medias.length() : 0;
                for(int i = 0; i < length; i++) {
                    JSONObject media = medias.getJSONObject(i);
                    int type = media.optInt("type", 1);
                    switch(type) {
                    case 1:
                        img_count++;
                        break;
                    case 2:
                        voice_count++;
                        break;
                    case 3:
                        attach_count++;
                        break;
                    default:
                        break;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        String title = "";
        // Notes prefer the trimmed note text, then the trimmed title; if both are empty, a
        // placeholder string names the one media kind present, and mixed media or no media give
        // notitleNote.
        if(event.lineType == 1) {
            title = event.note != null ? event.note.trim() : "";
            title = TextUtils.isEmpty(title) ? event.title.trim() : title;
            if(TextUtils.isEmpty(title)) {
                if(voice_count > 0) {
                    if(img_count <= 0 && attach_count <= 0)
                        title = context.getString(R.string.voiceNote);
                    else
                        title = context.getString(R.string.notitleNote);
                } else if(img_count > 0) {
                    if(voice_count <= 0 && attach_count <= 0)
                        title = context.getString(R.string.picNote);
                    else
                        title = context.getString(R.string.notitleNote);
                } else if(attach_count > 0) {
                    if(img_count <= 0 && voice_count <= 0)
                        title = context.getString(R.string.attachmentNote);
                    else
                        title = context.getString(R.string.notitleNote);
                } else
                    title = context.getString(R.string.notitleNote);
            }
        } else {
            // Other events prefer the trimmed title and fall back to the trimmed note.
            title = event.title.trim();
            String note = event.note != null ? event.note.trim() : "";
            title = TextUtils.isEmpty(title) ? note : title;
        }
        return new String[] {title, color};
    }

    public final void selectDay(int day) {
        int row = 0;
        int column = 0;
        if(dayBeans != null && dayBeans.size() > 0) {
            // Every cell is scanned without stopping, so the last match in the reference month
            // wins; no match gives row and column 0, which clears the selection.
            for (int i = 0; i < dayBeans.size(); i++) {
                CalendarDayBean dayBean = dayBeans.get(i);
                if(dayBean.day > 0) {
                    if ((dayBean.day == day) && (dayBean.month == referenceMonth)) {
                        row = (i / 7 + 1);
                        column = (i - (7 * (row - 1)) + 1);
                    }
                }
            }
        }
        // A redraw is requested only when the selection actually moves.
        if(row != selectedRow || column != selectedColumn) {
            selectedRow = row;
            selectedColumn = column;
            invalidate();
        }
    }

    public final ArrayList<CalendarDayBean> getDays() {
        return dayBeans;
    }

    /**
     * onDown, onFling and onScroll report every event as handled and do nothing else.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        int x = (int)e.getX();
        int y = (int)e.getY();
        // Cell sizes stay 0 until the first drawMonth, so presses before then are ignored.
        if(cellWidth == 0.0F || cellHeight == 0.0F) {
            return;
        }

        // Column and row are 1-based, counted from the grid's left padding and top offset, as in
        // onSingleTapUp. A press before the grid gives 0 or less and is ignored.
        int col = Math.min(7, (int)Math.floor((x - leftPaddingAndTextSize) / cellWidth) + 1);
        int row = (int)Math.floor((y - gridTop) / cellHeight) + 1;
        if(col > 0 && row > 0) {
            row--;
            // After row-- the index is 1-based, e.g. row 2, column 3 gives 1 * 7 + 3 = 10, the
            // bean at list index 9. Presses right of the grid clamp to column 7, and rows past the
            // last fail the size check.
            int index = row * 7 + col;
            if(index <= dayBeans.size() && dayBeans.get(index - 1).day > 0) {
                // Only non-blank day cells vibrate for 100 ms and reach the listener, which
                // receives the 1-based index.
                vibrator.vibrate(100L);
                if(dayLongClickListener != null)
                    dayLongClickListener.onIndexSelected(index);
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
    	// Scroll offsets are added so the tap maps onto the grid that onDraw placed at getScrollX
    	// and getScrollY.
    	int x = (int)e.getX() + getScrollX();
    	int y = (int)e.getY() + getScrollY();
    	if(cellWidth == 0.0F || cellHeight == 0.0F) {
    		return true;
    	}
    	// The tap writes the selection fields directly; a press before the grid leaves 0 or
    	// negative values, which drawMonth treats as no selection.
    	selectedColumn = Math.min(7, (int)Math.floor((x - leftPaddingAndTextSize) / cellWidth) + 1);
    	selectedRow = (int)Math.floor((y - gridTop) / cellHeight) + 1;
    	if (selectedColumn > 0 && selectedRow > 0) {
    		int index = (selectedRow - 1) * 7 + selectedColumn;
    		// A tap on a blank or out-of-range cell clears the selection. A valid tap redraws and,
    		// unless onPageIntercept returns true for the 1-based index, calls onPageChanged.
    		if (index <= dayBeans.size() && dayBeans.get(index - 1).day > 0) {
    			invalidate();
    			e.getRawY();
    			e.getY();
    			dayBeans.get(index - 1);
    			if(dayClickListener != null && !dayClickListener.onPageIntercept(index)) {
    			    dayClickListener.onPageChanged();
    			}
    		} else {
    			selectedColumn = 0;
    			selectedRow = 0;
    		}
    	}
    	return true;
    }

	@Override
	public void invalidate() {
		// Every redraw request, including those from setDays, selectDay and onSizeChanged, marks
		// the cache stale, so onDraw re-renders instead of copying the old bitmap.
		this.cacheDirty = true;
		super.invalidate();
	}
}
