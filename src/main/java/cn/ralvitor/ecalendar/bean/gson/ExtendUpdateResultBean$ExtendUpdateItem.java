package cn.ralvitor.ecalendar.bean.gson;

public class ExtendUpdateResultBean$ExtendUpdateItem {
        public long contentId;
        public int code;
        // owning bean, kept out of JSON
        final transient ExtendUpdateResultBean outer;

        /**
         * Items that Gson builds without this constructor have a null outer.
         */
        public ExtendUpdateResultBean$ExtendUpdateItem(ExtendUpdateResultBean outer) {
            this.outer = outer;
        }
    }
