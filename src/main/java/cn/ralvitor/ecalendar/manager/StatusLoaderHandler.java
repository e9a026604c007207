/*
 * Casts the loader's result to RespStatusResultBean and hands it to the listener's handleStatus,
 * which posts InvalidStatusEvent on status 1004; a null listener ignores it.
 */
package cn.ralvitor.ecalendar.manager;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.eloader.ResultCallback;

final class StatusLoaderHandler implements ResultCallback {
   final StatusResultListener listener;

   StatusLoaderHandler(StatusResultListener listener) {
      this.listener = listener;
   }

   @Override
   public final void onResult(Object data) {
      RespStatusResultBean respStatusResultBean = (RespStatusResultBean)data;
      if(this.listener != null) {
         this.listener.handleStatus(respStatusResultBean);
      }

   }
}
