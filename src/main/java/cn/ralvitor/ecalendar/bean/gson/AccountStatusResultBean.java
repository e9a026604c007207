/*
 * Response bean carrying four integer codes: the type and status of the current account, and the
 * type and status of a bound account.
 */
package cn.ralvitor.ecalendar.bean.gson;

public class AccountStatusResultBean extends RespStatusResultBean {
    /**
     * Starts with all four codes at zero, so a response that lacks a data object still reads as
     * zeros instead of null.
     */
    public AccountStatusResultBean.Data data = new AccountStatusResultBean.Data();


    public static class Data {
            //当前账号类型
            public int current_accounts_type = 0;
            //当前账号存在状态
            public int current_accounts_status = 0;
            //绑定账号类型
            public int bind_accounts_type = 0;
            //绑定账号存在状态
            public int bind_accounts_status = 0;
        }
}
