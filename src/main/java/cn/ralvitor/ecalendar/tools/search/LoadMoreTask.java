/*
 * Runnable that asks the search bar for the next result page, page + 1, using the query held in
 * its keyword buffer; ScrollListener starts it on a new thread.
 */
package cn.ralvitor.ecalendar.tools.search;

// 加载更多线程
final class LoadMoreTask implements Runnable {
	LoadMoreTask(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	public final void run() {
		scrollListener.searchBar.loadResults(scrollListener.searchBar.context, scrollListener.searchBar.keywordBuffer.toString(), scrollListener.searchBar.page + 1);
	}

	final ScrollListener	scrollListener;
}
