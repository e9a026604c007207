/*
 * Status response carrying a user profile: nick, avatar, contact details, verification flags,
 * linked accounts, and replacement timestamps and limit. Fields absent from the JSON keep their
 * initial values, such as sex -1, is_normal 1 and accounts_type 1.
 */
package cn.ralvitor.ecalendar.bean.gson;

import java.util.ArrayList;
import java.util.HashMap;

public class UserInfoResponseBean extends RespStatusResultBean {

	public Data data = new Data();

	public static class Data {
		public int sex = -1;
		public String nk_name = "";
		public String avatar = "";
		public long uid;
		public String personal_sign = "";
		public String birth = "";
		public String company = "";
		public int is_normal = 1;
		public ArrayList<AccountItem> accounts = new ArrayList<AccountItem>();
		public int email_verified = 0;
		public int mobile_phone_verified = 0;
		public String addr = "";
		/**
		 * Maps account keys to values as plain strings, starting empty rather than null.
		 */
		public HashMap<String, String> open_accounts = new HashMap<String, String>();
		/**
		 * 7776000000 ms divided by 86400000 ms per day is 90 days.
		 */
		public long replace_time_limit = 7776000000l;
		/**
		 * -1 here and in weixin_replace_time stands for no value set by the response.
		 */
		public long etouch_replace_time = -1;
		public String mobile_phone = "";
		public long weixin_replace_time = -1;
		public long height = 0;
		public int ssy_binding = 1;
		public String email = "";
		public String openId = "";
		public int accounts_type = 1;
		public String area_code = "";
	}

	/**
	 * One linked account, with nick_name, account_name and account_type all kept as strings.
	 */
	public static class AccountItem {
		public String nick_name = "";
		public String account_name = "";
		public String account_type = "";
	}
}
