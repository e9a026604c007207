/*
 * Vertical letter strip drawn from the public letters list. Each letter gets an equal slice of the
 * height, and the touch position picks a slice. While a finger is down or moving, each change of
 * slice calls the TextCallback and shows the letter in tipView when one is set. Lifting the finger
 * clears the highlight and hides the tip.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.MLog;

import java.util.ArrayList;

/**
 * 右侧分组选择条
 */
public class SideBar extends View {
	/** 枚举 */
	public ArrayList<String> letters = new ArrayList<String>();
	private TextCallback listener;
	/** 被选择项 */
	private int selectedIndex = -1;
	private Paint paint = new Paint();
	private TextView tipView;

	/**
	 * Largest view height that onDraw has seen; it never shrinks, and both drawing and touch
	 * mapping use it.
	 */
	private int height;

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (letters.size() == 0)
			return;
		int sideHeight = getHeight();
		if (height < sideHeight)
			height = sideHeight;
		sideHeight = height;
		MLog.d("sidebar.height" + sideHeight);
		int width = getWidth();
		// Integer slice height: 780 px and 26 letters give 30 px, so the letter at index 3 has its
		// baseline at 120.
		int singleHeight = sideHeight / letters.size();
		for (int i = 0; i < letters.size(); i++) {
			paint.setColor(Color.rgb(145, 145, 145));
			paint.setAntiAlias(true);
			paint.setTextSize(35);
			if (i == selectedIndex) {
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);
			}
			float xPos = width / 2 - paint.measureText(letters.get(i)) / 2;
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letters.get(i), xPos, yPos, paint);
			// Resetting clears the selected colour and bold, so they do not carry over to the next
			// letter.
			paint.reset();
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldSelectedIndex = selectedIndex;

		final TextCallback emgListener = listener;
		// Truncating y over the height, times the count, maps a touch to a slice: y 100 on 780 px
		// with 26 letters gives 3.33, so slice 3.
		final int position = (int) (y / Math.max(height, getHeight()) * letters.size());

		switch (action) {
		case MotionEvent.ACTION_UP:
			setBackgroundDrawable(new ColorDrawable(0x00000000));
			selectedIndex = -1;
			invalidate();
			if (tipView != null) {
				tipView.setVisibility(INVISIBLE);
			}
			break;

		default:
			setBackgroundDrawable(new ColorDrawable(0x00000000));
			if (oldSelectedIndex != position) {
				// A slice outside 0 to size minus 1, as from touches past the ends, changes
				// nothing.
				if (position >= 0 && position < letters.size()) {
					if (emgListener != null) {
						/** 向调用者传递选择的字母 */
						emgListener.onTextChosen(letters.get(position));
					}
					if (tipView != null) {
						tipView.setText(letters.get(position));
						tipView.setVisibility(VISIBLE);
					}

					selectedIndex = position;
					invalidate();
				}
			}
			break;
		}
		// Returning true keeps every touch event for this view.
		return true;
	}

	public final void setOnLetterChangedListener(TextCallback listener) {
		this.listener = listener;
	}

}
