/*
 * Lets a downward drag at the very top shift the content instead of scrolling. onTouchEvent turns
 * the pull into a translation through refreshOffset, and on release a 200 ms animator from that
 * offset to zero is started with the update and end listeners it is given.
 */
package cn.ralvitor.ecalendar.tools.task.verticalpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * The upper page that can be pulled down past its top; on release the content springs back.
 * animating is false while the spring-back runs.
 */
public class InnerTopPull2RefreshScrollView extends InnerTopScrollView {
    boolean animating = true;
    int animatedOffset;
    private float downY;
    private boolean pulling;

    public InnerTopPull2RefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shifts the content down by animatedOffset (half the pull). */
    final void refreshOffset() {
        View child = getChildAt(0);
        if (child != null) {
            child.setTranslationY(animatedOffset);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, not the previous move, so the offset follows the
                // whole pull: a 120 px drag gives animatedOffset 60.
                float dy = ev.getY() - downY;
                // Only a downward drag while scrolled to the top pulls; returning true keeps
                // ScrollView from also acting on the move.
                if (animating && getScrollY() == 0 && dy > 0) {
                    pulling = true;
                    animatedOffset = (int) (dy / 2);
                    refreshOffset();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release after a pull starts the spring-back and consumes the event.
                if (pulling) {
                    pulling = false;
                    ValueAnimator animator = ValueAnimator.ofInt(animatedOffset, 0).setDuration(200);
                    animator.addUpdateListener(new PullRefreshUpdateListener(this));
                    animator.addListener(new PullRefreshAnimatorListener(this, 0));
                    animator.start();
                    return true;
                }
                break;
            default:
                break;
        }
        // Events outside a pull get the normal ScrollView handling.
        return super.onTouchEvent(ev);
    }
}
