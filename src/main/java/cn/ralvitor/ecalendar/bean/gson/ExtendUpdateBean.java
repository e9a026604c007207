/*
 * Extension values with defaults: accomplish 0, advances holding a single 0, advance 0, isRing 2,
 * priority 0, and an empty list of completion dates.
 */
package cn.ralvitor.ecalendar.bean.gson;

import java.util.ArrayList;

public class ExtendUpdateBean {
        public int accomplish = 0;
        public long[] advances = {0};
        public long advance = 0;
        public int isRing = 2;
        public int priority = 0;
        public ArrayList<String> completeDateArr = new ArrayList<>();

    }
