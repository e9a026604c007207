/*
 * Shows the bar's bottom layout when either SearchDataTask flag is set, otherwise hides it; 0 and
 * 8 are View.VISIBLE and View.GONE.
 */
package cn.ralvitor.ecalendar.tools.search;

final class ShowBottomRunnable
    implements Runnable
{

    final SearchDataTask task;

    ShowBottomRunnable(SearchDataTask searchTask)
    {
        task = searchTask;
    }

    @Override
    public final void run()
    {
        task.view.bottomLayout.setVisibility(task.view.hasEventData || task.view.hasAlarmData ? 0 : 8);
    }
}
