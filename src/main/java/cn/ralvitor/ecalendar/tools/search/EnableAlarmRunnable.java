/*
 * Posted by SearchDataTask when its first query finds rows, enabling the bar's alarm category
 * shortcut.
 */
package cn.ralvitor.ecalendar.tools.search;

final class EnableAlarmRunnable
    implements Runnable
{

    final SearchDataTask task;

    EnableAlarmRunnable(SearchDataTask searchTask)
    {
        task = searchTask;
    }

    @Override
    public final void run()
    {
        task.view.alarmCategoryView.setEnabled(true);
    }
}
