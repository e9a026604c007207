/*
 * Gson type token for an ArrayList of ContactBean, so a JSON contact list parses with its element
 * type kept.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class AddTaskContactListType extends TypeToken<ArrayList<ContactBean>> {
        final AddTaskActivity activity;

        AddTaskContactListType(AddTaskActivity activity) {
            this.activity = activity;
        }
    }
