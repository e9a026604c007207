/*
 * Handles the search field's keyboard action key by scheduling a delayed message carrying the
 * trimmed text, unless a one-shot flag says to skip this action.
 */
package cn.ralvitor.ecalendar.tools.search;

import android.os.Message;
import android.view.KeyEvent;
import android.widget.TextView;

final class EditorActionHandler
    implements TextView.OnEditorActionListener
{

    final SearchBarView view;

    EditorActionHandler(SearchBarView searchBarView)
    {
        view = searchBarView;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
    {
        if(view.suppressEditorAction)
            view.suppressEditorAction = false;
        else
        {
            // Dropping pending message 1 first leaves only the newest text queued when actions
            // come quickly.
            view.handler.removeMessages(1);
            Message message = new Message();
            message.what = 1;
            message.obj = view.searchEditText.getText().toString().trim();
            view.handler.sendMessageDelayed(message, 300L);
        }
        return true;
    }
}
