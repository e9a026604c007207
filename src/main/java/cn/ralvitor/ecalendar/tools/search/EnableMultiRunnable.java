/*
 * Posted by SearchDataTask when its second query finds rows, enabling the bar's multi category
 * shortcut.
 */
package cn.ralvitor.ecalendar.tools.search;

final class EnableMultiRunnable
    implements Runnable
{

    final SearchDataTask task;

    EnableMultiRunnable(SearchDataTask searchTask)
    {
        task = searchTask;
    }

    @Override
    public final void run()
    {
        task.view.multiCategoryView.setEnabled(true);
    }
}
