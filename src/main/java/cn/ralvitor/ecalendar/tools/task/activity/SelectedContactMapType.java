/*
 * Gson TypeToken that captures HashMap<String, ContactBean>, the type of the selected contacts
 * map. The activity reference is stored but not read.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

final class SelectedContactMapType extends TypeToken<HashMap<String, ContactBean>> {
    final SelectLocalContactActivity activity;

    SelectedContactMapType(SelectLocalContactActivity activity) {
        super();
        this.activity = activity;
    }
}
