/*
 * Closes the image viewer by calling its finish() once the imagescroll view reports it closed,
 * reaching the viewer through the pager adapter.
 */
package cn.ralvitor.ecalendar.tools.notebook;

final class PhotoCloseListener implements cn.ralvitor.ecalendar.tools.imagescroll.OnCloseListener {
	final ImageViewerPagerAdapter adapter;
	PhotoCloseListener(ImageViewerPagerAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public final void onClosed() {
		adapter.viewer.finish();
	}
	
}
