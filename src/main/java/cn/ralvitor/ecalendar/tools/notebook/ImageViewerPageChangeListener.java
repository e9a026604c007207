package cn.ralvitor.ecalendar.tools.notebook;

import android.support.v4.view.ViewPager;

/// the listener to monitor the change between pages
final class ImageViewerPageChangeListener implements ViewPager.OnPageChangeListener {
    final ImageViewer viewer;

    ImageViewerPageChangeListener(ImageViewer imageViewer) {
        this.viewer = imageViewer;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }
    
    @Override
    public final void onPageSelected(int index) {
        /// generate new thread to load/release comprehensive page-changed event
        new AdjacentImagePreloadThread(this, index).start();
    }
}
