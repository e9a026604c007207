/*
 * Runs the widget's fetchForecast off the calling thread, using its cityName and the region code
 * from its settings.
 */
package cn.ralvitor.ecalendar.widget;

final class WeatherFetchThread extends Thread {
    final WeatherTrendWidget4x4 widget;

    WeatherFetchThread(WeatherTrendWidget4x4 widget) {
        this.widget = widget;
    }

    public final void run() {
        widget.fetchForecast(widget.cityName, widget.settings.getRegionCode());
    }
}
