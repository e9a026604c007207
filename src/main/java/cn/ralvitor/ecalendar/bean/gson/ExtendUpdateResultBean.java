package cn.ralvitor.ecalendar.bean.gson;

import java.util.ArrayList;

public class ExtendUpdateResultBean extends RespStatusResultBean {
    /**
     * One result per updated item. The list is empty before parsing.
     */
    public ArrayList<ExtendUpdateResultBean$ExtendUpdateItem> data = new ArrayList<>();
}
