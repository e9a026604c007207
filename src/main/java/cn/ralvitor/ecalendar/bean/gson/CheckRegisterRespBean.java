/*
 * Response listing, for each phone number, a registration flag and an avatar.
 */
package cn.ralvitor.ecalendar.bean.gson;

import java.util.ArrayList;

public class CheckRegisterRespBean extends RespStatusResultBean {
    public ArrayList<CheckRegisterRespBean.ResgitStatus> data = new ArrayList<>();


    public static class ResgitStatus {
            public String tel;
            public int is_register;
            public String avatar;
            // owning bean, kept out of JSON
            final transient CheckRegisterRespBean outer;

            /**
             * Items that Gson parses do not go through this constructor, so outer stays null;
             * being transient, it is left out of JSON.
             */
            public ResgitStatus(CheckRegisterRespBean outer) {
                this.outer = outer;
            }
        }
}
