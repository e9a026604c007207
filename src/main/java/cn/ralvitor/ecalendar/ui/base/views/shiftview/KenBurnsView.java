/*
 * Image view that crops its image to fill the view and animates its own scale from 1.0 to 1.2 and
 * back, ten seconds each way, without end. resume starts the animator the first time and
 * afterwards continues from where it paused. pause freezes the scale where it is.
 */
package cn.ralvitor.ecalendar.ui.base.views.shiftview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Background image that slowly zooms in and out while resumed.
 */
public class KenBurnsView extends ImageView {
    private final ValueAnimator animator;

    public KenBurnsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        animator = ValueAnimator.ofFloat(1.0f, 1.2f);
        animator.setDuration(10000L);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (Float) animation.getAnimatedValue();
                setScaleX(scale);
                setScaleY(scale);
            }
        });
    }

    public final void resume() {
        // Checked before isStarted, because a paused animator still counts as started and calling
        // start would restart it from scale 1.0.
        if (animator.isPaused()) {
            animator.resume();
        } else if (!animator.isStarted()) {
            animator.start();
        }
    }

    public final void pause() {
        animator.pause();
    }
}
