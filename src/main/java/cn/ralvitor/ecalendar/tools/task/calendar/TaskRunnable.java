package cn.ralvitor.ecalendar.tools.task.calendar;

/**
 * 任务工具类内部使用的Runnable
 */
public interface TaskRunnable extends Runnable {
}
