package cn.ralvitor.ecalendar.holder;

/**
 * EventBus message about a feedback post: type 1 its comment count changed, type 2 it was
 * deleted.
 */
public final class CommentStats {
    public int type;
    public int threadId;
    public int commentCount;
}
