/*
 * Rebuilds the publish screen's picture list from a set of chosen paths in a background thread,
 * then posts message 10 so PublishHandler redraws the picture grid. Remote paths are resolved to a
 * local file when possible, local ones are saved as scaled copies, and the list keeps its trailing
 * empty slot.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.common.BitmapUtils;
import cn.ralvitor.ecalendar.tools.notebook.NoteImageUtil;

import java.util.ArrayList;

final class ImagePathCollectThread extends Thread{
	final LifePublishActivity activity;
	final ArrayList indexes;
	final ArrayList paths;

	ImagePathCollectThread(LifePublishActivity activity, ArrayList paths,ArrayList indexes)
	{
		super();
	    this.activity = activity;
	    this.paths = paths;
	    this.indexes = indexes;
	}

	@Override
	public final void run()
	{
		BitmapUtils bitmapUtil = new BitmapUtils();
		// The last entry is the empty add slot; it is removed here and added back after the new
		// paths.
		if(activity.picturePaths.size() > 0)
			activity.picturePaths.remove(activity.picturePaths.size() - 1);
		int size = 0;
		for(int i = 0; i < paths.size(); i++)
		{
			// indexes gives the scale size for each path; when it is null or shorter than paths,
			// the last value read (0 at first) is reused.
			if(indexes != null && i < indexes.size())
				size = ((Integer)indexes.get(i)).intValue();
			String path = (String)paths.get(i);
			// Empty paths are skipped, and a local picture is added only when scaling returns a
			// non-empty path.
			if(!TextUtils.isEmpty(path))
				if(path.startsWith("http"))
				{
					String picPath = NoteImageUtil.getInstance().resolveImagePath(path, AppConfig.iconDir)[0];
					ArrayList pathList = activity.picturePaths;
					if(!TextUtils.isEmpty(picPath))
						path = picPath;
					// When no local copy is resolved, the original URL is kept.
					pathList.add(path);
				}else if(!TextUtils.isEmpty(bitmapUtil.saveScaledPicture(path, size, false)))
					activity.picturePaths.add(bitmapUtil.saveScaledPicture(path, size, false));
		}

		// trailing empty entry is the "add picture" slot
		activity.picturePaths.add("");
		activity.handler.sendEmptyMessage(10);
	}
}
