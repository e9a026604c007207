package cn.ralvitor.ecalendar.bean.gson;

public class CreateGroupResponseBean extends RespStatusResultBean {

    /**
     * data starts non-null and is bound to this response.
     */
    public CreateGroupResponseBean$Data data = new CreateGroupResponseBean$Data(CreateGroupResponseBean.this);

    @Override
    public String toString() {
        return super.toString();
    }

}
