/*
 * Callback that receives a span once its downloaded drawable is set.
 */
package cn.ralvitor.ecalendar.common;

public interface ImageLoadListener {
	public void onLoaded(NoteImageSpan span);
}
