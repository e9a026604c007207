/*
 * Posted 600 ms after onAction to build one page per saved city and refresh the pager.
 */
package cn.ralvitor.ecalendar.tools.weather;

final class ReloadRunnable implements Runnable {
    final WeatherPresenter owner;

	ReloadRunnable(WeatherPresenter owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.syncPagesWithCities();
			this.owner.pagerAdapter.notifyDataSetChanged();
    }
}
