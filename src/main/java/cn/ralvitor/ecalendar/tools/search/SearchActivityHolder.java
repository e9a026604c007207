/*
 * Wraps a SearchAllDataActivity reference as a SearchMarker and adds no behavior of its own.
 */
package cn.ralvitor.ecalendar.tools.search;

final class SearchActivityHolder
    implements SearchMarker
{

    final SearchAllDataActivity activity;

    SearchActivityHolder(SearchAllDataActivity searchActivity)
    {
        activity = searchActivity;
    }
}
