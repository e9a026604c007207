/*
 * Keeps both the old and new contact so the change can be broadcast after status 1000. Other
 * statuses hand the response to onFailure, and transport errors hand null.
 */
package cn.ralvitor.ecalendar.social;

import de.greenrobot.event.EventBus;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.holder.ContactSelection;
import cn.ralvitor.ecalendar.holder.PhoneNumber;
import cn.ralvitor.ecalendar.manager.StatusResultListener;
import cn.ralvitor.eloader.LoadError;

/**
 * Reports the rename to the listener. On success it also passes the changed contact to
 * EventBus.getDefault().post.
 */
final class RenameContactCallback extends StatusResultListener<RespStatusResultBean> {
    final ContactSyncManager manager;
    final ContactOperationListener listener;
    /**
     * Used only to choose and fill the event posted on success.
     */
    final ContactBean oldContact;
    final ContactBean newContact;

    RenameContactCallback(ContactSyncManager manager, ContactOperationListener listener, ContactBean oldContact, ContactBean newContact) {
        this.manager = manager;
        this.listener = listener;
        this.oldContact = oldContact;
        this.newContact = newContact;
    }

    @Override
    public final void onSuccess(RespStatusResultBean bean) {
    }

    @Override
    public final void handleStatus(RespStatusResultBean result) {
        super.handleStatus(result);
        // listener.onSuccess runs before the event is posted. A contact with no phone is published
        // as a ContactSelection holding the old bean and the new name. A phone contact is
        // published as a PhoneNumber keyed by the old contact's getUniTag(), with the new area
        // code, phone and display name.
        if (result.status == 1000) {
            listener.onSuccess();
            if (TextUtils.isEmpty(oldContact.phone)) {
                EventBus.getDefault().post(new ContactSelection(oldContact, newContact.name));
            } else {
                EventBus.getDefault().post(new PhoneNumber(oldContact.getUniTag(), newContact.areaCode, newContact.phone, newContact.getDisplayName()));
            }
        } else {
            listener.onFailure(result);
        }
    }

    @Override
    public final void onError(LoadError error) {
        listener.onFailure(null);
    }
}
