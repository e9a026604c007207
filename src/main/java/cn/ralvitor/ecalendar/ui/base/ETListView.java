/*
 * A ListView with two flags. interceptEnabled selects plain ListView behaviour. intercepted
 * records whether the list has taken the current gesture. With interception off, the list never
 * steals a gesture from its children, and it declines down, move, and marked up or cancel events.
 */
package cn.ralvitor.ecalendar.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ETListView extends ListView {

	private boolean intercepted = false;
	private boolean interceptEnabled = true;

	public ETListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ETListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public ETListView(Context context)
	{
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			intercepted = false;
		boolean ret = super.onInterceptTouchEvent(ev);
		if (ret)
			intercepted = true;
		// For example, once ListView starts scrolling mid-gesture, ret becomes true. With
		// interceptEnabled false this still returns false, so the child keeps the gesture.
		return intercepted && !interceptEnabled ? false : ret;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (interceptEnabled)
			return super.onTouchEvent(ev);
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Returning false on ACTION_DOWN means the rest of that gesture is not delivered to
			// this list's onTouchEvent.
			intercepted = true;
			return false;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (intercepted)
				return false;
			break;
		case MotionEvent.ACTION_MOVE:
			return false;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
