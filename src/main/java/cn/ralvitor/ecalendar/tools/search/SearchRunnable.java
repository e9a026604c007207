/*
 * Runnable that loads the first result page for the keywords fixed when it was built.
 */
package cn.ralvitor.ecalendar.tools.search;

// 搜索线程
final class SearchRunnable implements Runnable {
	SearchRunnable(SearchBarView searchBar, String keywords) {
		this.searchBar = searchBar;
		this.keywords = keywords;
	}

	@Override
	public final void run() {
		searchBar.loadResults(searchBar.context, keywords, 1);
	}

	final SearchBarView	searchBar;
	final String		keywords;
}
