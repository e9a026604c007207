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
        VolleyImageViewer vsn=viewer;
        // Reselecting the current page does nothing.
        if(vsn.position!=i){
        	MLog.d((new StringBuilder("cause by page change curPosition>>")).append(i).toString());
	        // free the bitmap left behind and preload the next one in the scroll direction
	        if(i > vsn.position)
	        {
	            if(vsn.position - 1>= 0 && vsn.bitmaps.get(vsn.position - 1) != null)
	            {
	            	// Only the list reference is cleared; Bitmap.recycle is not called. Moving
	            	// from page 3 to page 4 clears slot 2 and loads slot 5.
	            	vsn.bitmaps.set(vsn.position - 1, null);
	            	MLog.d((new StringBuilder("recycle bitmap at position:")).append(viewer.position - 1).toString());
	            }
	            // The bitmaps size bound is also used for the path arrays, so all three must have
	            // equal length.
	            if(i < vsn.bitmaps.size() - 1)
	            	VolleyImageViewer.loadImage(vsn, i + 1, vsn.picPaths[i + 1], vsn.bigPicPaths[i + 1]);
	        } else
	        if(i < vsn.position)
	        {
	            if(vsn.position + 1 < vsn.bitmaps.size())
	            	if(vsn.position + 1 < vsn.bitmaps.size() && vsn.bitmaps.get(vsn.position + 1) != null)
	            	{
	            		vsn.bitmaps.set(vsn.position + 1, null);
	            		MLog.d((new StringBuilder("recycle bitmap at position:")).append(viewer.position + 1).toString());
	            	}
	            if(i > 0)
	            	VolleyImageViewer.loadImage(vsn, i - 1, vsn.picPaths[i - 1], vsn.bigPicPaths[i - 1]);
	        }
	        // The old position is needed above, so it is updated only after the cleanup. Message 5
	        // then refreshes the counter.
	        vsn.position = i;
	        vsn.handler.sendEmptyMessage(5);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int i)
    {
    }
}
