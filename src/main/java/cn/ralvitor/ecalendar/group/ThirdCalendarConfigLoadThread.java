/*
 * Fetches third-party calendar configs off the UI thread, stores them in the activity and posts
 * 1001 with the list, or 1002 when the result is null or empty.
 */
package cn.ralvitor.ecalendar.group;

final class ThirdCalendarConfigLoadThread extends Thread {
	final ThirdCalendarConfigActivity activity;

	ThirdCalendarConfigLoadThread(ThirdCalendarConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		super.run();
		activity.handler.sendEmptyMessage(1000);
		activity.configs = ThirdCalendarApi.getInstance()
				.fetchThirdCalendarConfigs(activity.activity);
		if (activity.configs != null && activity.configs.size() > 0) {
			activity.handler
					.obtainMessage(1001,
							activity.configs)
					.sendToTarget();
		} else {
			activity.handler.sendEmptyMessage(1002);
		}
	}
}
