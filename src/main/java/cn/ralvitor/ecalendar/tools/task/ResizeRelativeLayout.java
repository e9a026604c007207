/*
 * A RelativeLayout that keeps the largest bottom edge seen in any layout pass and sets
 * keyboardVisible while the current bottom is below that maximum. It clears the flag once the
 * bottom returns to the maximum.
 */
package cn.ralvitor.ecalendar.tools.task;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ResizeRelativeLayout extends RelativeLayout {

	public ResizeRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private ResizeListener listener;
	private boolean laidOut;
	private boolean keyboardVisible;
	/**
	 * The largest bottom coordinate b seen so far; it never shrinks.
	 */
	private int maxHeight;
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	
		super.onSizeChanged(w, h, oldw, oldh);
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		super.onLayout(changed, l, t, r, b);
		if (!laidOut) {
			laidOut = true;
			// The first layout pass takes its bottom as the starting maximum.
			maxHeight = b;
			if (listener != null) {
            }
		} else {
			maxHeight = maxHeight < b ? b : maxHeight;
		}
		// Example: with a maximum of 1920, a pass at b 1100 sets keyboardVisible, and a later pass
		// at b 1920 clears it.
		if (laidOut && maxHeight > b) {
			keyboardVisible = true;
		}
		if (laidOut && keyboardVisible && maxHeight == b) {
			keyboardVisible = false;
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
