/*
 * Vertical pager that switches between a month page at scrollY 0 and a week page at scrollY
 * maxScrollHeight by scrolling itself. onDownTouch records the gesture start and its allowed
 * directions, and shouldStartDrag decides once per gesture whether to take it. Moves then scroll
 * the pager directly, and release picks a page for smoothScrollToPage to animate with the
 * Scroller. computeScroll drives each frame and commits the page at the end. Every scroll goes
 * through applyPagerScroll, which moves the week controller and the "day"-tagged child in step.
 */
package cn.ralvitor.ecalendar.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.CalendarStats;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.ui.adapter2.MonthListController;
import cn.ralvitor.ecalendar.ui.month.MonthController;
import cn.ralvitor.ecalendar.ui.week.WeekFlipController;

import im.ecloud.ecalendar.pro.R;

/**
 * 月视图与周视图之间上下滑动切换的容器
 */

public class VerticalPagerView extends RelativeLayout {
	private static final int TAG_MONTH = 0; // 月视图
	private static final int TAG_WEEK = 1; // 周视图
	/**
	 * Release speed in px/s above which the fling direction alone picks the page.
	 */
	private static final int SCROLL_VELOCITY_THRESHOLD = 500;
	private static final int SCROLL_DURATION_MAX = 240;
	private static final int SCROLL_DURATION_MIN = 80;
	// --------------------------
	private VelocityTracker velocityTracker;
	// --------------------------
	private Scroller scroller;
	/**
	 * Twice the touch slop; a slow release must have moved farther than this to change page.
	 */
	private int flingThreshold;
	private float downX, downY;
	private Context context;
	private CalendarPrefs settings;
	private PagerScrollListener scrollListener;
	/** 可滑动到的最大高度 */
	private int maxScrollHeight = 0;
	private int weekViewHeight = 0;
	private int weekIndicatorHeight = 0;

	private int viewHeight, viewWidth, pageHeight;
	/**
	 * Taken from the first height spec whose mode isn't UNSPECIFIED (value 0) and reused when
	 * measuring both children.
	 */
	private int measureMode = 0;

	/** 月日视图交界点 */
	private int collapsedHeight;
	private int currentPage = TAG_MONTH;
	/**
	 * Page the running animation heads to; computeScroll copies it into currentPage when the
	 * animation finishes.
	 */
	private int targetPage = TAG_MONTH;
	private int initialPage = TAG_MONTH;
	private boolean isDragging = false; // 是否已判断过本次拖动
	private boolean isBeingDragged = false; // 开始拖动
	private int scrollYAtDrag = 0;
	private int dayScrollAtDrag;
	public boolean allowUpDrag = true, allowDownDrag = true;

	private int touchSlop;
	private boolean touchReleased = true;
	/**
	 * True from smoothScrollToPage until computeScroll sees the Scroller done; it blocks new
	 * scrolls and touch interception.
	 */
	private boolean scrolling = false;

	// --------------------------
	private MonthController monthListener = null;
	private MonthListController dayListener = null;
	private WeekFlipController weekListener = null;

	/**
	 * The constructor always sets TAG_WEEK, so updateLayoutSizes makes pageHeight the view height.
	 */
	private int pagerMode = 2;
	private View dayView = null;
	private boolean dayInitialized = false;
	private boolean initialScrollDone = false;

	// --------------------------
	public VerticalPagerView(Context context) { this(context, null); }

	public VerticalPagerView(Context context, AttributeSet attr) {
		super(context, attr);

		// init
		scroller = new Scroller(context, new DecelerateInterpolator());
		currentPage = initialPage;
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		flingThreshold = touchSlop * 2;

		// calendar settings
		this.context = context;

		settings = CalendarPrefs.getInstance(context);

		pagerMode = TAG_WEEK;

		// collapsedHeight is 390 dp for CN, TW, and JP with isJpLiuyaoShow true, and 350 dp
		// otherwise; weekViewHeight is reloaded below in every case.
		if ("CN".equals(CalendarUtils.countryCode) || "TW".equals(CalendarUtils.countryCode)) {
			collapsedHeight = CalendarUtils.dipToPx(context, 390.0F);
			weekViewHeight = context.getResources().getDimensionPixelOffset(R.dimen.week_view_height);
		} else if ("JP".equals(CalendarUtils.countryCode)) {
			if (CalendarPrefs.getInstance(context).isJpLiuyaoShow()) {
				collapsedHeight = CalendarUtils.dipToPx(context, 390.0F);
				weekViewHeight = context.getResources().getDimensionPixelOffset(R.dimen.week_view_height);
			} else {
				collapsedHeight = CalendarUtils.dipToPx(context, 350.0F);
			}
		} else {
			collapsedHeight = CalendarUtils.dipToPx(context, 350.0F);
		}

		weekViewHeight = context.getResources().getDimensionPixelOffset(R.dimen.week_view_height);
		weekIndicatorHeight = context.getResources().getDimensionPixelOffset(R.dimen.week_indicator_height);
		if (pagerMode == TAG_WEEK) {
			pageHeight = 0;
		} else {
			pageHeight = collapsedHeight;

		}
	}

	// --------------------------
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		updateLayoutSizes();

		try {
			View monthView = findViewWithTag("month");
			if (monthView != null) {
				monthView.layout(0, 0, viewWidth, viewHeight);
			}
			dayView = findViewWithTag("day");
			if (dayView != null) {
				// The height is the measured height from onMeasure plus the absolute day scroll,
				// so content shifted by scrolling stays inside the bounds.
				dayView.layout(0, collapsedHeight, viewWidth, collapsedHeight - weekViewHeight + weekIndicatorHeight + viewHeight + Math.abs(dayView.getScrollY()));

				if (!initialScrollDone) {
					if (pagerMode == TAG_WEEK) {
						// Shifts the day content down by pageHeight - collapsedHeight; e.g. view
						// 1600 and collapsed 1000 put it 600 px lower, at the bottom edge.
						dayView.scrollTo(0, -pageHeight + collapsedHeight);
					}
					initialScrollDone = true;
				}

				// When this setting returns "0", the one-time jump to the week page below is
				// skipped.
				if (SettingsManager.getInstance(context).isAdEnabled().equals("0")) {
					dayInitialized = true;
				}
				if (null != weekListener && dayView != null && !dayInitialized) {
					dayInitialized = true;
					MLog.e("theMaxCanScrollHeight" + maxScrollHeight);
					// Jumps to the week page without animation and sets both page fields, so later
					// touches start from it.
					applyPagerScroll(0, maxScrollHeight);
					dayListener.setCanSelect(true);
					currentPage  = TAG_WEEK;
					targetPage = TAG_WEEK;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (0 == measureMode) {
			measureMode = MeasureSpec.getMode(heightMeasureSpec);
		}

		updateLayoutSizes();

		try {
			View monthView = findViewWithTag("month");
			if (null != monthView) {
				int m = MeasureSpec.makeMeasureSpec(pageHeight, measureMode);
				monthView.measure(widthMeasureSpec, m);
			}
			dayView = findViewWithTag("day");
			if (null != dayView) {
				// Pager height minus the week view plus the indicator, e.g. 1600 - 200 + 40 =
				// 1440.
				int heightMeasure = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - weekViewHeight + weekIndicatorHeight, measureMode);
				dayView.measure(widthMeasureSpec, heightMeasure); // 设置日视图的大小
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// --------------------------
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean intercept = false;
		// While an animation runs, touches are left to the children; on a move, the gesture is
		// taken only once shouldStartDrag accepts a vertical drag.
		if (!scrolling && scroller.isFinished()) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				onDownTouch(event);
				break;
			case MotionEvent.ACTION_MOVE:
				intercept = shouldStartDrag(event);
				break;
			default:
				break;
			}
		}
		return intercept;
	}

	// --------------------------
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float y = event.getY();
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			onDownTouch(event);
			break;
		case MotionEvent.ACTION_MOVE:
			shouldStartDrag(event);

			// when dragging
			if (isBeingDragged) {
				int yDiff = (int) (y - downY);

				int nextScrollY = 0;

				// Moving the finger down lowers scrollY toward the month page; e.g. starting at
				// 1400 and moving 300 px down gives 1100.
				nextScrollY = scrollYAtDrag - yDiff;

				// On a month page whose pageHeight equals collapsedHeight, a drag above the top is
				// reported unhandled instead of scrolled.
				if (currentPage == TAG_MONTH && collapsedHeight == pageHeight && nextScrollY < 0) {
					return false;
				}

				if (currentPage == TAG_MONTH && pageHeight > collapsedHeight) {
					// the month pager already expanded
					if (nextScrollY < 0) {
						nextScrollY = 0;
					} else if (nextScrollY > maxScrollHeight) {
						nextScrollY = maxScrollHeight;
					}
					applyPagerScroll(0, nextScrollY);

				} else {
					// boundary checking
					if (nextScrollY < 0) {
						nextScrollY = 0;
					} else if (nextScrollY > maxScrollHeight) {
						nextScrollY = maxScrollHeight;
					}
					applyPagerScroll(0, nextScrollY);
				}
			}

			break;

		case MotionEvent.ACTION_UP: // 释放touch, 后执行滑动
		case MotionEvent.ACTION_CANCEL:
			touchReleased = true;
			// when finished dragging
			if (isBeingDragged) {
				// Velocity is in px per second, capped at the platform's maximum fling speed; a
				// positive value means the finger moved down.
				velocityTracker.computeCurrentVelocity(1000, ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity());
				int velocityY = (int) velocityTracker.getYVelocity();

				// currentPage is set here before the animation and set again from targetPage when
				// it settles; a slow, short release leaves it unchanged, so the pager springs
				// back.
				if (velocityY > SCROLL_VELOCITY_THRESHOLD) {
					currentPage = TAG_MONTH;
				} else if (velocityY < -SCROLL_VELOCITY_THRESHOLD) {
					currentPage = TAG_WEEK;
				} else {
					// otherwise, use the thresholds
					int yDiff = (int) (y - downY);
					if (yDiff > flingThreshold) {
						currentPage = TAG_MONTH;
					} else if (yDiff < -flingThreshold) {
						currentPage = TAG_WEEK;
					}
				}

				// start animation to next page
				smoothScrollToPage(currentPage, true);
			}

			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		default:
			break;
		}

		return true;
	}

	// --------------------------
	@Override
	public void computeScroll() {
		// Each frame applies the Scroller position; after the last frame, the scrolling flag lets
		// the settle step run once and releases the drawing caches.
		if (!scroller.isFinished() && scroller.computeScrollOffset()) {
			applyPagerScroll(scroller.getCurrX(), scroller.getCurrY());
			invalidate();// 重绘当前屏幕
		} else if (scrolling) {
			scrolling = false;
			setChildrenDrawingCache(false);
			currentPage = targetPage;
			if (null != scrollListener) {
				scrollListener.onPagerSettled(currentPage);
			}
		}
	}

	// --------------------------
	/**
	 * 手指放下时onInterceptTouchEvent / onTouchEvent down时调用
	 * 
	 * @param event
	 */
	private void onDownTouch(MotionEvent event) {
		downX = event.getX();
		downY = event.getY();

		float y = event.getY();

		// On the month page, only upward finger moves can start a drag. On the week page, only
		// downward ones can, and only from the top weekViewHeight band unless no day controller is
		// set.
		if (currentPage == TAG_MONTH) {
			allowUpDrag = false;
			allowDownDrag = true;
		} else if (currentPage == TAG_WEEK) {
			if (!(y <= weekViewHeight) && null != dayListener) {
				allowUpDrag = false;
			} else {
				allowUpDrag = true;
			}
			allowDownDrag = false;
		}

		this.isDragging = false;
		this.isBeingDragged = false;
	}

	// --------------------------
	/**
	 * 手指移动时onInterceptTouchEvent / onTouchEvent move时调用
	 * 
	 * @param event
	 */
	private boolean shouldStartDrag(MotionEvent event) {
		boolean val = false;
		float x = event.getX();
		float y = event.getY();
		if (!this.isDragging) {
			int xDiff = (int) Math.abs(downX - x);
			int yDiff = (int) Math.abs(downY - y);

			 // Vertical travel past the slop decides the gesture. On the month page, horizontal
			 // travel also does when the touch began below maxScrollHeight, but with no vertical
			 // travel the drag is then refused.
			 if (yDiff > touchSlop || (xDiff > touchSlop && currentPage == TAG_MONTH && downY > maxScrollHeight)) {
				yDiff = (int) (downY - y);
				// A finger moving down checks allowUpDrag and a finger moving up checks
				// allowDownDrag, as onDownTouch set them.
				if (yDiff < 0) { // 手指向下移动
					val = allowUpDrag;
				} else if (yDiff > 0) {
					val = allowDownDrag;
				}


				if (val) {
					// Resetting the reference point makes the drag continue from where it was
					// accepted instead of jumping by the slop.
					downX = event.getX();
					downY = event.getY();
					scrollYAtDrag = getScrollY();
					dayScrollAtDrag = dayView != null ? dayView.getScrollY() : 0;

					// keep the drawing cache while dragging, so that it is not
					// recreated when any of the parent layouts scrolls
					setChildrenDrawingCache(true);
					this.isBeingDragged = true;
					if (null != scrollListener) {
						scrollListener.onPagerDragStart(currentPage);
					}
					touchReleased = false;
				}
				// Set whether or not the drag was accepted, so the decision holds for the rest of
				// the gesture; a horizontal move alone does the same.
				this.isDragging = true;
			} else if (xDiff > touchSlop) {
				this.isDragging = true;
			}
		}
		return val;
	}

	// --------------------------
	private void updateLayoutSizes() {
		int newHeight = getMeasuredHeight();

		// Sizes refresh when unset or when the height changes; a width change alone with an
		// unchanged nonzero height keeps the old width.
		if (0 == viewHeight || 0 == viewWidth || viewHeight != newHeight) {
			viewWidth = getMeasuredWidth();
			viewHeight = getMeasuredHeight();
		}

		if (pagerMode != TAG_WEEK) {
			pageHeight = collapsedHeight;
		} else {
			pageHeight = viewHeight;
		}
		// E.g. a view of 1600 with weekViewHeight 200 gives 1400, the week page's scrollY.
		maxScrollHeight = pageHeight - weekViewHeight;
	}

	// --------------------------
	/**
	 * 触发页面间的滑动
	 *
	 * @param idx
	 *            月 0/周 1
	 * @param smooth
	 *            true - scrolling animation; false - no animation
	 */
	private void smoothScrollToPage(int idx, boolean smooth) {
		// Requests made while an animation runs are dropped, not queued; any idx other than
		// TAG_WEEK targets the month position 0.
		if (scrolling) {
			// scrolling is busy
			return;
		}
		int dx = 0;

		int scrollFrom = 0;
		int scrollTo = 0;

		if (idx == TAG_MONTH) {
			scrollTo = 0;
		} else if (idx == TAG_WEEK) {
			scrollTo = maxScrollHeight;
		}
		scrollFrom = getScrollY();

		int dy = scrollTo - scrollFrom;

		if (!smooth) {
			// create drawing cache for scrolling so that if any of its parent
			// layouts got scrolling, the drawing cache won't be recreated
			setChildrenDrawingCache(true);
		}

		// Duration scales with distance: with maxScrollHeight 1400, a 700 px move takes 120 ms, a
		// 100 px move rises to the 80 ms floor, and a full move takes 240 ms.
		int duration = (int) Math.max(SCROLL_DURATION_MIN,
				Math.min((float) Math.abs(dy) / (float) maxScrollHeight * SCROLL_DURATION_MAX, SCROLL_DURATION_MAX));

		scrolling = true;
		targetPage = idx;
		scroller.startScroll(0, scrollFrom, dx, dy, duration);

		invalidate();
		// Switches made through goToPage report a drag start here, and turn on the drawing cache
		// above, since no touch drag did.
		if (null != scrollListener && !smooth) {
			scrollListener.onPagerDragStart(currentPage);
		}
		// Only animated moves to the week page, which come from a touch release, are logged.
		if (smooth && idx == TAG_WEEK) {
			CalendarStats.logEvent("monthView", "slideToWeekView");
		}

	}

	// --------------------------
	/**
	 * 滚动到指定位置并同步周视图和日视图
	 * 
	 * @param x
	 * @param y
	 */
	private void applyPagerScroll(int x, int y) {
		super.scrollTo(x, y);
		// progress runs from 1 at the month page to 0 at the week page; e.g. y 700 of 1400 gives
		// 0.5.
		if (y <= maxScrollHeight) {
			float progress = 1 - (float) y / maxScrollHeight;
			if (null != weekListener) {
				weekListener.scrollByRatio(progress, y);
			}

			if (pagerMode == TAG_WEEK) {
				// The day content slides by up to weekIndicatorHeight from its first-layout
				// offset: pageHeight 1600, collapsed 1000, indicator 40 and progress 0.5 give
				// -580.
				dayView.scrollTo(0, -pageHeight + collapsedHeight + (int) (weekIndicatorHeight * (1 - progress)));
			}
		}
	}

	// --------------------------
	/**
	 * 设置所有可见子视图是否启用绘制缓存
	 * 
	 * @param enabled
	 */
	private void setChildrenDrawingCache(boolean enabled) {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				child.setDrawingCacheEnabled(enabled);
			}
		}
	}

	// ///////////////////////////
	// --------------------------
	public final void setMonthListener(MonthController listener) {
		this.monthListener = listener;
	}

	public final void setWeekListener(WeekFlipController listener) {
		this.weekListener = listener;
	}

	// --------------------------
	public final void setDayListener(MonthListController listener) {
		this.dayListener = listener;
	}

	public final void setPagerScrollListener(PagerScrollListener listener) {
		this.scrollListener = listener;
	}

	public final int getCurrentPage() {
		return currentPage;
	}

	// --------------------------
	public final void goToPage(int page) {

		smoothScrollToPage(page, false);
	}

	// --------------------------
	public final boolean isScrolling() {
		// True while the Scroller runs, or from drag acceptance until the finger lifts.
		return !(scroller.isFinished()) || !touchReleased;
	}

	public final boolean isExpanded() {
		return pageHeight > collapsedHeight;
	}

	public final boolean isOnFirstPage() {
		return currentPage == TAG_MONTH;
	}

}
