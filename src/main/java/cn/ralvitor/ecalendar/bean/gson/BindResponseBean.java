package cn.ralvitor.ecalendar.bean.gson;

public class BindResponseBean extends RespStatusResultBean {
    /**
     * data starts non-null with an empty nickName and is bound to this bean.
     */
    public BindResponseBean$Data data = new BindResponseBean$Data(BindResponseBean.this);

}
