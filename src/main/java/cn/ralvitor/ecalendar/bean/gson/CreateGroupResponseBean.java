/*
 * Response to creating a group: the new group id, its creation time, a list of groups and a
 * hasNext flag.
 */
package cn.ralvitor.ecalendar.bean.gson;


import java.util.ArrayList;
public class CreateGroupResponseBean extends RespStatusResultBean {

    public CreateGroupResponseBean.Data data = new CreateGroupResponseBean.Data(CreateGroupResponseBean.this);

    /**
     * Adds nothing of its own; the result is whatever the parent toString returns.
     */
    @Override
    public String toString() {
        return super.toString();
    }

    public static class Data {
            public int group_id;
            public ArrayList<ContactGroupBean> groups;
            public long create_time;
            public boolean hasNext;
            // owning bean, kept out of JSON
            final transient CreateGroupResponseBean outer;

            /**
             * groups starts as an empty list, while group_id, create_time and hasNext keep their
             * zero and false defaults.
             */
            public Data(CreateGroupResponseBean outer) {
                this.outer = outer;
                groups = new ArrayList<ContactGroupBean>();
            }
        }
}
