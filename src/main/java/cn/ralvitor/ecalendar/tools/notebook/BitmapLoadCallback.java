/*
 * Receives the result of one image load for a VolleyImageViewer page. A bitmap is stored at its
 * index in viewer.bitmaps, and message 2 carries the index and the isSmallPic flag in its data
 * bundle; an error sends message 3. VolleyImageViewerHandler reads those keys to refresh the page.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.graphics.Bitmap;
import android.os.Message;

import cn.ralvitor.eloader.LoadError;
import cn.ralvitor.eloader.image.ImageListener;
import cn.ralvitor.eloader.image.ImageRequest;

final class BitmapLoadCallback implements ImageListener
{
	final cn.ralvitor.ecalendar.tools.notebook.VolleyImageViewer viewer;
    final int index;
    final boolean isSmallPic;

    BitmapLoadCallback(cn.ralvitor.ecalendar.tools.notebook.VolleyImageViewer imageviewer, int index, boolean isSmallPic)
    {
        viewer = imageviewer;
        this.index = index;
        this.isSmallPic = isSmallPic;
    }

    @Override
    public final void onError(LoadError loaderror)
    {
        viewer.handler.sendEmptyMessage(3);
    }

    @Override
    public final void onResponse(ImageRequest imagerequest, boolean flag)
    {
        // A response without a bitmap is dropped, so no message is sent for it.
        if(imagerequest.getBitmap() != null)
        {
            Bitmap bitmap = imagerequest.getBitmap();
            viewer.bitmaps.set(index, bitmap);
            Message message = viewer.handler.obtainMessage(2);
            message.getData().putInt("index", index);
            message.getData().putBoolean("isSmallPic", isSmallPic);
            viewer.handler.sendMessage(message);
        }
    }
}
