/*
 * Static helpers for LocalContactTable in the database the caller passes in. They create the
 * table, create it on upgrade from versions below 5, insert one contact or many, read all contacts
 * and delete all. Only name, phone and area_code are written, so the three data_extra columns stay
 * null.
 */
package cn.ralvitor.ecalendar.manager.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;

import java.util.ArrayList;

public final class ContactDao {

    public static final String[] columns = new String[]{
            "id",
            "name",
            "phone",
            "area_code",
            "data_extra0",
            "data_extra1",
            "data_extra2"};

    /**
     * 創建表
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS LocalContactTable("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "name TEXT,"
                + "phone TEXT,"
                + "area_code TEXT,"
                + "data_extra0 TEXT,"
                + "data_extra1 TEXT,"
                + "data_extra2 TEXT"
                + " )");
    }

    /**
     * 升級表
     */
    public static void upgradeTable(SQLiteDatabase db, int oldVersion) {
        // Creates the table only for files below version 5. IF NOT EXISTS makes running it again
        // harmless.
        if (oldVersion < 5) createTable(db);
    }

    /**
     * 插入聯絡人
     */
    public static long insertContact(SQLiteDatabase db, ContactBean contact) {
        ContentValues values = new ContentValues();
        values.put("name", contact.name);
        values.put("phone", contact.phone);
        values.put("area_code", contact.areaCode);
        return db.insert("LocalContactTable", null, values);
    }

    /**
     * 批量插入聯絡人
     */
    public static long insertContacts(SQLiteDatabase db, ArrayList<ContactBean> contacts) {
        // All inserts share one transaction, so they are committed together. The returned value is
        // the list size: an empty list commits nothing and returns 0.
        db.beginTransaction();
        for (ContactBean contact : contacts) {
            ContentValues values = new ContentValues();
            values.put("name", contact.name);
            values.put("phone", contact.phone);
            values.put("area_code", contact.areaCode);
            db.insert("LocalContactTable", null, values);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        return contacts.size();
    }

    /**
     * 查詢全部聯絡人
     */
    public static Cursor queryAllContacts(SQLiteDatabase db) {
        // Rows are sorted by id ascending, which with AUTOINCREMENT gives insertion order. The
        // caller must close the cursor.
        return db.query("LocalContactTable", columns, null, null, null, null, "id asc", null);
    }

    /**
     * 刪除全部聯絡人
     */
    public static int deleteAllContacts(SQLiteDatabase db) {
        return db.delete("LocalContactTable", null, null);
    }

}
