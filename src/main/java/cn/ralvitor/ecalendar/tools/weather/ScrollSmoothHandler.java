package cn.ralvitor.ecalendar.tools.weather;

import android.os.Handler;
import android.os.Message;

/**
 * Animates a snap in 5 px steps every 5 ms. Message 1 carries the remaining distance in arg1.
 */
final class ScrollSmoothHandler extends Handler {
    final HourlyWeatherView owner;
    ScrollSmoothHandler(HourlyWeatherView owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
		switch (message.what) {
			case 1:
				int i = message.arg1;
				// For example, 12 px moves 5, then 5, then the last 2 in one go and stops.
				if (Math.abs(i) <= 5) {
					owner.recyclerView.scrollBy(i, 0);
					break;
				}
				if (i < 0) {
					owner.recyclerView.scrollBy(-5, 0);
					i += 5;
				} else {
					owner.recyclerView.scrollBy(5, 0);
					i -= 5;
				}
				Message obtainMessage = owner.scrollHandler.obtainMessage();
				obtainMessage.arg1 = i;
				obtainMessage.what = 1;
				owner.scrollHandler.sendMessageDelayed(obtainMessage, 5);
				break;
		}
		super.handleMessage(message);
    }
}
