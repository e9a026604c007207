package cn.ralvitor.ecalendar.manager;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.event.bus.InvalidStatusEvent;
import cn.ralvitor.eloader.LoadError;

import de.greenrobot.event.EventBus;

public abstract class StatusResultListener<T extends RespStatusResultBean> {
   /** The parsed reply, on the request's worker thread after onSyncSuccess. */
   public void onSuccess(T baseBean) {
   }

   /** The parsed reply, on the request's worker thread before onSuccess (local database work). */
   public void onSyncSuccess(T baseBean) {
   }

   public abstract void onError(LoadError error);

   /**
    * Only status 1004 posts an InvalidStatusEvent. A null bean or any other status does nothing.
    */
   public void handleStatus(T baseBean) {
      if(baseBean != null && baseBean.status == 1004) {
         EventBus.getDefault().post(new InvalidStatusEvent());
      }

   }
}
