/*
 * Response carrying an invite link, empty until set.
 */
package cn.ralvitor.ecalendar.bean.gson;

public class GetInviteLinkRespBean extends RespStatusResultBean {
    public GetInviteLinkRespBean.Data data = new GetInviteLinkRespBean.Data();

    public static class Data {
            public String link = "";
        }
}
