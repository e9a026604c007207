package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.tools.photoview.OnTapListener;

final class PhotoTapListener implements OnTapListener
{
	final cn.ralvitor.ecalendar.tools.notebook.ImagePagerAdapter adapter;

    PhotoTapListener(cn.ralvitor.ecalendar.tools.notebook.ImagePagerAdapter imagepageradapter)
    {
        adapter = imagepageradapter;
    }

    @Override
    public final void onTap()
    {
        // A single tap on any photo closes the whole viewer.
        adapter.viewer.finish();
    }
}
