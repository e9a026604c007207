/*
 * Click handler that looks up the comment at a fixed list position. It passes that comment's id
 * and the position to FeedBackDetailsActivity.startCommentTask, reaching the activity through the
 * callback's parent.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CommentDeleteListener implements View.OnClickListener {
    private final CommentDeleteCallback holder;

    /**
     * An index into activity.comments fixed at construction. The comment is looked up again at
     * click time.
     */
    private final int position;

    CommentDeleteListener(CommentDeleteCallback holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        FeedBackDetailsActivity.startCommentTask(holder.parent.activity, ((Comment) holder.parent.activity.comments.get(position)).id, position);
    }
}
