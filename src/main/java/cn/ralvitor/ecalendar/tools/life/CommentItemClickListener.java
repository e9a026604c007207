/*
 * Turns a tap on a comment row into reply mode. It stores the tapped comment's id, sets the input
 * hint to the reply prompt plus the author's nick, and opens the keyboard. ReplyKeyListener and a
 * successful send in DetailHandler clear the reply target again.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

final class CommentItemClickListener implements AdapterView.OnItemClickListener {
    private final FeedBackDetailsActivity activity;

    CommentItemClickListener(FeedBackDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // ListView positions count header rows, so the header count is subtracted. For example,
        // with one header, position 3 maps to comments index 2, and a tap on the header gives -1
        // and is ignored.
        int i = position - this.activity.listView.getHeaderViewsCount();
        if (i >= 0) {
            Comment comment = (Comment) this.activity.comments.get(i);
            // replyToCommentId holds the target comment's id as text.
            this.activity.replyToCommentId = "" + comment.id;
            this.activity.commentInput.setHint(this.activity.getString(R.string.reply) + comment.nick);
            CalendarUtils.showKeyboard(this.activity.commentInput);
        }
    }
}
