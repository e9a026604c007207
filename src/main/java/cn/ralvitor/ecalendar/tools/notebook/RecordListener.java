/*
 * Reacts to playback events for AddEditNoteActivity. On completion it calls showMediaFragment with
 * an empty path and swaps the record layout back for the bottom bar. The start of a download shows
 * a toast. A finished download shows the media fragment for the local path unless the host is
 * finishing.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

final class RecordListener  implements PlaybackCallback
{
	final AddEditNoteActivity activity;

    RecordListener(AddEditNoteActivity noteActivity)
    {
        activity = noteActivity;
    }

    @Override
    public final void onCompletion()
    {
        AddEditNoteActivity.showMediaFragment(activity, "");
        activity.recordLayout.setVisibility(8);
        activity.bottomLayout.setVisibility(0);
    }

    @Override
    public final void onDownload()
    {
        CalendarUtils.showToast((Context) activity.hostActivity, activity.getResources().getString(R.string.downloading_record));
    }

    @Override
    public final void onDownloadSuccessed(String path)
    {
        if(!activity.hostActivity.isFinishing())
            AddEditNoteActivity.showMediaFragment(activity, path);
    }
}
