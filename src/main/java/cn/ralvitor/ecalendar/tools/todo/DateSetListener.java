package cn.ralvitor.ecalendar.tools.todo;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.datetimepicker.time.OnValuesChangedListener;

import java.util.Calendar;

/**
 * Applies a picked date. Start and end are set to the same moment, and picking a date always turns
 * the reminder on (isRing 2).
 */
final class DateSetListener implements OnValuesChangedListener {
    final TodoEditFragment fragment;

    DateSetListener(TodoEditFragment paramNoteEditorFragment) {
        this.fragment = paramNoteEditorFragment;
    }

    @Override
    public final void onValuesChanged(boolean paramBoolean1, int paramInt1, int paramInt2, int paramInt3, int paramInt4,
            int paramInt5, boolean paramBoolean2) {
        this.fragment.lunarFlag = (paramBoolean1 ? 1 : 0);
        this.fragment.year = paramInt1;
        this.fragment.month = paramInt2;
        this.fragment.date = paramInt3;
        this.fragment.hour = paramInt4;
        this.fragment.minute = paramInt5;
        this.fragment.todo.isRing = 2;
        this.fragment.todo.startYear = paramInt1;
        this.fragment.todo.startMonth = paramInt2;
        this.fragment.todo.startDate = paramInt3;
        this.fragment.todo.startHour = paramInt4;
        this.fragment.todo.startMinute = paramInt5;
        this.fragment.todo.endYear = paramInt1;
        this.fragment.todo.endMonth = paramInt2;
        this.fragment.todo.endDate = paramInt3;
        this.fragment.todo.endHour = paramInt4;
        this.fragment.todo.endMinute = paramInt5;
        this.fragment.todo.isNormal = this.fragment.lunarFlag;
        Calendar localCalendar = Calendar.getInstance();
        // lunarFlag 0 means the picked values are a lunar date. They are converted to Gregorian
        // for time, while the start and end fields keep the lunar values. Result indices 0, 1 and
        // 2 are used as year, 1-based month and day.
        if (this.fragment.lunarFlag == 0) {
            long[] arrayOfLong = new CnNongLiManager().nongliToGongli(paramInt1, paramInt2, paramInt3, false);
            localCalendar.set((int) arrayOfLong[0], (int) arrayOfLong[1] - 1, (int) arrayOfLong[2], paramInt4, paramInt5);
        } else {
            localCalendar.set(paramInt1, paramInt2 - 1, paramInt3, paramInt4, paramInt5);
        }
        this.fragment.todo.time = localCalendar.getTimeInMillis();
        this.fragment.handler.sendEmptyMessage(2);
    }
}
