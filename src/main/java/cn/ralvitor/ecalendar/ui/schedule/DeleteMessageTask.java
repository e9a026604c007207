/*
 * AsyncTask that removes, on a background thread, the message whose contentId belongs to the given
 * MessageItemClickListener's data; doInBackground returns null and no completion step is defined.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.os.AsyncTask;

import cn.ralvitor.ecalendar.manager.MessageCenter;

final class DeleteMessageTask extends AsyncTask {
    final MessageItemClickListener listener;

    DeleteMessageTask(MessageItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        MessageCenter.getInstance().removeMessage(this.listener.data.contentId);
        return null;
    }
}
