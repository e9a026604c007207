/*
 * Starts an AsyncTask on the shared thread pool on API 11 and later, and with plain execute on
 * older platforms.
 */
package cn.ralvitor.ecalendar.manager;

import android.os.AsyncTask;
import android.os.Build;

public final class TaskUtil
{
	@SafeVarargs
	public static <Params, Progress, Result> void executeTask(AsyncTask<Params, Progress, Result> task, Params... params)
	{
		if (Build.VERSION.SDK_INT >= 11)
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		else
			task.execute(params);
	}
}
