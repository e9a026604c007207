/*
 * As a thread started with the pager's new page index, this moves a three-image window of decoded
 * bitmaps along the viewer's loadedBitmaps list. It recycles the bitmap that leaves the window on
 * the side being left and decodes the one that enters past the new page. It then stores the new
 * index in currentPosition and notifies the viewer's decodeHandler. All state is the viewer's own,
 * reached through the listener, and it relies on loadedBitmaps and picPathList being index-aligned
 * lists as ImageLoadThread builds them.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.graphics.Bitmap;

/// Adjacent image preload thread
final class AdjacentImagePreloadThread extends Thread {
    /**
     * 指向所在的监听器
     */
	final ImageViewerPageChangeListener listener;
    /**
     * 将要显示的照片的索引
     */
    final int position;

    /**
     * position is the page the pager is moving to, while the viewer's currentPosition still holds
     * the page being left when run starts.
     */
    AdjacentImagePreloadThread(ImageViewerPageChangeListener pageChangeListener, int position) {
        this.listener = pageChangeListener;
        this.position = position;
    }

    /**
     * With currentPosition at 0 nothing is released or decoded, because there is no image before
     * it to drop; only the index update and message at the end run.
     */
    @Override
    public final void run() {
    	//如果当前不在第一张图片
        if (this.listener.viewer.currentPosition != 0) {
            /// When sliding to right, release the image before the current one, and load the image after the new one
        	//如果要到达的图片大于当前页
            if (this.position > this.listener.viewer.currentPosition) {
            	//如果要到达的图片不是最后一张
                if (this.position < this.listener.viewer.loadedBitmaps.size() - 1) {
                	//如果viewer加载的图片集中，当前的前一张图片存在，就将前一张图片释放掉
                    if (this.listener.viewer.loadedBitmaps.get(this.listener.viewer.currentPosition - 1) != null) {
                        // Recycle frees the pixel memory, and the slot is nulled next so no one
                        // draws a recycled bitmap; for example current 3 moving to 4 in a list of
                        // 10 recycles index 2 and decodes 5, leaving 3 to 5 loaded.
                        this.listener.viewer.loadedBitmaps.get(this.listener.viewer.currentPosition - 1).recycle();
                        this.listener.viewer.loadedBitmaps.set(this.listener.viewer.currentPosition - 1, null);
                    }
                    //将要到达图片的后一张图片添加进来
                    Bitmap bitmap = this.listener.viewer.decodeBitmap(this.listener.viewer.picPathList.get(this.position + 1));
                    // The guard above keeps position+1 inside the list, so moving onto the last
                    // image decodes nothing new.
                    this.listener.viewer.loadedBitmaps.set(this.position + 1, bitmap);
                }
            } /// When sliding to left, release the image after the current one, and load the image before the new one
            else if (this.position < this.listener.viewer.currentPosition) {
            	//如果要到达的图片不是第一张，且当前的后一张图片在集合范围内
                if (this.position > 0 && this.listener.viewer.currentPosition + 1 < this.listener.viewer.loadedBitmaps.size()) {
                    if (this.listener.viewer.loadedBitmaps.get(this.listener.viewer.currentPosition + 1) != null) {
                        // Moving left mirrors the right case: current 5 moving to 4 recycles index
                        // 6 and decodes 3.
                        this.listener.viewer.loadedBitmaps.get(this.listener.viewer.currentPosition + 1).recycle();
                        this.listener.viewer.loadedBitmaps.set(this.listener.viewer.currentPosition + 1, null);
                    }
                    // position > 0 in the guard keeps position-1 from going negative, so reaching
                    // the first image decodes nothing.
                    Bitmap bitmap2 = this.listener.viewer.decodeBitmap(this.listener.viewer.picPathList.get(this.position - 1));
                    this.listener.viewer.loadedBitmaps.set(this.position - 1, bitmap2);
                }
            }
        }
        // The index is updated only after the bitmaps are swapped, so the handler message below is
        // sent once the window already matches the new page.
        this.listener.viewer.currentPosition = this.position;
        this.listener.viewer.decodeHandler.sendEmptyMessage(5);
        // The thread has no Runnable target, so Thread.run here does nothing further.
        super.run();
    }
}
