/*
 * Supplies the image viewer's pager with one PhotoView per bitmap in viewer.loadedBitmaps. Each
 * page view is made on demand, tagged with its index and added to viewer.pageViews. When the pager
 * destroys a page, the view is removed from both the pager and that list.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.tools.imagescroll.PhotoView;

/// 图片浏览的分页适配器
final class ImageViewerPagerAdapter extends PagerAdapter {
    final ImageViewer viewer;

    ImageViewerPagerAdapter(ImageViewer imageViewer) {
        this.viewer = imageViewer;
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int i) {
        //实例化自定义的PhotoView
        PhotoView photoView = new PhotoView(viewGroup.getContext());
        //为PhotoView填充图片
    	photoView.setImageBitmap(viewer.loadedBitmaps.get(i));
    	//为PhotoView设置关闭时的监听器
    	photoView.setOnCloseListener(new PhotoCloseListener(this));
    	// The Integer tag records which bitmap the page shows.
    	photoView.setTag(Integer.valueOf(i));
    	viewer.pageViews.add(photoView);
    	// -1, -1 is MATCH_PARENT for both width and height.
    	viewGroup.addView(photoView, -1, -1);
        return photoView;
    }

    @Override
    public final int getCount() {
        return viewer.loadedBitmaps.size();
    }
    
    // 从图片分页控件中移除页面视图
    public final void removePageView(Object obj) {
    	View view = (View) obj;
    	viewer.imagePager.removeView(view);
    }

    @Override
    public final int getItemPosition(Object obj) {
        View view = (View) obj;
        Object tag = view.getTag();
        for (int i = 0; i < viewer.pageViews.size(); i++) {
            if (tag.equals(viewer.pageViews.get(i))) {
                return i;
            }
        }
        // -2 is PagerAdapter.POSITION_NONE, which makes the pager drop and rebuild the page on
        // notifyDataSetChanged.
        return -2;
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {

        viewGroup.removeView((View) obj);
        // Keeps pageViews limited to the pages the pager still holds.
        viewer.pageViews.remove(obj);
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
