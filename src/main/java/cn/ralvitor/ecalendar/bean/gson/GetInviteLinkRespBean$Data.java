package cn.ralvitor.ecalendar.bean.gson;

public class GetInviteLinkRespBean$Data {
        /**
         * link is "" rather than null when the key is absent.
         */
        public String link = "";
    }
