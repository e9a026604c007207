/*
 * Turns touch gestures into movement of a WheelView4Dialog, writing straight to its
 * package-visible scroller, offsets and flags. A drag scrolls by the negated vertical distance,
 * while a fling seeds the scroller from the current pixel position and then hands the animation
 * over through startFling.
 */
package cn.ralvitor.ecalendar.tools.wheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class WheelDialogGestureListener extends GestureDetector.SimpleOnGestureListener
{
  final WheelView4Dialog wheelView4Dialog;

  WheelDialogGestureListener(WheelView4Dialog wheelView4Dialog)
  {
    this.wheelView4Dialog = wheelView4Dialog;
  }

  @Override
  public final boolean onDown(MotionEvent event)
  {
    boolean flag = true;
    // A touch during a running scroll stops the scroller and drops pending animation messages, and
    // true claims the gesture; otherwise false is returned.
    if (wheelView4Dialog.scrollingPerformed)
    {
      wheelView4Dialog.scroller.forceFinished(flag);
      wheelView4Dialog.clearMessages();
    }
    else
      flag = false;
    return flag;
  }

  @Override
  public final boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY)
  {
    WheelView4Dialog.startScrolling(wheelView4Dialog);
    WheelView4Dialog.doScroll(wheelView4Dialog, (int)-distanceY);
    return true;
  }

  @Override
  public final boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY)
  {
    // Absolute pixel position of the wheel, e.g. item 3 at 40 px per item with offset -10 gives
    // 110.
    wheelView4Dialog.lastScrollY = (wheelView4Dialog.currentItem * wheelView4Dialog.getItemHeight() + wheelView4Dialog.scrollingOffset);
    int maxY;
    // A cyclic wheel gets Integer.MAX_VALUE bounds both ways, so the fling has no practical limit;
    // otherwise it is clamped to 0..count*itemHeight.
    if (wheelView4Dialog.cyclic)
      maxY = 2147483647;
    else
      maxY = wheelView4Dialog.adapter.getItemsCount() * wheelView4Dialog.getItemHeight();
    int minY = wheelView4Dialog.cyclic ? -maxY : 0;
    // Velocity is negated to match the scroll direction and halved, which slows the fling.
    wheelView4Dialog.scroller.fling(0, wheelView4Dialog.lastScrollY, 0, (int)-velocityY / 2, 0, 0, minY, maxY);
    WheelView4Dialog.startFling(wheelView4Dialog);
    return true;
  }
}
