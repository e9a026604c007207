/*
 * Saves a member to the device address book. It opens the system insert screen filled with the
 * contact's name and phone, logs a stats event and collapses the row. It then greys out
 * saveContactText, removes its click handler, marks the phone in invitedPhones and inserts the
 * bean into the local database through ContactDao. After that, later binds hide the button and
 * leave it out of the panel height.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.manager.ContactsStats;
import cn.ralvitor.ecalendar.manager.db.ContactDao;
import cn.ralvitor.ecalendar.manager.db.DatabaseHelper;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

final class InsertContactListener implements View.OnClickListener {
    final MemberViewHolder holder;
    final ContactBean bean;

    InsertContactListener(MemberViewHolder holder, ContactBean bean) {
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        Intent intent = new Intent("android.intent.action.INSERT");
        // The raw_contact directory type selects the contacts app's insert screen, and the "name"
        // and "phone" extras fill its fields.
        intent.setType("vnd.android.cursor.dir/raw_contact");
        intent.putExtra("name", this.bean.getDisplayName());
        intent.putExtra("phone", this.bean.phone);
        this.holder.membersActivity.startActivity(intent);
        ContactsStats.logEvent("people", "listViewItemAddClick");
        MembersActivity.collapseExpandedItem(this.holder.membersActivity);
        this.holder.saveContactText.setTextColor(this.holder.membersActivity.appContext.getResources().getColor(R.color.gray_new3));
        this.holder.saveContactText.setOnClickListener(null);
        // The phone is marked right after the contacts screen starts; no result from that screen
        // is awaited.
        this.holder.membersActivity.invitedPhones.put(this.bean.phone, Boolean.valueOf(true));
        ContactDao.insertContact(DatabaseHelper.getInstance(this.holder.membersActivity.appContext).getDatabase(), this.bean);
    }
}
