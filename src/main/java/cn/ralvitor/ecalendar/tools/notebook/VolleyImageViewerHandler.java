/*
 * Applies image-loading results and UI updates for a VolleyImageViewer on its looper, and drops
 * every message once the viewer is finishing. Message 2 puts a decoded bitmap into its pooled
 * PhotoView and, for a small picture, requests the large one. Code 3 toasts a decode failure, 5
 * shows the page counter, and 6 shows or hides the top bar from isFirstLoad. Codes 4 and 7 to 10
 * are ignored.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

final class VolleyImageViewerHandler extends Handler
{
    final cn.ralvitor.ecalendar.tools.notebook.VolleyImageViewer viewer;

    VolleyImageViewerHandler(cn.ralvitor.ecalendar.tools.notebook.VolleyImageViewer volleyimageviewer)
    {
        viewer = volleyimageviewer;
    }

    @Override
    public final void handleMessage(Message message)
    {
        if(!viewer.isFinishing())
        {
            super.handleMessage(message);
            switch(message.what){
	            case 2:
	            {
		            // -1 is the fallback when the bundle has no index key.
		            int imageIndex = message.getData().getInt("index", -1);
		            // only pages next to the current one are refreshed
		            if(Math.abs(viewer.position - imageIndex) <= 1)
		            {
			            // imageIndex % 4 picks the same pooled view that ImagePagerAdapter used
			            // for that page.
			            viewer.photoViews.get(imageIndex % 4).setImageBitmap(viewer.bitmaps.get(imageIndex));
			            if(message.getData().getBoolean("isSmallPic", false))
			            {
			            	MLog.d("DECODE_DONE index=" + imageIndex + " isSmallPic=true");
			            	// The small picture is already shown, so loadBigPicture is then asked
			            	// for bigPicPaths at the same index.
			            	VolleyImageViewer.loadBigPicture(viewer,imageIndex, viewer.bigPicPaths[imageIndex]);
			            } else
			            {
			                MLog.d("DECODE_DONE index=" + imageIndex + "  isSmallPic=false");
			            }
                    } else
                    {
                        MLog.d("DECODE_DONE notify index " + imageIndex + " curPosition" + viewer.position);
                    }
	            break;
	            }
	            case 3:
		            CalendarUtils.showToast((Context) viewer, viewer.getResources().getString(R.string.decode_pic_filed));
		            break;
	            case 4:
	            case 7:
	            case 8:
	            case 9:
	            case 10:
	            default:
	            	break;
	            case 5:
		            // The counter is position + 1 over the size of the bitmaps list; for example,
		            // "1/6" on the first of six.
		            viewer.countView.setText(String.valueOf(viewer.position + 1) + "/" + viewer.bitmaps.size());
		            break;
	            case 6:
	                if(viewer.isFirstLoad)
	                {
	                    viewer.topBar.setVisibility(0);
	                } else
	                {
	                    viewer.topBar.setVisibility(8);
	                }
	            break;
            }
        }
    }
}
