/*
 * Gives an ImageView a fixed square measurement set from code; with a size of zero or less it
 * falls back to ImageView's own measuring.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A square cell of the picture grid, imageSize pixels on each side.
 */
public class TuKuImageView extends ImageView {
    private int imageSize;

    public TuKuImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setImageSize(int size) {
        imageSize = size;
        // Without a new layout pass, the old measured size would stay until something else
        // triggers one.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (imageSize > 0) {
            setMeasuredDimension(imageSize, imageSize);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
