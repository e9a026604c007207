/*
 * Main-thread dispatcher for AddEditNoteActivity, keyed by message.what, that turns worker and
 * callback messages into editor and view changes. It shows the loaded note, inserts pictures and
 * file attachments into contentEdit, and toggles the loading view. It also stops media playback or
 * recording, reports the attachment size limit and restores editor focus. super.handleMessage runs
 * after every case.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spanned;

import cn.ralvitor.ecalendar.bean.MediaItem;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.ui.base.views.richedit.MyRichEditText;
import cn.ralvitor.ecalendar.ui.base.views.richedit.SpannedHtmlWriter;

import im.ecloud.ecalendar.pro.R;

final class NoteHandler extends Handler
{
	final AddEditNoteActivity activity;

    NoteHandler(AddEditNoteActivity noteActivity)
    {
        activity = noteActivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch(message.what){
	        case 0:
	            AddEditNoteActivity.showNote(activity);
	        break;
	        case 10:
	        {
	            // obj must be a MediaItem; its path-to-mediaId mapping is registered before the
	            // image is inserted.
	            MediaItem mediaitem = (MediaItem)message.obj;
	            activity.pictures.add(mediaitem);
	            activity.contentEdit.addFileMapping(mediaitem.path, mediaitem.mediaId);
	            activity.contentEdit.insertImage(mediaitem.path, activity.hostActivity);
	            // scrollY grows by the inserted image's height; for example, 400 plus a 300 px
	            // image gives 700, which is then passed on.
	            int i = activity.scrollY;
	            activity.scrollY = i + NoteImageUtil.getImageHeight(activity.hostActivity, mediaitem.path);
	            AddEditNoteActivity.onContentScrolled(activity, activity.scrollY);
	        break;
	        }
	
	        case 11:
	            activity.loadingView.setMessage(activity.hostActivity.getResources().getString(R.string.progress_image));
	            activity.loadingView.setVisibility(0);
	        break;
	
	        case 12:
	            activity.loadingView.setVisibility(8);
	        break;
	
	        case 13:
	            // togglePlayback is only called while the fragment reports playing.
	            if(activity.mediaFragment != null && activity.mediaFragment.playing)
	                activity.mediaFragment.togglePlayback();
	        break;
	
	        case 14:
	            if(activity.recordFragment != null)
	                activity.recordFragment.stop();
	        break;
	
	        case 15:
	            activity.loadingView.setVisibility(8);
	            // The cursor goes to the length of the trimmed text; for "abc  " that is 3, before
	            // the trailing spaces.
	            activity.contentEdit.setSelection(activity.contentEdit.getText().toString().trim().length());
	            AddEditNoteActivity.onContentScrolled(activity, activity.scrollerView.getScrollY());
	        break;
	
	        case 16:
	        {
	            MediaItem mediaitem = (MediaItem)message.obj;
	            MyRichEditText myricheditview = activity.contentEdit;
	            String path = mediaitem.path;
	            Activity host = activity.hostActivity;
	            StringBuffer stringbuffer = new StringBuffer();
	            if(!path.startsWith("http:"))
	                stringbuffer.append((new StringBuilder("<file src=\"file://")).append(path).append("\" media_id=\"\"/>").toString());
	            else
	                stringbuffer.append((new StringBuilder("<file src=\"")).append(path).append("\" media_id=\"\"/>").toString());
	            // The markup is parsed into a Spanned and inserted at the selection end, that is,
	            // at the cursor.
	            int selectionEnd = Selection.getSelectionEnd(myricheditview.getText());
	            Spanned spanned = SpannedHtmlWriter.fromHtml(stringbuffer.toString(), null, host);
	            myricheditview.getText().insert(selectionEnd, spanned);
	        break;
	        }
	
	        case 17:
	            CalendarUtils.showToast(activity.hostActivity, R.string.attachment_reach_limit);
	        break;
	
	        case 100:
	            if(activity.contentEdit != null)
	            {
	                // Makes the editor focusable in touch mode again, reversing what FocusCallback
	                // does when scrolling stops.
	                activity.contentEdit.setFocusableInTouchMode(true);
	                activity.contentEdit.requestFocus();
	            }
	        break;

	        default:
	        break;
        }
        super.handleMessage(message);
    }
}
