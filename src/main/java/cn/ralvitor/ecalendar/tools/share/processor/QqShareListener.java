/*
 * Adapts the Tencent SDK's UI callbacks to the QqShare that started the request. Cancel becomes
 * onError(0), an SDK error becomes onError(2), and completion becomes onShared.
 */
package cn.ralvitor.ecalendar.tools.share.processor;

import cn.ralvitor.ecalendar.common.MLog;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

final class QqShareListener implements IUiListener {
    final QqShareTask task;

    QqShareListener(QqShareTask task) {
        this.task = task;
    }

    @Override
    public final void onCancel() {
        // Cancel uses the same code 0 as the timeout task.
        task.share.onError(0);
        MLog.d("onCancel===>");
    }

    @Override
    public final void onComplete(Object obj) {
        // Only builds the statistics map, because reportShareType sends nothing.
        ShareProcessor.reportShareType("QQ_py_Share");
        task.share.onShared("TX_WB");
    }

    @Override
    public final void onError(UiError paramUiError) {
        // All SDK errors collapse to code 2. The SDK's own code is only logged.
        task.share.onError(2);
        MLog.d("error===>" + paramUiError.errorMessage + "---" + paramUiError.errorCode);
    }
}
