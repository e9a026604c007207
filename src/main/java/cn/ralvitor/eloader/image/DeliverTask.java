/*
 * Runnable that passes a stored request to its callback's onResponse with load set to false.
 */
package cn.ralvitor.eloader.image;

final class DeliverTask implements Runnable {
	final NetImageCallback callback;
	final ImageRequest result;

	DeliverTask(NetImageCallback callback, ImageRequest response) {
		this.callback = callback;
		this.result = response;
	}

	@Override
	public final void run() {
		callback.onResponse(result, false);
	}
}
