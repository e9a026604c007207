/*
 * Adapts the loader's ErrorCallback to a StatusResultListener, forwarding each LoadError to its
 * onError; a null listener makes this do nothing.
 */
package cn.ralvitor.ecalendar.manager;

import cn.ralvitor.eloader.ErrorCallback;
import cn.ralvitor.eloader.LoadError;

final class ErrorLoaderListener implements ErrorCallback {
   final StatusResultListener listener;

   ErrorLoaderListener(StatusResultListener listener) {
      this.listener = listener;
   }

   @Override
   public final void onError(LoadError error) {
      if(this.listener != null) {
         this.listener.onError(error);
      }

   }
}
