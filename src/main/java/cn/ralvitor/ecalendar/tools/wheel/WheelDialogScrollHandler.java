/*
 * Drives a WheelView4Dialog's animation: each message advances the scroller, applies the pixel
 * change since the last step and reposts itself until the scroller finishes. The message's what
 * value picks the follow-up, 0 leading to justify and any other to finishScrolling.
 */
package cn.ralvitor.ecalendar.tools.wheel;

import android.os.Handler;
import android.os.Message;

final class WheelDialogScrollHandler extends Handler
{
  final WheelView4Dialog wheelView4Dialog;

  WheelDialogScrollHandler(WheelView4Dialog wheelView4Dialog)
  {
    this.wheelView4Dialog = wheelView4Dialog;
  }

  @Override
  public final void handleMessage(Message message)
  {
    wheelView4Dialog.scroller.computeScrollOffset();
    int currY = wheelView4Dialog.scroller.getCurrY();
    // lastScrollY is updated every step so the next delta covers only new motion; e.g. 120 then
    // 100 scrolls by 20.
    int delta = wheelView4Dialog.lastScrollY - currY;
    wheelView4Dialog.lastScrollY = currY;
    if (delta != 0)
      WheelView4Dialog.doScroll(wheelView4Dialog, delta);
    // Reaching the final Y forces the scroller finished, so the check below stops reposting.
    if (Math.abs(currY - wheelView4Dialog.scroller.getFinalY()) <= 0)
    {
      wheelView4Dialog.scroller.getFinalY();
      wheelView4Dialog.scroller.forceFinished(true);
    }
    // keep animating until the scroller is done
    if (!wheelView4Dialog.scroller.isFinished())
      wheelView4Dialog.animationHandler.sendEmptyMessage(message.what);
    else if (message.what == 0)
      wheelView4Dialog.justify();
    else
      wheelView4Dialog.finishScrolling();
  }
}
