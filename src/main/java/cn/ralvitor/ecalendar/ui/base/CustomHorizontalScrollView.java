/*
 * Keeps the parent from intercepting touches while this view can still scroll sideways. It hands
 * the gesture back to the parent when a move is mostly vertical, or when the view is already at
 * one end and the finger drags further that way.
 */
package cn.ralvitor.ecalendar.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class CustomHorizontalScrollView extends HorizontalScrollView {
	private float downX,downY;
	public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
    }
	
	public CustomHorizontalScrollView(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Each event first blocks parent interception. The MOVE checks below may lift that block
		// again for the current event.
		getParent().requestDisallowInterceptTouchEvent(true);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();
			downY = event.getRawY();
			break;

		case MotionEvent.ACTION_MOVE:
			float moveX = event.getRawX();
			float moveY = event.getRawY();
			float dx = Math.abs(moveX-downX);
			float dy = Math.abs(moveY-downY);
						
			// Distances are measured from the raw screen point of the last ACTION_DOWN. When dx
			// equals dy the parent stays blocked.
			if(dy>dx)
			{
				getParent().requestDisallowInterceptTouchEvent(false);
				break;
			}
			
			int scrollX = getScrollX();
			int screenWidth = getWidth();
			// Assumes the view has one child, which is the usual layout for a
			// HorizontalScrollView.
			int scrollViewWidth = getChildAt(0).getMeasuredWidth();
			
			// At the left end, where scrollX is 0, a rightward drag (for example moveX 300 after
			// downX 200) cannot scroll, so the parent may take it.
			if(scrollX==0&&moveX-downX>0)
				getParent().requestDisallowInterceptTouchEvent(false);
			
			// At the right end, scrollX plus the visible width equals the child's width (for
			// example 600 + 400 = 1000), so a leftward drag goes to the parent.
			if((scrollX+screenWidth)==scrollViewWidth&&moveX-downX<0)			
				getParent().requestDisallowInterceptTouchEvent(false);			
			
			break;
			
		default:
			break;
		}
		return super.dispatchTouchEvent(event);
	}
}
