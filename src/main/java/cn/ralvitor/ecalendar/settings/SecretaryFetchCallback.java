/*
 * Handles a page of secretary entries from the server. New entries are staged in
 * cachedSecretaries, lastId takes the time of the last staged entry, page takes hasNext, and
 * message 1001 with the refresh flag asks SecretaryHandler to move the staged entries into
 * secretaries. onStart opens loadingDialog, and the handler or onCancel closes it.
 */
package cn.ralvitor.ecalendar.settings;

import cn.ralvitor.ecalendar.bean.gson.SecretaryResponseBean;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.social.ActionListener;

import com.google.gson.Gson;

import im.ecloud.ecalendar.pro.R;

final class SecretaryFetchCallback implements ActionListener {
    final MySecretaryActivity activity;
    final boolean refresh;

    SecretaryFetchCallback(MySecretaryActivity mySecretaryActivity, boolean refresh) {
        this.activity = mySecretaryActivity;
        this.refresh = refresh;
    }

    @Override
    public final void onStart() {
        this.activity.loadingDialog.show();
    }

    @Override
    public final void onSuccess(Object obj) {
        boolean notify;
        SecretaryResponseBean secretaryResponseBean = (SecretaryResponseBean) obj;
        // A null or empty list still notifies, so the handler can close the dialog and, when page
        // is 0, add its two placeholder entries.
        if (secretaryResponseBean.data.list == null || secretaryResponseBean.data.list.size() <= 0) {
            notify = true;
        } else if (this.refresh && this.activity.secretaries.size() > 0
                && secretaryResponseBean.data.list.get(0).time <= this.activity.secretaries.get(0).time) {
            // Nothing newer than what is shown: cache nothing.
            notify = false;
        } else {
            this.activity.cachedSecretaries.addAll(secretaryResponseBean.data.list);
            // lastId comes from whatever entry ends cachedSecretaries after the add, so it depends
            // on the server's ordering.
            this.activity.lastId = this.activity.cachedSecretaries.get(this.activity.cachedSecretaries.size() - 1).time;
            if (this.refresh) {
                if (this.activity.secretaries.size() > 0) {
                    // only notify when the fetched list is newer than what is shown
                    notify = secretaryResponseBean.data.list.get(0).time > this.activity.secretaries.get(0).time;
                } else {
                    // With nothing shown yet, a refresh also saves the fetched page as JSON
                    // through setMySecretaryCache.
                    if (this.activity.cachedSecretaries.size() > 0) {
                        CalendarPrefs.getInstance(this.activity.appContext).setMySecretaryCache(new Gson().toJson(secretaryResponseBean.data.list));
                    }
                    notify = true;
                }
            } else {
                notify = true;
            }
        }
        // page is set even when no message is sent, so the scroll listener always sees the latest
        // hasNext.
        this.activity.page = secretaryResponseBean.data.hasNext;
        if (notify) {
            this.activity.handler.sendMessage(this.activity.handler.obtainMessage(1001, Boolean.valueOf(this.refresh)));
        }
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onCancel() {
        CalendarUtils.showToast(this.activity.appContext, this.activity.getString(R.string.netException));
        if (this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.dismiss();
        }
    }
}
