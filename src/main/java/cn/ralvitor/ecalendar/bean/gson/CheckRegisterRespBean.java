package cn.ralvitor.ecalendar.bean.gson;

import java.util.ArrayList;

public class CheckRegisterRespBean extends RespStatusResultBean {
    /**
     * Registration status list. It is empty rather than null before parsing.
     */
    public ArrayList<CheckRegisterRespBean$ResgitStatus> data = new ArrayList<>();
}
