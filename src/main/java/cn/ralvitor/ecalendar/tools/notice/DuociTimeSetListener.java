/*
 * Applies a time picked in DuociAddFragment's picker to the fragment's sorted timeList, then
 * refreshes the adapter. The fragment's addingNew flag decides whether the time is added or
 * replaces the row at selectedIndex, and a time already in the list is rejected with a toast.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.content.Context;
import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.datetimepicker.time.OnValuesChangedListener;

import im.ecloud.ecalendar.pro.R;

final class DuociTimeSetListener implements OnValuesChangedListener {
    final DuociAddFragment fragment;

    DuociTimeSetListener(DuociAddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onValuesChanged(boolean isSolar, int year, int month,
                                      int dayOfMonth, int hourOfDay, int minute,
                                      boolean yearShown) {
        int pos = -1;
        int index = 0;
        // Only the hour and minute are used; for example, 13:30 becomes 810.
        int minutes = (hourOfDay * 60) + minute;
        for (final int time : fragment.timeList) {
            if (time == minutes) {
                pos = index;
                break;
            }
            index++;
        }
        if (!fragment.addingNew) {
            // A match at the edited row itself is allowed. Removing and then reinserting keeps the
            // order; for example, editing 540 to 1000 in [540, 630] gives [630, 1000].
            if (pos != -1 && pos != fragment.selectedIndex) {
                CalendarUtils.showToast((Context) fragment.getActivity(), fragment.getString(R.string.error_sametime));
                return;
            }
            fragment.timeList.remove(fragment.selectedIndex); //移除没有编辑的数据，将编辑后的数据，进行第二次插入排序
            fragment.insertTime(minutes);

        } else {
            if (pos != -1) {
                CalendarUtils.showToast((Context) fragment.getActivity(), fragment.getString(R.string.error_sametime));
                return;
            } else {
                fragment.insertTime(minutes);
                // Hiding the footer at 10 times matches the fragment's maxTimes limit, so no
                // further add can start.
                if (fragment.timeList.size() == 10) {
                    fragment.addItemLayout.setVisibility(View.GONE);
                }
            }
        }
        fragment.adapter.notifyDataSetChanged();
    }
}
