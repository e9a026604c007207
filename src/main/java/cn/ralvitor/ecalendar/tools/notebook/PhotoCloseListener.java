package cn.ralvitor.ecalendar.tools.notebook;

final class PhotoCloseListener implements cn.ralvitor.ecalendar.tools.imagescroll.OnCloseListener {
	final ImagePagerAdapter2 adapter;
	PhotoCloseListener(ImagePagerAdapter2 adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public final void onClosed() {
		adapter.viewer.finish();
	}
	
}
