/*
 * Downloads one image for a NoteImageSpan off the UI thread. When a drawable results, it stores it
 * on the span and calls the listener on the UI thread. The params must be a String array holding
 * url then key, and the span's ImageLoader is created on first use.
 */
package cn.ralvitor.ecalendar.common;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import cn.ralvitor.ecalendar.manager.ImageLoader;

public final class ImageLoadTask extends AsyncTask {

	final NoteImageSpan owner;
	ImageLoadListener listener;
	String key = "";

	public ImageLoadTask(NoteImageSpan owner, ImageLoadListener listener) {
		this.owner = owner;
		this.listener = listener;	
	}

	@Override
	protected final Object doInBackground(Object[] arg0) {
		String url = ((String[]) arg0)[0];
		String key = ((String[]) arg0)[1];

		if (owner.imageLoader == null)
			owner.imageLoader = new ImageLoader(AppConfig.iconDir);
		String path = owner.imageLoader.downloadImageToFile(url, key);
		
		return owner.createDrawable(path);
	}

	@Override
	protected final void onPostExecute(Object result) {
		final Drawable drawable = (Drawable) result;
		if (drawable != null) {
			owner.drawable = drawable;
			listener.onLoaded(owner);
		}
	}
}
