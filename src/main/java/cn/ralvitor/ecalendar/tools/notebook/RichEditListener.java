/*
 * Keeps the activity's media lists in step with the rich editor. insertImage, insertVideo and
 * insertLink remove every item with the given path from pictures, audios or videos respectively.
 * An item without a mediaId is just dropped; one with a mediaId is marked "D" and moved to the
 * matching deleted list. insertFile opens the media player for a path unless recording is active,
 * and clearContent only returns focus to the editor.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.MediaItem;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.ui.base.views.richedit.RichEditCallback;

import im.ecloud.ecalendar.pro.R;

final class RichEditListener  implements RichEditCallback
{
	final AddEditNoteActivity activity;

    RichEditListener(AddEditNoteActivity noteActivity)
    {
        activity = noteActivity;
    }

    @Override
    public final void insertImage(String path)
    {
        if(activity.pictures!=null)
        {
            // Iterating backwards keeps indexes valid while removing, so every duplicate is found;
            // for example, matches at 1 and 3 both go.
            for(int i = activity.pictures.size() - 1; i >= 0; i--)
            {
                MediaItem mediaitem = activity.pictures.get(i);
                // Items are compared with path.equals, so each stored item needs a non-null path.
                if(mediaitem.path.equals(path))
                    if(TextUtils.isEmpty(mediaitem.mediaId))
                    {
                        activity.pictures.remove(i);
                    } else
                    {
                        mediaitem.action = "D";
                        activity.deletedPictures.add(mediaitem);
                        activity.pictures.remove(i);
                    }
            }

        }
    }

    @Override
    public final void insertVideo(String path)
    {
        if(activity.audios!=null)
        {
            for(int i = activity.audios.size() - 1; i >= 0; i--)
            {
                MediaItem mediaitem = activity.audios.get(i);
                if(mediaitem.path.equals(path))
                    if(TextUtils.isEmpty(mediaitem.mediaId))
                    {
                        activity.audios.remove(i);
                    } else
                    {
                        mediaitem.action = "D";
                        activity.deletedAudios.add(mediaitem);
                        activity.audios.remove(i);
                    }
            }

        }
    }

    @Override
    public final void insertFile(String path)
    {
        // While a recording fragment exists, only a toast is shown, and a media fragment that is
        // already visible is not reopened; focus is restored in every case.
        if(activity.recordFragment != null)
            CalendarUtils.showToast((Context) activity.hostActivity, activity.hostActivity.getResources().getString(R.string.recording_not_playing));
        else
		if(activity.mediaFragment==null || !activity.mediaFragment.isVisible())
        {
            activity.bottomLayout.setVisibility(8);
            activity.recordLayout.setVisibility(0);
            AddEditNoteActivity.showMediaFragment(activity, path);
        }
        activity.contentEdit.setFocusableInTouchMode(true);
        activity.contentEdit.requestFocus();
    }

    @Override
    public final void clearContent()
    {
        activity.contentEdit.setFocusableInTouchMode(true);
        activity.contentEdit.requestFocus();
    }

    @Override
    public final void insertLink(String path)
    {
        if(activity.videos!=null){
            for(int i = activity.videos.size() - 1; i >= 0; i--)
            {
                MediaItem mediaitem = activity.videos.get(i);
                if(mediaitem.path.equals(path))
                    if(TextUtils.isEmpty(mediaitem.mediaId))
                    {
                        activity.videos.remove(i);
                    } else
                    {
                        mediaitem.action = "D";
                        activity.deletedVideos.add(mediaitem);
                        activity.videos.remove(i);
                    }
            }
        }
    }
}
