/*
 * Animates a snap in 5 px steps every 5 ms, re-posting itself with what 1 and the distance left in
 * arg1.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.os.Handler;
import android.os.Message;

final class ScrollSmoothHandler extends Handler {
    final HourlyWeatherView owner;
    ScrollSmoothHandler(HourlyWeatherView owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
		// Only what 1 is handled; other messages just reach the base class.
		switch (message.what) {
			case 1:
				int remaining = message.arg1;
				// Finishes with the remainder: -84 takes sixteen -5 steps and then a final -4.
				if (Math.abs(remaining) <= 5) {
					owner.recyclerView.scrollBy(remaining, 0);
					break;
				}
				if (remaining < 0) {
					owner.recyclerView.scrollBy(-5, 0);
					remaining += 5;
				} else {
					owner.recyclerView.scrollBy(5, 0);
					remaining -= 5;
				}
				Message next = owner.scrollHandler.obtainMessage();
				next.arg1 = remaining;
				next.what = 1;
				owner.scrollHandler.sendMessageDelayed(next, 5);
				break;
		}
		super.handleMessage(message);
    }
}
