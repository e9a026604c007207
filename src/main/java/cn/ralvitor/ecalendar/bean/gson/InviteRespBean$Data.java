package cn.ralvitor.ecalendar.bean.gson;

public class InviteRespBean$Data {
        /**
         * id stays 0 when the response omits it.
         */
        public int id = 0;
    }
