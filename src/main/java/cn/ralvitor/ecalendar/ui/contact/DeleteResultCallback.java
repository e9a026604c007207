/*
 * Receives the result of a contact delete started from DeleteConfirmListener. On success it
 * removes the contact from the search adapter's contacts and from selectedTags, tells the
 * adapter's listener, and refreshes the list. On failure it shows delete_fail when the server
 * returned a result and netException when the result is null.
 */
package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.social.ContactOperationListener;

import im.ecloud.ecalendar.pro.R;

/**
 * Applies a successful delete to the tab list; owner.owner.owner is the ContactSearchAdapter.
 */
final class DeleteResultCallback implements ContactOperationListener {
    final DeleteConfirmListener owner;

    DeleteResultCallback(DeleteConfirmListener confirmListener) {
        this.owner = confirmListener;
    }

    @Override
    public final void onSuccess() {
        this.owner.owner.owner.contacts.remove(this.owner.owner.contact);
        // Only the first entry equal to the contact's unique tag is removed. The break right after
        // remove(i) also stops the loop from stepping over the shifted next element.
        for (int i = 0; i < this.owner.owner.owner.selectedTags.size(); i++) {
            if (this.owner.owner.owner.selectedTags.get(i).equals(this.owner.owner.contact.getUniTag())) {
                this.owner.owner.owner.selectedTags.remove(i);
                break;
            }
        }
        // The listener is optional; the list refresh below runs either way.
        if (this.owner.owner.owner.listener != null) {
            this.owner.owner.owner.listener.onContactDeleted(this.owner.owner.contact);
        }
        this.owner.owner.owner.notifyDataSetChanged();
    }

    @Override
    public final void onFailure(RespStatusResultBean result) {
        if (result != null) {
            CalendarUtils.showToast(this.owner.owner.owner.context, R.string.delete_fail);
        } else {
            CalendarUtils.showToast(this.owner.owner.owner.context, R.string.netException);
        }
    }
}
