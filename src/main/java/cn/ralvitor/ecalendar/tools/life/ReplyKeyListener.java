/*
 * Leaves reply mode when delete is pressed on an empty input, by clearing replyToCommentId and
 * restoring the default hint.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

final class ReplyKeyListener implements View.OnKeyListener {
    private final FeedBackDetailsActivity activity;

    ReplyKeyListener(FeedBackDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Action 0 is ACTION_DOWN, so one press resets once. Returning false lets the input still
        // handle the key normally.
        if (KeyEvent.KEYCODE_DEL == keyCode && event.getAction() == 0 && TextUtils.isEmpty(this.activity.commentInput.getText().toString())) {
            this.activity.replyToCommentId = "";
            this.activity.commentInput.setHint(this.activity.commentHint);
        }
        return false;
    }
}
