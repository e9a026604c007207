/*
 * Gson type token for an ArrayList of ContactBean, which lets the task detail screen deserialize a
 * JSON contact list with its element type kept.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class TaskDetailContactListType extends TypeToken<ArrayList<ContactBean>> {
        final TaskDetailNewVisionActivity activity;

        TaskDetailContactListType(TaskDetailNewVisionActivity activity) {
            this.activity = activity;
        }
    }
