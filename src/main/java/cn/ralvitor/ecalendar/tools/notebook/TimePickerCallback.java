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
     * The second to sixth arguments are stored as year, month, date, hour and minute. first and
     * timeChanged are ignored.
     */
    @Override
    public final void onValuesChanged(boolean first, int stepHour, int stepMinute, int ph, int pH, 
            int m, boolean timeChanged)
    {
        activity.note.startYear=stepHour;
        activity.note.startMonth=stepMinute;
        activity.note.startDate=ph;
        activity.note.startHour=pH;
        activity.note.startMinute=m;
    }
}
