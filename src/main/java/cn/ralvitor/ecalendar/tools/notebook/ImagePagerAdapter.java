/*
 * Supplies pages to the VolleyImageViewer's pager, one for each entry in bigPicPaths. Each page
 * reuses one of the viewer's pooled PhotoViews and shows the bitmap already loaded for that index,
 * if any. The page closes the viewer when the photo's close callback fires.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.tools.imagescroll.PhotoView;

final class ImagePagerAdapter extends PagerAdapter
{
	final VolleyImageViewer viewer;

    ImagePagerAdapter(VolleyImageViewer volleyimageviewer)
    {
        viewer = volleyimageviewer;
    }

    @Override
    public final Object instantiateItem(ViewGroup viewgroup, int i)
    {
        // four photo views are reused for all pages
        PhotoView photoview = viewer.photoViews.get(i % 4);
        // A page whose bitmap has not loaded yet keeps whatever its pooled view last showed, until
        // VolleyImageViewerHandler sets the new bitmap.
        if(viewer.bitmaps.get(i) != null)
        {
            photoview.setImageBitmap(viewer.bitmaps.get(i));
        }
        photoview.setOnCloseListener(new PhotoTapListener(this));
        // -1 and -1 are MATCH_PARENT for width and height.
        viewgroup.addView(photoview, -1, -1);
        MLog.d((new StringBuilder("init position:")).append(i).append(" refer view at").append(photoview.getTag()).toString());
        return photoview;
    }

    @Override
    public final int getCount()
    {
        return viewer.bigPicPaths.length;
    }

    @Override
    public final void destroyItem(ViewGroup viewgroup, int i, Object obj)
    {
        viewgroup.removeView((View)obj);
        MLog.d((new StringBuilder("destory position:")).append(i).append(" refer view at").append(((View)obj).getTag()).toString());
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj)
    {
        // A page key is the view itself, because instantiateItem returns the PhotoView.
        return view == obj;
    }
}
