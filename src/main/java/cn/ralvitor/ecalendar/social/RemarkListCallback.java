/*
 * Applies one page of remarks to the RemarkListLoader's shared result bean and signals its
 * listener. A startTime of 0 marks the first page: on status 1000 with rows, the stored list is
 * replaced, and otherwise it is cleared. A non-zero startTime appends the page, or sets next to 0
 * when no rows came back. Failures during a refresh notify no listener.
 */
package cn.ralvitor.ecalendar.social;

import cn.ralvitor.ecalendar.bean.gson.RemarkListResultV2Bean;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.manager.StatusResultListener;
import cn.ralvitor.eloader.LoadError;

final class RemarkListCallback extends StatusResultListener {
    final RemarkListLoader loader;
    final long startTime;
    /**
     * When true, the request was sent with timestamp "0", and errors do not reach the listener.
     */
    final boolean isRefresh;

    RemarkListCallback(RemarkListLoader loader, long startTime, boolean isRefresh) {
        super();
        this.loader = loader;
        this.startTime = startTime;
        this.isRefresh = isRefresh;
    }


    @Override
    public void onSuccess(RespStatusResultBean respStatusResultBean) {

    }

    @Override
    public void onError(LoadError error) {
        if (isRefresh) {
            // a failed refresh leaves the current list as it is
        } else if (startTime == 0) {
            this.loader.listener.onSuccess(null);
        } else {
            this.loader.listener.onFailure(null);
        }
    }

    @Override
    public final void handleStatus(RespStatusResultBean resultBean) {

        RemarkListResultV2Bean result = (RemarkListResultV2Bean) resultBean;


        super.handleStatus(result);

        if (result.status == 1000) {
            // On a first page with rows, the list is cleared before addAll, so the loader holds
            // exactly this page, with next, total and timestamp taken from the response; the
            // listener gets onStart.
            if (startTime == 0) {
                if (result.data != null && result.data.list != null && result.data.list.size() > 0) {
                    this.loader.result.data.list.clear();
                    this.loader.result.status = result.status;
                    this.loader.result.data.next = result.data.next;
                    this.loader.result.data.total = result.data.total;
                    this.loader.result.data.timestamp = result.data.timestamp;
                    this.loader.result.data.list.addAll(result.data.list);
                    this.loader.listener.onStart();
                } else {
                    this.loader.result.data.next = 0;
                    this.loader.result.data.total = 0;
                    this.loader.result.data.list.clear();
                    this.loader.listener.onCancel();
                }
            } else if (result.data != null && result.data.list != null && result.data.list.size() > 0) {
                this.loader.result.status = result.status;
                this.loader.result.data.next = result.data.next;
                this.loader.result.data.total = result.data.total;
                this.loader.result.data.timestamp = result.data.timestamp;
                this.loader.result.data.list.addAll(result.data.list);
                this.loader.listener.onRetry();
            } else {
                this.loader.result.data.next = 0;
                this.loader.listener.onFinish();
            }
        } else if (result.status == 1020) {
            if (startTime == 0) {
                this.loader.result.data.next = 0;
                this.loader.result.data.total = 0;
                this.loader.result.data.list.clear();
                this.loader.listener.onCancel();
            } else {
                this.loader.result.data.next = 0;
                this.loader.listener.onFinish();
            }
        } else if (isRefresh) {
            if (result != null) {
                this.loader.result.status = result.status;
                this.loader.result.desc = result.desc;
            }
        } else if (startTime == 0) {
            if (result != null) {
                this.loader.result.status = result.status;
                this.loader.result.desc = result.desc;
                this.loader.listener.onSuccess(this.loader.result);
                return;
            }
            this.loader.listener.onSuccess(null);
        } else if (result != null) {
            this.loader.result.status = result.status;
            this.loader.result.desc = result.desc;
            this.loader.listener.onFailure(this.loader.result);
        } else {
            this.loader.listener.onFailure(null);
        }
    }

}
