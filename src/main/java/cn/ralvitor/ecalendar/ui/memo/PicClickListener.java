/*
 * Opens the image viewer for a memo's pictures when its thumbnail is tapped. All image paths are
 * copied in list order into a String array and passed with position 0, so the viewer starts at the
 * first image, the same one shown as the thumbnail. A memo with a null or empty image list does
 * nothing.
 */
package cn.ralvitor.ecalendar.ui.memo;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.bean.WeatherEvent;
import cn.ralvitor.ecalendar.tools.notebook.ImageViewer;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class PicClickListener implements View.OnClickListener {
    final WeatherEvent note;
    final MemoViewHolder holder;

    PicClickListener(final MemoViewHolder holder, final WeatherEvent note) {
        this.holder = holder;
        this.note = note;
    }

    @Override
    @Instrumented
    public final void onClick(final View view) {
        VdsAgent.onClick(this, view);
        if (this.note.images != null && this.note.images.size() != 0) {
            final int size = this.note.images.size();
            final String[] array = new String[size];
            for (int i = 0; i < size; ++i) {
                array[i] = this.note.images.get(i).path;
            }
            final Intent intent = new Intent(this.holder.fragment.context, ImageViewer.class);
            intent.putExtra("pic_paths", array);
            intent.putExtra("isAddNoteActivity", false);
            intent.putExtra("position", 0);
            // The intent is built with the application context but started from the activity.
            this.holder.fragment.activity.startActivity(intent);
        }
    }
}
