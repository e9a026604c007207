/*
 * Response listing a result code for each content id that was updated.
 */
package cn.ralvitor.ecalendar.bean.gson;

import java.util.ArrayList;

public class ExtendUpdateResultBean extends RespStatusResultBean {
    public ArrayList<ExtendUpdateResultBean.ExtendUpdateItem> data = new ArrayList<>();

    public static class ExtendUpdateItem {
            public long contentId;
            public int code;
            // owning bean, kept out of JSON
            final transient ExtendUpdateResultBean outer;

            /**
             * Items that Gson parses skip this constructor and keep outer null; being transient,
             * it is never read from JSON.
             */
            public ExtendUpdateItem(ExtendUpdateResultBean outer) {
                this.outer = outer;
            }
        }
}
