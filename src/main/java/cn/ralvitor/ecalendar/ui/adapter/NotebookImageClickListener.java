/*
 * Opens ImageViewer on the images of the note captured at bind time. It passes every image path in
 * order and starts at index 0; a note with no images does nothing.
 */
package cn.ralvitor.ecalendar.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.bean.WeatherEvent;
import cn.ralvitor.ecalendar.tools.notebook.ImageViewer;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class NotebookImageClickListener implements View.OnClickListener {
	final NotebookItemCreator owner;
	final WeatherEvent note;
	final Activity activity;
	
	NotebookImageClickListener(NotebookItemCreator owner, WeatherEvent note, Activity activity) {
		this.owner = owner;
		this.note = note;
		this.activity = activity;
	}
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (note.images == null || note.images.size() == 0) {
			return;
		}
		// The paths are copied in list order, so the position extra 0 points at the same first
		// image that the row shows.
		int size = note.images.size();
		String[] picPaths = new String[size];
		for (int i = 0; (i < size); i++) {
			picPaths[i] = note.images.get(i).path;
		}
		Intent intent = new Intent(activity, ImageViewer.class);
		intent.putExtra("pic_paths", picPaths);
		intent.putExtra("isAddNoteActivity", false);
		intent.putExtra("position", 0);
		activity.startActivity(intent);
	}
}
