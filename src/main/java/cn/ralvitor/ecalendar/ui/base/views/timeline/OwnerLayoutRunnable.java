/*
 * Posted task that passes the picker's event list, reached through the owning PreloadTask, to its
 * background view.
 */
package cn.ralvitor.ecalendar.ui.base.views.timeline;

final class OwnerLayoutRunnable implements Runnable {
    final PreloadTask host;

	OwnerLayoutRunnable(PreloadTask host) {
        this.host = host;
    }
	public final void run() {
        host.picker.bgView.setEvents(host.picker.events);
    }
}
