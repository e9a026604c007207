/*
 * Handles the check_register reply for ContactRegisterChecker. Whatever the reply, it first frees
 * the phones sent in this request from the owner's requestingPhones so that they can be checked
 * again. On status 1000 it records each returned number's registration flag in ContactUtils'
 * shared maps, along with the avatar when one is present, and then calls the owner's callback.
 */
package cn.ralvitor.ecalendar.social;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.gson.CheckRegisterRespBean;
import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.manager.StatusResultListener;
import cn.ralvitor.eloader.LoadError;

import java.util.ArrayList;

final class RegisterCheckCallback extends StatusResultListener {
    final ContactRegisterChecker owner;
    /**
     * Holds only the contacts sent in this request, not the caller's whole list.
     */
    final ArrayList phones;

    RegisterCheckCallback(ContactRegisterChecker owner, ArrayList phones) {
        this.owner = owner;
        this.phones = phones;
    }

    @Override
    public void onSuccess(RespStatusResultBean result) {

    }

    @Override
    public void handleStatus(RespStatusResultBean result) {
        CheckRegisterRespBean checkResult = (CheckRegisterRespBean) result;
        // The numbers are freed before the status check, so an error status also frees them.
        // Without this step they would stay in the set and be skipped on every later check.
        for (Object item : phones) {
            ContactBean contact = (ContactBean) item;
            owner.requestingPhones.remove(contact.phone);
        }
        if (checkResult.status == 1000) {
            if (checkResult.data != null) {
                for (CheckRegisterRespBean.ResgitStatus status : checkResult.data) {
                    ContactUtils.phoneFlagMap.put(status.tel, status.is_register);
                    if (!TextUtils.isEmpty(status.avatar)) {
                        // 保存头像映射
                        ContactUtils.phoneIconMap.put(status.tel, status.avatar);
                    }
                    // onSuccess(null) runs once per returned entry, so three entries give three
                    // calls. It is not called when data is null or empty or when the status is not
                    // 1000.
                    owner.callback.onSuccess(null);
                }
            }
        }
    }

    @Override
    public void onError(LoadError loadError) {
        // A transport failure frees the same numbers, but no callback is made.
        for (Object item : phones) {
            ContactBean contact = (ContactBean) item;
            owner.requestingPhones.remove(contact.phone);
        }
    }
}
