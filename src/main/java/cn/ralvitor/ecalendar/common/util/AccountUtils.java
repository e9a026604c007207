package cn.ralvitor.ecalendar.common.util;

import android.text.TextUtils;

/**
 * Account display helpers.
 */
public final class AccountUtils {

    private AccountUtils() {
    }

    /** The nickname, or the phone number when no nickname is set. */
    public static String getDisplayName(String phone, String nick) {
        return TextUtils.isEmpty(nick) ? (phone == null ? "" : phone) : nick;
    }
}
