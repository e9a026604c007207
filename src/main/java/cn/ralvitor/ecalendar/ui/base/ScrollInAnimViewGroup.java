/*
 * FrameLayout that stacks its children vertically and sizes its height to the sum of their
 * heights. While an entry animation is pending, a layout pass parks every child at its bottom edge
 * and posts ChildSlideInRunnable after 200 ms. That runnable then slides the children up in turn,
 * using the measured heights from onMeasure to compute each child's travel.
 */
package cn.ralvitor.ecalendar.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 子View依次从下往上滑入的容器
 */
public class ScrollInAnimViewGroup extends FrameLayout {
	private int totalChildHeight = 0;
	private boolean inAnimationPending = true;
	private Runnable delayedAnimRunnable = new ChildSlideInRunnable(this);

	public ScrollInAnimViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScrollInAnimViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	 @Override
	    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
	      
	        // The height spec is ignored and the width takes the spec's size whatever its mode;
	        // e.g. children of 120 and 80 give a height of 200.
	        totalChildHeight = 0;
	        measureChildren(widthMeasureSpec, heightMeasureSpec);
	        for(int i = 0; i < getChildCount(); i++){
                totalChildHeight += getChildAt(i).getMeasuredHeight();
	        }
	        setMeasuredDimension(widthSize, totalChildHeight);
	       
	    }

	/**
	 * onLayout中
	 * <ul>
	 * <li>进入动画时, 将子View置于底部不可见处并延迟执行动画</li>
	 * <li>否则直接依次纵向排列子View</li>
	 * </ul>
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		// 判断布局刷新是否为了进入动画
		if (inAnimationPending) {
			// Place all of the children below the visible area
			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				// b - t is the group's own height, so every child shares one top at the bottom
				// edge, out of view, until the animation translates it.
				child.layout(0, b - t, r - l, b - t + child.getMeasuredHeight());
			}
			// Kick off the animation
			postDelayed(delayedAnimRunnable, 200L);
		} else {
			// 执行普通布局更新
			int childTop = 0;
			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
					child.layout(0, childTop, r - l, childTop + child.getMeasuredHeight());
					
					// Each child starts where the previous one ended; heights 120 and 80 give tops
					// 0 and 120.
					childTop += child.getMeasuredHeight();
				
			}
		}
	}

}
