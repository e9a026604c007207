/*
 * Blocks parent interception for every touch event. On a move that has drifted farther vertically
 * than horizontally from the down point, it lifts the block so the parent can take the gesture.
 */
package cn.ralvitor.ecalendar.ui.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomRecyclerView extends RecyclerView {
	private float downX,downY;
	public CustomRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
    }
	
	public CustomRecyclerView(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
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
						
			// Raw screen coordinates are compared with those saved on ACTION_DOWN. A tie keeps the
			// parent blocked.
			if(dy>dx)
			{
				getParent().requestDisallowInterceptTouchEvent(false);
				break;
			}	
		// A mostly horizontal move falls through to here and leaves the block in place.
		default:
			break;
		}
		return super.dispatchTouchEvent(event);
	}
	
}
