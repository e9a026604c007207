/*
 * Walks the note's images and caches a thumbnail for each at the usable screen width. Each item's
 * own path serves as both source and target.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.bean.MediaItem;
import cn.ralvitor.ecalendar.common.BitmapUtils;

final class ImageSizeRunnable  implements Runnable
{
	final AddEditNoteActivity activity;

    ImageSizeRunnable(AddEditNoteActivity noteActivity)
    {
        activity = noteActivity;
    }

    @Override
    public final void run()
    {
        if(activity.note.images != null && activity.note.images.size() > 0)
        {
            BitmapUtils netImageLoader = null;
            for(int i = 0; i < activity.note.images.size(); i++)
            {
                if(netImageLoader == null)
                    netImageLoader = new BitmapUtils();
                MediaItem mediaitem = activity.note.images.get(i);
                // screen width minus a 10dp margin
                float width = (float)activity.displayMetrics.widthPixels - (10F * (float) activity.displayMetrics.densityDpi) / 160F;
                BitmapUtils.cacheThumbnail(mediaitem.path, mediaitem.path, (int)width);
            }

        }
    }
}
