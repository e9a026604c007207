/*
 * Handles taps and removals in the publish screen's picture grid. An empty tag is the trailing add
 * slot and opens the image picker; any other tag opens the viewer over the chosen pictures.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.content.Intent;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.notebook.ImageViewer;
import cn.ralvitor.ecalendar.tools.notebook.TagGridCallback;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.DealImageActivity;

final class PublishImageActionListener implements TagGridCallback {
	final LifePublishActivity activity;

	PublishImageActionListener(LifePublishActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onTagRemoved(int position) {
		// Removes the entry at the grid position from picturePaths, so grid positions and list
		// indexes must match.
		if(activity.picturePaths != null)
			activity.picturePaths.remove(position);
	}

	@Override
	public void onTagClicked(String tag) {
		if(TextUtils.isEmpty(tag)){
			// Picking new images is blocked while a publish is running.
			if(!activity.isPublishing)
			{
				CalendarUtils.hideKeyboard(activity.contentEdit);
				// The trailing empty slot is not a picture; with 3 pictures the size is 4,
				// imagesNum is 3 and canSelectNum is 9 - 4 + 1 = 6.
				int maxNum = activity.picturePaths.size() - 1;
				Intent intent = new Intent(activity, DealImageActivity.class);
				intent.putExtra("actionType", 2);
				intent.putExtra("imagesNum", maxNum);
				intent.putExtra("canSelectNum", 9 - activity.picturePaths.size() + 1);
				activity.startActivityForResult(intent, 1000);
				return;
			}
		}else{
			if(activity.picturePaths != null){
				int index = -1;
				int maxNum = activity.picturePaths.size() - 1;
				String paths[] = new String[maxNum];
				// The empty slot is left out of the array; if several paths contain the tag, the
				// last match wins, and no match opens nothing.
				for(int i = 0; i < maxNum; i++){
					paths[i] = (String)activity.picturePaths.get(i);
					if(paths[i].contains(tag))
						index = i;
				}
				if(index != -1){
					CalendarUtils.hideKeyboard(activity.contentEdit);
					Intent intent = new Intent(activity, ImageViewer.class);
					intent.putExtra("pic_paths", paths);
					intent.putExtra("isAddData", true);
					intent.putExtra("position", index);
					intent.putExtra("isAddNoteActivity", false);
					activity.startActivityForResult(intent, 1005);
				}
			}
		}
	}
}
