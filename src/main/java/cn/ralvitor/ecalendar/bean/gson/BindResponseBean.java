/*
 * Bind response bean whose data holds the nickname returned by the server.
 */
package cn.ralvitor.ecalendar.bean.gson;

public class BindResponseBean extends RespStatusResultBean {
    public BindResponseBean.Data data = new BindResponseBean.Data(BindResponseBean.this);

    public static class Data {
            // owning bean, kept out of JSON
            final transient BindResponseBean outer;
            public String nickName;

            /**
             * nickName starts as an empty string, not null.
             */
            public Data(BindResponseBean outer) {
                this.outer = outer;
                this.nickName = "";
            }
        }
}
