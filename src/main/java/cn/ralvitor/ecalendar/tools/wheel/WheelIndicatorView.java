/*
 * Draws full-width horizontal separator lines for a wheel of lineCount rows, the middle row taller
 * than the rest by twice the padding. Row heights are recomputed on each measure and then used by
 * onDraw.
 */
package cn.ralvitor.ecalendar.tools.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public final class WheelIndicatorView extends View
{
  private int measuredHeight;
  private int measuredWidth;
  private float itemHeight;
  private float selectedItemHeight;
  private int lineCount = 5;
  private int itemPadding;
  private Paint linePaint;

  public WheelIndicatorView(Context context, int padding)
  {
    super(context);
    itemPadding = padding;
    linePaint = new Paint();
    linePaint.setColor(570425344);
  }

  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    measuredHeight = getMeasuredHeight();
    measuredWidth = getMeasuredWidth();
    // The division is done on ints before the float store; e.g. height 220, padding 10, 5 rows
    // gives (220-20)/5 = 40 per row and 60 for the middle one, summing to 220.
    itemHeight = ((measuredHeight - itemPadding * 2) / lineCount);
    selectedItemHeight = (itemHeight + itemPadding * 2);
  }

  @Override
  protected final void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    // A top line comes first, then one under each row, so lineCount+1 lines in all.
    canvas.drawLine(0.0F, 0.0F, measuredWidth, 0.0F, linePaint);
    float lineY = 0.0F;
    for (int i = 0; i < lineCount; i++)
    {
      // the middle row is the taller selected one
      if (i == lineCount / 2)
        lineY += selectedItemHeight;
      else
        lineY += itemHeight;
      canvas.drawLine(0.0F, lineY, measuredWidth, lineY, linePaint);
    }
  }
}
