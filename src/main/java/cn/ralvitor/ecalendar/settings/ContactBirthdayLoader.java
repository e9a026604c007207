/*
 * Reads every contact birthday from the contacts data table and hands the list to the import
 * screen's handler. It first sends 5 so the handler opens a progress dialog. It then sends 0 with
 * the list, 3 when the SDK check fails, or 4004 if any step throws. Each row also costs a phone
 * lookup and an avatar load for that raw contact.
 */
package cn.ralvitor.ecalendar.settings;

import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;

import cn.ralvitor.ecalendar.bean.gson.BirthdayBean;

import java.util.ArrayList;

final class ContactBirthdayLoader implements Runnable {
    final ImportContactBirthdayActivity activity;

    ContactBirthdayLoader(ImportContactBirthdayActivity importContactBirthdayActivity) {
        this.activity = importContactBirthdayActivity;
    }

    @Override
    public final void run() {
        Cursor query = null;
        try {
            this.activity.handler.sendEmptyMessage(5);
            ArrayList arrayList = new ArrayList();
            // Birthdays are contact events of type 3
            query = this.activity.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{"data1", "display_name", "raw_contact_id"}, "mimetype='vnd.android.cursor.item/contact_event' and data2='3'", null, null);
            if (Build.VERSION.SDK_INT >= 5) {
            	if (query != null && query.moveToFirst()) {
            	    do{
                        BirthdayBean birthdayBean = new BirthdayBean();
                        // A null date column makes trim throw, which ends in the catch and message
                        // 4004 rather than skipping the row.
                        birthdayBean.setBirthday(query.getString(0).trim());
                        birthdayBean.setName(query.getString(1));
                        int rawContactId = query.getInt(2);
                        birthdayBean.setPhone(ImportContactBirthdayActivity.queryPhoneNumber(this.activity, rawContactId));
                        // The raw contact id, as text, becomes the icon key; getIconBitmap's
                        // return value is not kept, and the adapter later reads bean.iconBitmap.
                        birthdayBean.setIcon(String.valueOf(rawContactId));
                        birthdayBean.getIconBitmap(this.activity);
                        arrayList.add(birthdayBean);
                    } while (query.moveToNext());
                }
                // The list is sent even when empty; the handler then shows the empty view.
                this.activity.handler.obtainMessage(0, arrayList).sendToTarget();
            } else {
                this.activity.handler.sendEmptyMessage(3);
            }
            if(null!=query){
            	query.close();
            }
        } catch (Exception e) {
            if (null != query && !query.isClosed()) {
                query.close();
            }
            this.activity.handler.sendEmptyMessage(4004);
            return;
        }
    }
}
