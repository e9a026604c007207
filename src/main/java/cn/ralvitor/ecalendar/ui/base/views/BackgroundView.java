/*
 * Swaps background drawables with an optional fade, using two full-size ImageViews stacked in this
 * frame. The back image holds the previous drawable and the front one, added last and so drawn on
 * top, holds the new one. currentDrawable remembers what is showing so the next switch can move it
 * to the back.
 */
package cn.ralvitor.ecalendar.ui.base.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nineoldandroids.animation.ObjectAnimator;

public class BackgroundView extends FrameLayout {
    private Drawable currentDrawable;
    private ImageView backImage;
    private ImageView frontImage;
    private Context context;

    public BackgroundView(Context context) {
        super(context);
        this.initViews();
    }

    public BackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public BackgroundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initViews();
    }

    private void initViews() {
        this.context = getContext();
        this.backImage = new ImageView(this.context);
        this.frontImage = new ImageView(this.context);
        this.addView(this.backImage, new LayoutParams(-1, -1));
        this.addView(this.frontImage, new LayoutParams(-1, -1));
    }

    /**
     * The first call has nothing to fade from, so it only sets the front image, even when anim is
     * true.
     */
    public final void switchDrawable(Drawable drawable, boolean anim) {
        if (this.currentDrawable == null) {
            this.frontImage.setBackgroundDrawable(drawable);
        } else {
            this.backImage.setBackgroundDrawable(this.currentDrawable);
            this.frontImage.setBackgroundDrawable(drawable);
            // Without anim the front image replaces the old one at once; after a finished fade its
            // alpha stays at 1.
            if (anim) {
                // fade the new drawable in over the previous one
                ObjectAnimator animator = ObjectAnimator.ofFloat(this.frontImage, "alpha", new float[]{0.0F, 1.0F});
                animator.setDuration(300L);
                animator.start();
            }
        }

        this.currentDrawable = drawable;
    }
}
