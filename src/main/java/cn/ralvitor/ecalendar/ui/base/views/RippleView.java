/*
 * Draws a white anti-aliased circle whose centre and radius are animated, either growing from zero
 * until it covers the view or shrinking to zero. Both starters go through animateRadius. It stores
 * the centre, drives radius with a ValueAnimator that invalidates on every frame, and at the end
 * calls onRippleReset after growing or onRippleExit after shrinking, when a callback is set.
 */
package cn.ralvitor.ecalendar.ui.base.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * A filled circle that grows from a point until it covers the view (entry) or shrinks back to
 * it (exit), telling the callback when each is done.
 */
public class RippleView extends View {
    public RippleCallback callback;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float centerX;
    private float centerY;
    private float radius;

    public RippleView(Context context) {
        super(context);
        paint.setColor(0xFFFFFFFF);
    }

    public final void startRippleIn(float x, float y) {
        // Grows over 600 ms to the radius that reaches the farthest corner from the touch point.
        animateRadius(x, y, 0f, maxRadius(x, y), 600L, true);
    }

    public final void startRippleOut(float x, float y) {
        // Shrinks over 400 ms, starting from the full covering radius so the first frame fills the
        // view.
        animateRadius(x, y, maxRadius(x, y), 0f, 400L, false);
    }

    /**
     * Distance from (x, y) to the farthest corner, so the circle covers the whole view. Example:
     * in a 100×200 view touched at (30, 50), dx = 70 and dy = 150, giving a radius of about 165.5.
     */
    private float maxRadius(float x, float y) {
        float dx = Math.max(x, getWidth() - x);
        float dy = Math.max(y, getHeight() - y);
        return (float) Math.hypot(dx, dy);
    }

    private void animateRadius(float x, float y, float from, float to, long duration, final boolean entry) {
        centerX = x;
        centerY = y;
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // With no callback the ripple simply stays at its final radius. The entry flag,
                // captured when the ripple started, picks which end to report.
                if (callback == null) {
                    return;
                }
                if (entry) {
                    callback.onRippleReset();
                } else {
                    callback.onRippleExit();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before any ripple and after an exit the radius is 0, so the circle covers nothing.
        canvas.drawCircle(centerX, centerY, radius, paint);
    }
}
