/*
 * Maps the reply status first and uses the request code only for status 1005, where the same
 * status means different things per request. The caller passes one of the ErrorCode constants as
 * code.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.errors;

import android.content.Context;
import android.text.TextUtils;

import im.ecloud.ecalendar.pro.R;

/**
 * Turns a failed account reply ({status, desc}) into the text shown to the user. Status -1 stands
 * for no reply or one that could not be read.
 */
public final class ErrorMessageHelper {

    public static String getErrorMessage(Context context, int code, int status, String desc) {
        switch (status) {
            case -1:
                return context.getString(R.string.netException);
            case 1002:
                // desc is matched exactly; any other 1002 text gets the generic bad-input message.
                if ("invalid-phone".equals(desc)) {
                    return context.getString(R.string.wrongPhoneNum);
                } else if ("invalid-email".equals(desc)) {
                    return context.getString(R.string.wrongEmailAddress);
                }
                return context.getString(R.string.err_bad_input);
            case 1004:
                return context.getString(R.string.oauth_expired);
            case 1005:
                // Example: status 1005 on REGISTER (4) gives the user-name-exists text, while on
                // GET_VERIFY_CODE (2) it falls to the default and gives the too-often text.
                switch (code) {
                    case ErrorCode.FAST_LOGIN:
                    case ErrorCode.CHECK_VERIFY_CODE:
                        return context.getString(R.string.err_verify_code_wrong);
                    case ErrorCode.REGISTER:
                        return context.getString(R.string.register_already_exists_username);
                    case ErrorCode.RESET_PWD_REQUEST:
                    case ErrorCode.RESET_PWD:
                        return context.getString(R.string.user_not_exist);
                    case ErrorCode.BIND:
                    case ErrorCode.BIND_PHONE:
                        return context.getString(R.string.err_already_bound);
                    default:
                        return context.getString(R.string.err_too_often);
                }
            case 1015:
            case 1016:
                return context.getString(R.string.err_already_bound);
            default:
                // For an unknown status, the server's own desc is shown as sent, and the generic
                // server error is used only when desc is empty.
                if (!TextUtils.isEmpty(desc)) {
                    return desc;
                }
                return context.getString(R.string.server_err);
        }
    }
}
