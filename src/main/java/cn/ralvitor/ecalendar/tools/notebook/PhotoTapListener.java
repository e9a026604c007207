/*
 * When a PhotoView reports its close event, finishes the viewer behind the adapter.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.tools.imagescroll.OnCloseListener;

final class PhotoTapListener implements OnCloseListener
{
	final cn.ralvitor.ecalendar.tools.notebook.ImagePagerAdapter adapter;

    PhotoTapListener(cn.ralvitor.ecalendar.tools.notebook.ImagePagerAdapter imagepageradapter)
    {
        adapter = imagepageradapter;
    }

    @Override
    public final void onClosed()
    {
        adapter.viewer.finish();
    }
}
