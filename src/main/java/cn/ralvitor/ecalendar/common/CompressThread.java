/*
 * Runs one compression for an ImageCompressor on its own thread. Style 1 uses compressByPixels and
 * any other style uses compressBySize; a non-null file goes to onFileReady, while null or an
 * exception ends in onComplete.
 */
package cn.ralvitor.ecalendar.common;

import java.io.File;

final class CompressThread extends Thread {

	final ImageCompressor owner;

	CompressThread(ImageCompressor owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		super.run();

		File result;

		try {
			if (owner.style == 1) {
				result = owner.compressByPixels(owner.targetFile);
			} else {
				result = owner.compressBySize(owner.targetFile);
			}
		} catch (Exception e) {
			MLog.e(e.toString());
			result = null;
		}
		if (result != null) {
			owner.listener.onFileReady(result);
		} else {
			new Throwable();
			owner.listener.onComplete();
		}
	}
}
