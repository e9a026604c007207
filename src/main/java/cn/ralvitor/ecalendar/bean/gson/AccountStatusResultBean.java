package cn.ralvitor.ecalendar.bean.gson;

/**
 * Account status response. data starts non-null with all four values at 0, so callers can read it
 * before any parsing.
 */
public class AccountStatusResultBean extends RespStatusResultBean {
    public AccountStatusResultBean$Data data = new AccountStatusResultBean$Data();
}
