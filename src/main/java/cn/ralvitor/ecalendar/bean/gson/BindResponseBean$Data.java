package cn.ralvitor.ecalendar.bean.gson;

public class BindResponseBean$Data {
        // owning bean, kept out of JSON
        final transient BindResponseBean outer;
        public String nickName;

        /**
         * nickName starts as "" rather than null.
         */
        public BindResponseBean$Data(BindResponseBean outer) {
            this.outer = outer;
            this.nickName = "";
        }
    }
