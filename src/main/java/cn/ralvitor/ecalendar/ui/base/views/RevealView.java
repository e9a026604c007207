/*
 * Paints a filled circle in a fixed resource color centered on the view's top-left corner, sized
 * by the radius field, which starts at 0.
 */
package cn.ralvitor.ecalendar.ui.base.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import im.ecloud.ecalendar.pro.R;

public class RevealView extends View {
    private int radius;
    private Paint paint;

    public RevealView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public RevealView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With the center at (0, 0), only the circle's bottom-right quarter falls inside the
        // view's bounds.
        canvas.drawCircle(0f, 0f, radius, paint);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.priority_0));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }
}
