package cn.ralvitor.ecalendar.bean.gson;

/**
 * All four fields keep 0 when the response leaves them out, because the class is built through its
 * no-argument constructor.
 */
public class AccountStatusResultBean$Data {
        //当前账号类型
        public int current_accounts_type = 0;
        //当前账号存在状态
        public int current_accounts_status = 0;
        //绑定账号类型
        public int bind_accounts_type = 0;
        //绑定账号存在状态
        public int bind_accounts_status = 0;
    }
