/*
 * Carries one parsed feedback page from FeedbackListLoadThread to the manager's Handler thread and
 * gives it to the caller's NoteListCallback together with the manager's paging counters.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import java.util.ArrayList;

final class FeedbackListCallbackRunnable implements Runnable {
    final FeedbackListLoadThread loader;
    final ArrayList<NoteData> items;
    FeedbackListCallbackRunnable(FeedbackListLoadThread loader, ArrayList<NoteData> items) {
    	super();
		this.loader = loader;
		this.items = items;
	}
    
	@Override
	public final void run() {
		// currentPage and totalPages are read when this runs, so they show whatever the latest
		// parseFeedbackList call stored.
		loader.callback.onNotesLoaded(loader.position, items, loader.manager.currentPage, loader.manager.totalPages);
	}
}
