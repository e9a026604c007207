/*
 * Fills the viewer's parallel lists of image paths and bitmaps from a path array. It decodes only
 * three entries around the viewer's currentPosition and leaves the rest null, so later page moves
 * can decode them on demand. Progress goes to decodeHandler as one message when the array is null,
 * one before work starts and one after both lists are complete.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.manager.ImageLoader;

/**
 * 图片异步加载线程
 * 收集图片路径，并解码viewer当前位置附近的三张图片
 * 如果viewer当前显示的图片在集合的第一张，那么解码的图片是第1、2、3张；如果是最后一张，则解码最后三张
 */
final class ImageLoadThread extends Thread {
    /**
     * 指向需要加载图片的ImageViewer
     */
    final ImageViewer viewer;
    /**
     * 需要加载图片的路径集合
     */
    final String[] imagePaths;

    ImageLoadThread(ImageViewer imageViewer, String[] strArr) {
        this.viewer = imageViewer;
        this.imagePaths = strArr;
    }

    @Override
    public final void run() {
        // With a null array the lists are left untouched and only the first message is sent.
        if (this.imagePaths == null) {
            //没有图片路径
            viewer.decodeHandler.sendEmptyMessage(1);
            return;
        }
        viewer.decodeHandler.sendEmptyMessage(4);
        //获取加载的图片数量
        int size = this.imagePaths.length;
        //实例化图片集合
        viewer.loadedBitmaps = new ArrayList<Bitmap>(size);
        //实例化路径集合
        viewer.picPathList = new ArrayList<String>(size);
        //没有加载器，则获取加载器
        if (viewer.bitmapDecoder == null) {
            // The decoder is created once and reused on later loads.
            viewer.bitmapDecoder = new ImageLoader(AppConfig.iconDir);
        }
        Bitmap decodeBitmap = null;
        //依次添加图片到集合中
        for (int i = 0; i < size; i++) {
            //跳过空的路径
            if (!TextUtils.isEmpty(this.imagePaths[i])) {
                // An empty path adds to neither list, so both lists always keep the same length
                // and stay index-aligned.
                viewer.picPathList.add(this.imagePaths[i]);
                decodeBitmap = null;
                
                //如果图片位于第一张，解码该图片和后两张图片
                if(viewer.currentPosition == 0) {
                	// At the first position indices 0 to 2 are decoded; with six paths that means
                	// 0, 1 and 2.
                	if (i >= viewer.currentPosition && i < (viewer.currentPosition + 3)) {
                		decodeBitmap = viewer.decodeBitmap(this.imagePaths[i]);
                	}
                }//位于最后一张，解码该张图片和前两张图片
                else if(viewer.currentPosition == size - 1) {
                	// At the last position the final three are decoded; with six paths and
                	// currentPosition 5 that means 3, 4 and 5.
                	if (i >= (viewer.currentPosition - 2) && i < ((viewer.currentPosition - 2) + 3)) {
                		decodeBitmap = viewer.decodeBitmap(this.imagePaths[i]);
                	}
                }
                else {
	                // 解码当前位置的图片及其前后各一张图片
	                if (i >= (viewer.currentPosition - 1) && i < ((viewer.currentPosition - 1) + 3)) {
	                    // Otherwise one image on each side is decoded; currentPosition 2 gives 1,
	                    // 2 and 3.
	                    decodeBitmap = viewer.decodeBitmap(this.imagePaths[i]);
	                }
                }
                // Entries outside the window are added as null, which keeps each bitmap at the
                // same index as its path.
                viewer.loadedBitmaps.add(decodeBitmap);
            }
        }
        //发送图片集准备完毕的消息
        viewer.decodeHandler.sendEmptyMessage(2);
    }
}
