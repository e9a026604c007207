/*
 * Animates a WheelView: each message steps the scroller, scrolls by the change since the last step
 * and reposts itself while the scroller runs. When it stops, a what of 0 calls justify and any
 * other value calls finishScrolling.
 */
package cn.ralvitor.ecalendar.tools.wheel;

import android.os.Handler;
import android.os.Message;

final class WheelScrollHandler extends Handler
{
  final WheelView wheelView;

  WheelScrollHandler(WheelView wheelView)
  {
    this.wheelView = wheelView;
  }

  @Override
  public final void handleMessage(Message message)
  {
    wheelView.scroller.computeScrollOffset();
    int currY = wheelView.scroller.getCurrY();
    // Positive when the scroller's Y fell; e.g. 300 then 280 scrolls by 20.
    int delta = wheelView.lastScrollY - currY;
    wheelView.lastScrollY = currY;
    if (delta != 0)
      WheelView.doScroll(wheelView, delta);
    // Once Y has reached the target the scroller is forced finished so reposting stops.
    if (Math.abs(currY - wheelView.scroller.getFinalY()) <= 0)
    {
      wheelView.scroller.getFinalY();
      wheelView.scroller.forceFinished(true);
    }
    // keep animating until the scroller is done
    if (!wheelView.scroller.isFinished())
      wheelView.animationHandler.sendEmptyMessage(message.what);
    else if (message.what == 0)
      wheelView.justify();
    else
      wheelView.finishScrolling();
  }
}
