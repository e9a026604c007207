/*
 * Opens ImageViewer on the post's pictures, starting at the index held in the tapped view's tag.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.tools.notebook.ImageViewer;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ImageClickListener implements View.OnClickListener {
    private final FeedBackDetailsActivity activity;

    ImageClickListener(FeedBackDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        try {
            // The tag is parsed as an integer. For example, tag "2" passes position 2. A missing
            // or non-numeric tag throws, and the tap then only prints the trace.
            int position = Integer.valueOf(view.getTag().toString());
            Intent intent = new Intent(activity, ImageViewer.class);
            // Passes the picPaths array as it is; it stays null when the post has no pictures.
            intent.putExtra("pic_paths", activity.detail.picPaths);
            intent.putExtra("position", position);
            intent.putExtra("isAddNoteActivity", false);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
