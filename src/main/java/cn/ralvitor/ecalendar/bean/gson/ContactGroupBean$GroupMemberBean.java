package cn.ralvitor.ecalendar.bean.gson;

import android.text.TextUtils;

public class ContactGroupBean$GroupMemberBean {
        public String uid;
        public String icon;
        public String name;
        public String phone;
        public String openid;
        public String areaCode;
        public int local;

        /**
         * Same key rule as ContactBean.getUniTag: phone with area code, plain phone, or else
         * openid. clear uses it to find duplicates.
         */
        public String getUniTag(){
            return !TextUtils.isEmpty(phone)?(TextUtils.isEmpty(areaCode)?phone:("+"+ areaCode + " " + phone)):openid;
        }
    }
