/*
 * Runnable that NewMessageActivity posts to the UI thread for ModeText mode 0. It queues a page-1
 * reload and then notifies the list adapter, both through the adapter field and through the
 * RecyclerView.
 */
package cn.ralvitor.ecalendar.ui.schedule;

final class RefreshMessagesRunnable implements Runnable {
    final NewMessageActivity activity;

    RefreshMessagesRunnable(NewMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        NewMessageActivity.loadPage(this.activity, 1);
        this.activity.adapter.notifyDataSetChanged();
        this.activity.recyclerView.getAdapter().notifyDataSetChanged();
    }
}
