/*
 * Callback that receives a changed start time and end time, each as an int array.
 */
package cn.ralvitor.ecalendar.ui.base.views.timeline;

public interface OnLocationChangedListener {
	void onLocationChanged(int[] startTime, int[] endTime);
}
