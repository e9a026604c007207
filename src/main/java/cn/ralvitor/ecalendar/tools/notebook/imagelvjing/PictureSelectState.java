/*
 * Holds selection state for its owning picture-selection activity, starting as empty text, zero
 * count and unchecked.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

final class PictureSelectState {
   final SelectLocalPicturesActivity owner;

	String text;
	int count;

	boolean checked;

	long startTime;

	PictureSelectState(SelectLocalPicturesActivity activity) {
		owner = activity;
		
		text = "";
		count = 0;
		checked = false;
		
	}
}
