/*
 * Clears the search field and cancels any touch gesture in progress on the result list. When
 * resetFlag is true it also calls onClear on the back listener, if one is set.
 */
package cn.ralvitor.ecalendar.tools.search;

import android.os.SystemClock;
import android.view.MotionEvent;

import cn.ralvitor.ecalendar.ApplicationManager;

final class ResetTask implements Runnable {
	ResetTask(SearchBarView searchBar, boolean resetFlag) {
		this.searchBar = searchBar;
		this.resetFlag = resetFlag;
	}

	@Override
	public final void run() {
		// This is set before the setText below, so when it is true the text watcher consumes the
		// flag and schedules no debounced search for the emptied field.
		searchBar.suppressEditorAction = resetFlag;
		ApplicationManager.debugMode = false;
		if (searchBar.searchAllListView != null) {
			// Action 3 is MotionEvent.ACTION_CANCEL, which ends any gesture the list is tracking.
			MotionEvent cancelEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 3, 0.0F, 0.0F, 0);
			searchBar.searchAllListView.dispatchTouchEvent(cancelEvent);
		}
		searchBar.searchEditText.setText("");
		if (resetFlag && searchBar.backListener != null)
			searchBar.backListener.onClear();
	}

	final SearchBarView	searchBar;
	final boolean		resetFlag;
}
