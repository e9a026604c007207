/*
 * Checks in the background whether two subcategory queries return any rows, then posts UI updates
 * through the bar's handler. Each query that finds rows sets a flag and enables one category
 * shortcut. The final ShowBottomRunnable reads both flags to show or hide the bottom layout.
 */
package cn.ralvitor.ecalendar.tools.search;

import android.database.Cursor;
import android.os.AsyncTask;

import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

final class SearchDataTask extends AsyncTask<Object, Object, Object>
{

    final SearchBarView view;

    SearchDataTask(SearchBarView searchBarView)
    {
        view = searchBarView;
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        // Null keywords and page 1 only test whether rows exist; the rows themselves are never
        // read.
        Cursor cursor = CalendarDatabase.queryEventsBySubCategoryAndKeywords(5, 5001, null, 1);
        if(cursor != null)
        {
            if(cursor.getCount() > 0)
            {
                view.hasEventData = true;
                view.handler.post(new EnableAlarmRunnable(this));
            }
            cursor.close();
        }
        cursor = CalendarDatabase.queryEventsBySubCategoryAndKeywords(5, 5017, null, 1);
        if(cursor != null)
        {
            if(cursor.getCount() > 0)
            {
                view.hasAlarmData = true;
                view.handler.post(new EnableMultiRunnable(this));
            }
            cursor.close();
        }
        // Posted after both queries have set their flags, so it sees the final values.
        view.handler.post(new ShowBottomRunnable(this));
        return null;
    }
}
