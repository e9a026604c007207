package cn.ralvitor.ecalendar.sync.account.wnl.errors;

/**
 * The account request a server status belongs to; ErrorMessageHelper picks the text by it.
 */
public final class ErrorCode {
    public static final int FAST_LOGIN = 1;
    public static final int GET_VERIFY_CODE = 2;
    public static final int CHECK_VERIFY_CODE = 3;
    public static final int REGISTER = 4;
    public static final int BIND_PHONE = 5;
    public static final int BIND = 6;
    public static final int RESET_PWD_REQUEST = 7;
    public static final int RESET_PWD = 8;
}
