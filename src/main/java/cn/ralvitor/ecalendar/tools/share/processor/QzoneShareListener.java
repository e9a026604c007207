/*
 * Adapts the Tencent SDK's Qzone callbacks to QzoneShare. Cancel maps to onError(0), an SDK error
 * maps to onError(2), and completion maps to onShared("QZONE").
 */
package cn.ralvitor.ecalendar.tools.share.processor;

import cn.ralvitor.ecalendar.common.MLog;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

final class QzoneShareListener implements IUiListener {
    final QzoneShareTask task;

    QzoneShareListener(QzoneShareTask task) {
        this.task = task;
    }

    @Override
    public final void onCancel() {
        task.share.onError(0);
        MLog.d("onCancel===>");
    }

    @Override
    public final void onComplete(Object obj) {
        ShareProcessor.reportShareType("Qzone_Share");
        // obj.toString() needs the SDK to pass a non-null result.
        MLog.d("onComplete===>" + obj.toString());
        task.share.onShared("QZONE");
    }

    @Override
    public final void onError(UiError paramUiError) {
        // The UiError details are only logged, and the share always gets code 2.
        task.share.onError(2);
        MLog.d("error===>" + paramUiError.errorMessage + "---" + paramUiError.errorCode);
    }
}
