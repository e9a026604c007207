/*
 * A Runnable that calls refresh on the callback of the given FeedbackListLoadThread.
 */
package cn.ralvitor.ecalendar.tools.notebook;

final class RefreshTask implements Runnable {
    RefreshTask(FeedbackListLoadThread thread) {
        owner = thread;
    }
    
    final FeedbackListLoadThread owner;	
    
    @Override
    public final void run() {
        owner.callback.refresh();
    }
}
