package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.tools.datetimepicker.time.OnValuesChangedListener;

final class TimePickerCallback  implements OnValuesChangedListener
{
	final AddEditNoteActivity activity;

    TimePickerCallback(AddEditNoteActivity noteActivity)
    {
        activity = noteActivity;
    }

    /**
     * The second to sixth arguments are stored as year, month, date, hour and minute. isSolar and
     * yearShown are ignored.
     */
    @Override
    public final void onValuesChanged(boolean isSolar, int year, int month, int date, int hour, 
            int minute, boolean yearShown)
    {
        activity.note.startYear=year;
        activity.note.startMonth=month;
        activity.note.startDate=date;
        activity.note.startHour=hour;
        activity.note.startMinute=minute;
    }
}
