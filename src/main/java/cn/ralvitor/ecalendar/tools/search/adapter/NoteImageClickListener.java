/*
 * Opens the image viewer for a note's images, starting at the first one.
 */
package cn.ralvitor.ecalendar.tools.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.bean.WeatherEvent;
import cn.ralvitor.ecalendar.tools.notebook.ImageViewer;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class NoteImageClickListener implements View.OnClickListener {
	NoteImageClickListener(NoteItemBuilder note, WeatherEvent item, Context ctx) {
		this.note = note;
		this.item = item;
		this.ctx = ctx;
	}

	@Override
	@Instrumented
	public final void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Nothing happens when the note has no images. Otherwise each image path is copied in
		// order; for example, three images give a three-element array.
		if (item.images != null && item.images.size() != 0) {
			int len = item.images.size();
			String[] pic_Paths = new String[len];
			for (int i = 0; i < len; i++) {
				pic_Paths[i] = item.images.get(i).path;
			}
			Intent it = new Intent(ctx, ImageViewer.class);
			// The viewer receives the paths under pic_paths, false for isAddNoteActivity, and
			// start position 0.
			it.putExtra("pic_paths", pic_Paths);
			it.putExtra("isAddNoteActivity", false);
			it.putExtra("position", 0);
			ctx.startActivity(it);
		}
	}

	final NoteItemBuilder	note;
	final WeatherEvent		item;
	final Context			ctx;
}
