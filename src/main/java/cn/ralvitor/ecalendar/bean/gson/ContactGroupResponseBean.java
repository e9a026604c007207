package cn.ralvitor.ecalendar.bean.gson;

public class ContactGroupResponseBean extends RespStatusResultBean {
    /**
     * data starts non-null with an empty groups list.
     */
    public ContactGroupResponseBean$Data data = new ContactGroupResponseBean$Data(ContactGroupResponseBean.this);


}
