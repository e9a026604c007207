/*
 * Adapts SearchCallback for the search activity: a clear callback just runs the activity's
 * back-press handling.
 */
package cn.ralvitor.ecalendar.tools.search;

final class BackPressListener
    implements SearchCallback
{

    final SearchAllDataActivity activity;

    BackPressListener(SearchAllDataActivity searchActivity)
    {
        activity = searchActivity;
    }

    @Override
    public final void onClear()
    {
        activity.onBackPressed();
    }
}
