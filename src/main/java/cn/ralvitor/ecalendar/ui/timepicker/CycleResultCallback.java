/*
 * Receives the repeat type, value and deadline that the dialog submits.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

/**
 * 定义处理日程重复类型的回调接口
 */
public interface CycleResultCallback {
	public void onCycleChosen(int cycleType, int cycleValue,
			boolean foreverDeadline, int[] date);
}
