/*
 * Runs the presenter's UI updates on the thread that created the presenter, keyed by message what:
 * 0 after a fresh load, 1 to fall back to cached weather, 2 for the loading state and 4 for
 * progress. Codes 0 and 1 also set the month and schedule screens' reload flags and, when a page
 * was updated, schedule the weather broadcast.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.parser.WeatherLoader;
import cn.ralvitor.ecalendar.ui.month.MonthFragment;
import cn.ralvitor.ecalendar.ui.schedule.ScheduleFragment;

final class PresenterHandler extends Handler {
    final WeatherPresenter owner;
    PresenterHandler(WeatherPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                this.owner.view.refreshViews();
                // Fresh data goes to pendingIndex, the page that was current when the load began,
                // so a swipe during the fetch does not put it on another city.
                if (this.owner.currentCity != null && this.owner.pendingIndex < this.owner.pages.size()) {
					WeatherDetailView detailView = this.owner.pages.get(this.owner.pendingIndex);
                    if (detailView != null) {
                        detailView.setData(this.owner.currentCity);
                        this.owner.view.setBackground(detailView.getWeatherIcon(), true);
                    }
					this.owner.scheduleBroadcast();
                }
                MonthFragment.needsReload = true;
                ScheduleFragment.needWeatherRefresh = true;
                return;
            case 1:
                // Rereads the cache for cityKey, which the loader may have just changed, and
                // applies it to the page now shown.
                this.owner.currentCity = WeatherLoader.loadCachedWeather(this.owner.app, this.owner.cityKey);
                if (this.owner.currentCity != null && this.owner.currentIndex < this.owner.pages.size()) {
					WeatherDetailView detailView = this.owner.pages.get(this.owner.currentIndex);
                    if (detailView != null) {
                        detailView.setData(this.owner.currentCity);
                    }
					this.owner.scheduleBroadcast();
                }
                this.owner.view.refreshViews();
                MonthFragment.needsReload = true;
                ScheduleFragment.needWeatherRefresh = true;
                return;
            case 2:
				this.owner.view.showLoading();
                return;
            case 4:
				this.owner.view.showProgress();
                return;
            default:
                return;
        }
    }
}
