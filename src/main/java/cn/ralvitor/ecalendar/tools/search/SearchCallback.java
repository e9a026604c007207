/*
 * Callback that ResetTask invokes, through the search bar's back listener, after it clears the
 * search.
 */
package cn.ralvitor.ecalendar.tools.search;

public interface SearchCallback {
	public abstract void onClear();

}
