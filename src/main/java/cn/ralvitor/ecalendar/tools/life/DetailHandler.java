/*
 * Applies the worker threads' results to the details screen, on the thread whose looper the
 * handler was created with, keyed by message.what. 1 and 9 end a detail load, 2 reports a send
 * result, and 3 and 4 replace or append comment pages. 5 refreshes the comment count and notifies
 * listeners, 6 shows a toast text, 7 closes the screen after a thread deletion, and 8 removes one
 * comment.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

final class DetailHandler extends Handler {
    private final FeedBackDetailsActivity activity;

    DetailHandler(final FeedBackDetailsActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 9: {
                // Shows publish error 6 and asks the screen to finish. The detail and first
                // comment page are still loaded below.
                CalendarUtils.showToast(this.activity.appContext, R.string.life_publish_error_6);
                this.activity.finishWithCallback();
            }
            // falls through to the reload below
            case 1: {
                // Closes a pull-to-refresh header that a manual refresh left open.
                if (this.activity.pullToRefreshLayout.isHeaderShown()) {
                    this.activity.pullToRefreshLayout.collapseHeader();
                }
                FeedBackDetailsActivity.showDetail(this.activity);
                // Page 1 is requested, so the result comes back as message 3 and replaces the
                // list.
                FeedBackDetailsActivity.startCommentRequest(this.activity, this.activity, this.activity.topicId, 1);
                return;
            }
            case 2: {
                this.activity.loadingView.setVisibility(View.GONE);
                // arg1 carries the server status; 1000 means the reply was accepted.
                if (message.arg1 == 1000) {
                    CalendarUtils.showToast(this.activity.appContext, this.activity.getString(R.string.life_msg_reply_success));
                    // Message 5 is queued, not run now, so the count update happens after this
                    // case returns.
                    this.activity.updateHandler.sendEmptyMessage(5);
                    this.activity.commentInput.setText("");
                    // Clears the reply target so the next send is not tied to a comment, and
                    // restores the default hint.
                    this.activity.replyToCommentId = "";
                    this.activity.commentInput.setHint(this.activity.commentHint);
                    InputMethodManager inputMethodManager = (InputMethodManager) ApplicationManager.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(this.activity.commentInput.getWindowToken(), 0);
                    // Reloads page 1 so the new comment appears in the replaced list.
                    FeedBackDetailsActivity.startCommentRequest(this.activity, this.activity.appContext, this.activity.topicId, 1);
                } else {
                    String tip;
                    // Maps each known error status to its own text. For example, 4001 shows
                    // publish error 2, while an unlisted status such as 5000 shows the generic
                    // reply failure.
                    switch (message.arg1) {
                        case 4000:
                            tip = this.activity.appContext.getString(R.string.life_publish_error_5);
                            break;
                        case 4001:
                            tip = this.activity.appContext.getString(R.string.life_publish_error_2);
                            break;
                        case 4002:
                            tip = this.activity.appContext.getString(R.string.life_publish_error_3);
                            break;
                        case 4010:
                            tip = this.activity.appContext.getString(R.string.life_publish_error_6);
                            break;
                        case 4011:
                            tip = this.activity.appContext.getString(R.string.life_publish_error_7);
                            break;
                        default:
                            tip = this.activity.appContext.getString(R.string.life_msg_reply_fail);
                            break;
                    }
                    CalendarUtils.showToast(this.activity.appContext, tip);
                }
                return;
            }
            case 3: {
                try {
                    this.activity.comments.clear();
                    // obj is the ArrayList from CommentListFetchThread. A cast failure lands in
                    // the catch after the list has already been cleared.
                    this.activity.comments.addAll((ArrayList<Comment>) message.obj);
                    this.activity.adapter.notifyDataSetChanged();
                    // The footer is added only once, and only when more pages remain. For example,
                    // page 1 of 3 adds it, and later page 1 reloads find it already present.
                    if (this.activity.listPage < this.activity.listTotal && this.activity.listView.getFooterViewsCount() <= 0) {
                        this.activity.listView.addFooterView(this.activity.bottomLoadingView);
                    }
                    // On the last page the footer stays attached but turns INVISIBLE, so it still
                    // takes up its space.
                    this.activity.bottomLoadingView.setVisibility(this.activity.listPage >= this.activity.listTotal ? View.INVISIBLE : View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 4: {
                try {
                    // Appends without clearing, because message 4 carries the next page.
                    this.activity.comments.addAll((ArrayList<Comment>) message.obj);
                    this.activity.adapter.notifyDataSetChanged();
                    this.activity.bottomLoadingView.setVisibility(this.activity.listPage < this.activity.listTotal ? View.VISIBLE : View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 5: {
                this.activity.updateCommentCount();
                // type 1 marks a comment count change. Case 7 uses 2 for a thread deletion.
                this.activity.commentStats.type = 1;
                // Fills the shared stats object before notifyCommentChanged runs.
                this.activity.commentStats.threadId = this.activity.detail.id;
                this.activity.commentStats.commentCount = this.activity.detail.commentCount;
                this.activity.notifyCommentChanged();
                return;
            }
            case 6: {
                try {
                    String tip = (String) message.obj;
                    CalendarUtils.showToast(this.activity.appContext, tip);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 7: {
                // Type 2 marks the deletion, and commentCount keeps its previous value.
                this.activity.commentStats.type = 2;
                this.activity.commentStats.threadId = this.activity.detail.id;
                CalendarUtils.showToast(this.activity.appContext, R.string.delete_my_thread_success);
                this.activity.notifyThreadDeleted();
                this.activity.setResult(1984);
                this.activity.finishWithCallback();
                return;
            }
            case 8: {
                // arg1 is an int, so remove(int) removes by index rather than by object.
                this.activity.comments.remove(message.arg1);
                this.activity.adapter.notifyDataSetChanged();
                CalendarUtils.showToast(this.activity.appContext, R.string.delete_my_thread_success);
                // Queues message 5 so the count is refreshed after the removal.
                this.activity.updateHandler.sendEmptyMessage(5);
                return;
            }
        }
    }
}
