/*
 * Applies UI updates for an ImageViewer on its looper, keyed by message.what. Codes 2 and 7 create
 * the pager adapter on first use or refresh it. Code 3 shows a decode-failure toast, 5 shows the
 * page counter, and 6 shows or hides the top bar from saveEnabled. Messages are dropped once the
 * viewer is finishing, so no view is touched after finish.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

/// The handler to process default viewing event
final class ImageViewerHandler extends Handler {
    final ImageViewer viewer;

    ImageViewerHandler(ImageViewer imageViewer) {
        this.viewer = imageViewer;
    }

    @Override
    public final void handleMessage(Message message) {
        if (viewer.isFinishing()) return;
        super.handleMessage(message);

        switch (message.what) {
            case 2: /// 图片集准备完毕
                // Case 2 differs from 7 only in also moving to currentPosition; position 0 is
                // skipped.
                if (viewer.pagerAdapter == null) {
                    viewer.pagerAdapter = new ImageViewerPagerAdapter(viewer);
                    viewer.imagePager.setAdapter(viewer.pagerAdapter);
                } else {
                    viewer.pagerAdapter.notifyDataSetChanged();
                }
                if (viewer.currentPosition > 0) {
                    // false switches the page without the scroll animation.
                    viewer.imagePager.setCurrentItem(viewer.currentPosition, false);
                    return;
                }
                return;
            case 3: /// DECODE_FAILED
                CalendarUtils.showToast((Context) viewer, viewer.getResources().getString(R.string.decode_pic_filed));
                return;
            // 更新页码显示
            case 5:
                // Example: currentPosition 2 with 5 loaded bitmaps shows "3/5".
                viewer.countText.setText(String.valueOf(viewer.currentPosition + 1) + "/" + viewer.loadedBitmaps.size());
                return;
            // 刷新顶部工具栏
            case 6:
                if (viewer.saveEnabled) {
                    viewer.topBarLayout.setVisibility(0);
                    return;
                } else {
                    viewer.topBarLayout.setVisibility(8);
                    return;
                }
            case 7:
                /// 更新图片集中的图片
                if (viewer.pagerAdapter == null) {
                    viewer.pagerAdapter = new ImageViewerPagerAdapter(viewer);
                    viewer.imagePager.setAdapter(viewer.pagerAdapter);
                } else {
                    viewer.pagerAdapter.notifyDataSetChanged();
                }
                return;
            default:
                return;
        }
    }
}
