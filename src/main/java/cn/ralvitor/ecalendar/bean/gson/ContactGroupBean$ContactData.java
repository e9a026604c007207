package cn.ralvitor.ecalendar.bean.gson;

/**
 * Identity pair written by changeArray2String. outer is transient, so Gson skips it.
 */
public class ContactGroupBean$ContactData {
        public String openid;
        public String phone;
        // owning group, kept out of JSON
        final transient ContactGroupBean outer;

        public ContactGroupBean$ContactData(ContactGroupBean outer) {
            this.outer = outer;
        }
    }
