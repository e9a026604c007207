/*
 * Orders CalendarInfo categories for sorting. The category whose title equals the localized
 * default-category string sorts ahead of any other. The rest fall into two tiers, depending on
 * whether noteCount is positive.
 */
package cn.ralvitor.ecalendar.manager;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.tools.task.calendar.CalendarInfo;

import im.ecloud.ecalendar.pro.R;

import java.util.Comparator;

final class CategoryComparator implements Comparator {
    /**
     * 数据比较
     */

    @Override
    public final int compare(Object o1, Object o2) {
        CalendarInfo s1 = (CalendarInfo) o1;
        CalendarInfo s2 = (CalendarInfo) o2;
        if (TextUtils.equals(s1.title,
                ApplicationManager.appContext.getString(R.string.default_cat))) {
            return -1;
        } else if (TextUtils.equals(s2.title, ApplicationManager.appContext.getString(R.string.default_cat))) {
            return 1;
        }
        // Example: noteCount 0 against 5 gives 0 < 1, so the empty category sorts first. Two
        // categories in the same tier compare equal, and a negative count counts as empty.
        int s1Data = (s1.noteCount > 0 ? 1 : 0);
        int s2Data = (s2.noteCount > 0 ? 1 : 0);
        if (s1Data < s2Data) {
            return -1;
        } else if (s1Data == s2Data) {
            return 0;
        } else {
            return 1;
        }
    }
}
