/*
 * Tracks whether the soft keyboard looks open by comparing each layout's bottom edge with the
 * largest bottom seen so far. A smaller bottom sets keyboardVisible, and a return to that maximum
 * clears it.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class KeyboardListenRelativeLayout extends RelativeLayout {

	private boolean hasLayouted = false;
	private boolean keyboardVisible = false;
	private int lastBottom;
	private LifeListener keyboardListener;

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (!hasLayouted) {
			hasLayouted = true;
			lastBottom = bottom;
			if (keyboardListener != null) {
			}
		} else {
			// lastBottom only grows, so it holds the tallest layout seen. For example, bottoms of
			// 1800 then 1100 set the flag, and 1800 again clears it.
			lastBottom = lastBottom < bottom ? bottom : lastBottom;
		}

		if (hasLayouted && lastBottom > bottom) {
			keyboardVisible = true;
		}

		if (hasLayouted && keyboardVisible && lastBottom == bottom) {
			keyboardVisible = false;
		}
	}

}
