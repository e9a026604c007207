/*
 * Keeps a sliding window of decoded bitmaps around the current VolleyImageViewer page. On each
 * page change it clears the bitmap slot on the side being left and starts loading the neighbour in
 * the direction of travel through VolleyImageViewer.loadImage. It then stores the new position and
 * sends message 5 to refresh the counter.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.support.v4.view.ViewPager;

import cn.ralvitor.ecalendar.common.MLog;

final class PageChangeListener  implements ViewPager.OnPageChangeListener
{
	final cn.ralvitor.ecalendar.tools.notebook.VolleyImageViewer viewer;

    PageChangeListener(cn.ralvitor.ecalendar.tools.notebook.VolleyImageViewer volleyimageviewer)
    {
        viewer = volleyimageviewer;
    }

    @Override
    public final void onPageScrolled(int i, float f, int j)
    {
    }

    @Override
    public final void onPageSelected(int i)
    {
        // Selecting the page that is already current does nothing.
        if(viewer.position!=i){
        	MLog.d((new StringBuilder("cause by page change curPosition>>")).append(i).toString());
	        // free the bitmap left behind and preload the next one in the scroll direction
	        if(i > viewer.position)
	        {
	            // Example: moving from 3 to 4 clears slot 2 and loads 5; moving from 4 to 3 clears
	            // slot 5 and loads 2.
	            if(viewer.position - 1>= 0 && viewer.bitmaps.get(viewer.position - 1) != null)
	            {
	            	viewer.bitmaps.set(viewer.position - 1, null);
	            	MLog.d((new StringBuilder("recycle bitmap at position:")).append(viewer.position - 1).toString());
	            }
	            // The last page has no successor to preload.
	            if(i < viewer.bitmaps.size() - 1)
	            	VolleyImageViewer.loadImage(viewer, i + 1, viewer.picPaths[i + 1], viewer.bigPicPaths[i + 1]);
	        } else
	        if(i < viewer.position)
	        {
	            if(viewer.position + 1 < viewer.bitmaps.size())
	            	if(viewer.position + 1 < viewer.bitmaps.size() && viewer.bitmaps.get(viewer.position + 1) != null)
	            	{
	            		viewer.bitmaps.set(viewer.position + 1, null);
	            		MLog.d((new StringBuilder("recycle bitmap at position:")).append(viewer.position + 1).toString());
	            	}
	            // Page 0 has no predecessor to preload.
	            if(i > 0)
	            	VolleyImageViewer.loadImage(viewer, i - 1, viewer.picPaths[i - 1], viewer.bigPicPaths[i - 1]);
	        }
	        viewer.position = i;
	        viewer.handler.sendEmptyMessage(5);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int i)
    {
    }
}
