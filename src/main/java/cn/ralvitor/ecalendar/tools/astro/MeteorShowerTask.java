/*
 * Runs on the Timer thread each period. It picks a delay of 0 to 3 seconds and 1 to 4 distinct
 * indexes into meteorViews. It then posts a MeteorAnimationRunnable through the activity's handler
 * so the views are only touched on the main thread.
 */
package cn.ralvitor.ecalendar.tools.astro;

import java.util.Random;
import java.util.TimerTask;

/**
 * 随机延迟0-3秒后，随机选择1/2/3/4颗流星进行亮相。
 */
final class MeteorShowerTask extends TimerTask {
	final HoroscopeActivity activity;
	
	MeteorShowerTask(HoroscopeActivity horoscopeActivity) {
		this.activity = horoscopeActivity;
	}
	
	@Override
	public final void run() {
		Random r = new Random();
		int secs = r.nextInt(4); // 秒
		int meteorCount = r.nextInt(4) + 1; // 流星个数
		int[] meteorIndexes;
		// Four meteors use every view, so the set is fixed instead of drawn.
		if (meteorCount == 4) {
			meteorIndexes = new int[] { 0, 1, 2, 3 };
		} else {
			// Slots start at -1, which no draw from 0 to 3 can equal.
			meteorIndexes = new int[meteorCount];
			for (int j = 0; j < meteorCount; j++)
				meteorIndexes[j] = -1;
			int k = 0;
			while (k < meteorCount) {
				boolean isContain = false;
				// Draws from 0 to 3. With at most 3 needed, the loop always finishes.
				int index = r.nextInt(4);
				if (meteorIndexes[k] != index) {
					// A draw already present in an earlier slot is rejected and drawn again,
					// keeping the indexes distinct.
					for (int l = 0; l < k; l++) {
						if (meteorIndexes[l] == index) {
							isContain = true;
							break;
						}
					}
					if (!isContain) {
						meteorIndexes[k] = index;
						k++;
					}
				}
			}
		}
		// Converts the delay to milliseconds, so 3 becomes 3000 ms.
		activity.handler.postDelayed(new MeteorAnimationRunnable(activity, meteorIndexes), secs * 1000);
	}
}
