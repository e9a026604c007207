/*
 * Holds one comment shown on the post details screen. CommentListFetchThread fills it and
 * CommentAdapter reads it. Fields start empty or zero, so a missing JSON key still gives a value
 * the row can show.
 */
package cn.ralvitor.ecalendar.tools.life;

final class Comment {
    private final FeedBackDetailsActivity activity;

    int id;
    String avatar;
    String nick;
    String replyNick;
    String content;
    String createTime;
    /**
     * A value of 1 makes CommentAdapter show the row's more button.
     */
    int isOwn;

    Comment(FeedBackDetailsActivity activity) {
        this.activity = activity;
        this.id = 0;
        this.avatar = "";
        this.nick = "";
        this.replyNick = "";
        this.content = "";
        this.createTime = "";
        this.isOwn = 0;
    }
}
