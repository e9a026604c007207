/*
 * A ViewPager that reports HorizontalListView and HorizontalScrollView children as always
 * scrollable, so a swipe that starts on them never changes the page. Other views use ViewPager's
 * normal check.
 */
package cn.ralvitor.ecalendar.ui.base;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class CustomViewPager extends ViewPager {
	public CustomViewPager(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	public CustomViewPager(Context context) 
	{
		super(context);
	}
	
	// Horizontal scrolling children consume the swipe instead of the pager
	@Override
	protected final boolean canScroll(View v, boolean checkV, int dx, int x, int y)
	{
	    // Returning true skips the direction check for these types, so they block paging even when
	    // already scrolled to an end.
	    return !(v instanceof HorizontalListView) && !(v instanceof HorizontalScrollView) ? super.canScroll(v, checkV, dx, x, y) : true;
	}
}
