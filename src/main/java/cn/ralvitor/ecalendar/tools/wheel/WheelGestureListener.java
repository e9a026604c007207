/*
 * Maps touch gestures onto a WheelView by writing to its scroller, offsets and flags directly.
 * Drags scroll by the negated vertical distance; a fling starts the scroller from the wheel's
 * absolute pixel position and startFling takes over the animation.
 */
package cn.ralvitor.ecalendar.tools.wheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class WheelGestureListener extends GestureDetector.SimpleOnGestureListener
{
  final WheelView wheelView;

  WheelGestureListener(WheelView wheelView)
  {
    this.wheelView = wheelView;
  }

  @Override
  public final boolean onDown(MotionEvent event)
  {
    boolean flag = true;
    // Only a touch while scrolling is consumed: it halts the scroller and clears queued animation
    // messages.
    if (wheelView.scrollingPerformed)
    {
      wheelView.scroller.forceFinished(flag);
      wheelView.clearMessages();
    }
    else
      flag = false;
    return flag;
  }

  @Override
  public final boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY)
  {
    WheelView.startScrolling(wheelView);
    WheelView.doScroll(wheelView, (int)-distanceY);
    return true;
  }

  @Override
  public final boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY)
  {
    // Current item times item height plus the partial offset, e.g. 2*50+15 = 115.
    wheelView.lastScrollY = (wheelView.currentItem * wheelView.getItemHeight() + wheelView.scrollingOffset);
    int maxY;
    // Cyclic wheels fling between -Integer.MAX_VALUE and Integer.MAX_VALUE; others stay between 0
    // and the total content height.
    if (wheelView.cyclic)
      maxY = 2147483647;
    else
      maxY = wheelView.adapter.getItemsCount() * wheelView.getItemHeight();
    int minY = wheelView.cyclic ? -maxY : 0;
    // Half the negated vertical velocity.
    wheelView.scroller.fling(0, wheelView.lastScrollY, 0, (int)-velocityY / 2, 0, 0, minY, maxY);
    WheelView.startFling(wheelView);
    return true;
  }
}
