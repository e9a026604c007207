/*
 * Response bean wrapping a list of contact groups, which starts empty rather than null.
 */
package cn.ralvitor.ecalendar.bean.gson;


import java.util.ArrayList;
public class ContactGroupResponseBean extends RespStatusResultBean {
    public ContactGroupResponseBean.Data data = new ContactGroupResponseBean.Data(ContactGroupResponseBean.this);

    public static class Data {
            // owning bean, kept out of JSON
            final transient ContactGroupResponseBean outer;
            public ArrayList<ContactGroupBean> groups;

            /**
             * groups is created here, so a bean built through this constructor has a list ready to
             * add to.
             */
            public Data(ContactGroupResponseBean outer) {
                this.outer = outer;
                groups = new ArrayList<ContactGroupBean>();
            }
        }
}
