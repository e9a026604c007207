/*
 * Reports the result of an area-code change on the contact area-code screen. Success shows a
 * toast, closes the progress dialog and finishes the screen. Failure closes the dialog and picks a
 * toast based on whether a status object came back. Both callbacks do nothing once the hosting
 * activity is finishing.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.social.ContactOperationListener;

import im.ecloud.ecalendar.pro.R;

final class AreaCodeCallback implements ContactOperationListener {
        final SetContactAreaCodeActivity activity;

        AreaCodeCallback(SetContactAreaCodeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess() {
            if (!activity.activity.isFinishing()) {
                CalendarUtils.showToast(activity.appContext, R.string.modify_areacode_suc);
                activity.progressDialog.dismiss();
                activity.finish();
            }
        }

        @Override
        public void onFailure(RespStatusResultBean respStatus) {
            if (!activity.activity.isFinishing()) {
                activity.progressDialog.dismiss();
                // A status object selects the modify-failed message, while null selects the
                // network-exception message.
                if (respStatus != null) {
                    CalendarUtils.showToast(activity.appContext, R.string.modify_areacode_fail);
                } else {
                    CalendarUtils.showToast(activity.appContext, R.string.netException);
                }
            }
        }
    }
