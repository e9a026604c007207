package cn.ralvitor.ecalendar.bean.gson;

/**
 * Registration result for the number in tel.
 */
public class CheckRegisterRespBean$ResgitStatus {
        public String tel;
        public int is_register;
        public String avatar;
        // owning bean, kept out of JSON
        final transient CheckRegisterRespBean outer;

        /**
         * Items that Gson builds without this constructor have a null outer.
         */
        public CheckRegisterRespBean$ResgitStatus(CheckRegisterRespBean outer) {
            this.outer = outer;
        }
    }
