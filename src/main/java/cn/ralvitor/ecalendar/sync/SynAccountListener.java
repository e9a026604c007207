package cn.ralvitor.ecalendar.sync;

import cn.ralvitor.ecalendar.sync.account.ReloginCallback;

/**
 * Posts relogin results to handler (51 success, 52 failure) so they are handled on its thread.
 */
final class SynAccountListener implements ReloginCallback {
    final SynService service;

    SynAccountListener(SynService synService) {
        this.service = synService;
    }

    @Override
    public final void onSuccess() {
        this.service.handler.sendEmptyMessage(51);
    }

    @Override
    public final void onFailure() {
        this.service.handler.sendEmptyMessage(52);
    }
}
