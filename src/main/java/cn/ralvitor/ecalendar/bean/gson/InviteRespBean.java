/*
 * Response carrying a single integer id in data, zero until set.
 */
package cn.ralvitor.ecalendar.bean.gson;

public class InviteRespBean extends RespStatusResultBean {
    public InviteRespBean.Data data = new InviteRespBean.Data();

    public static class Data {
            public int id = 0;
        }
}
