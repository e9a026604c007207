package cn.ralvitor.ecalendar.manager;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.imageloader.ResultCallback;

/**
 * Sends network responses, on the request's worker thread, to onSyncSuccess and then onSuccess,
 * skipping the status check in handleStatus. Null listener ignores them.
 */
final class StatusClientAdapter implements ResultCallback {
   final StatusResultListener listener;

   StatusClientAdapter(StatusResultListener listener) {
      this.listener = listener;
   }

   @Override
   public final void onResult(Object data) {
      RespStatusResultBean respStatusResultBean = (RespStatusResultBean)data;
      if(this.listener != null) {
         this.listener.onSyncSuccess(respStatusResultBean);
         this.listener.onSuccess(respStatusResultBean);
      }

   }
}
