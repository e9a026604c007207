package cn.ralvitor.ecalendar.bean.gson;

public class ActiveDetailResponseBean extends RespStatusResultBean {
    /**
     * data is created up front and bound to this bean, so it is non-null before any parsing.
     */
    public ActiveDetailResponseBean$Data data = new ActiveDetailResponseBean$Data(ActiveDetailResponseBean.this);


}
