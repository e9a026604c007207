package cn.ralvitor.ecalendar.bean.gson;

import java.util.ArrayList;

public class ContactGroupResponseBean$Data {
        // owning bean, kept out of JSON
        final transient ContactGroupResponseBean outer;
        public ArrayList<ContactGroupBean> groups;

        /**
         * groups starts empty, so it can be iterated before parsing.
         */
        public ContactGroupResponseBean$Data(ContactGroupResponseBean outer) {
            this.outer = outer;
            groups = new ArrayList<ContactGroupBean>();
        }
    }
