/*
 * Maps ContactBean objects to rows through static methods that all act on a SQLiteDatabase the
 * caller supplies and keeps open. Every insert and update builds its values with toValues, so all
 * nine data columns are written and the id is left to AUTOINCREMENT. Update and delete find their
 * rows by phone when it is non-empty, otherwise by openId. Queries hand back open cursors for the
 * caller to read and close.
 */
package cn.ralvitor.ecalendar.manager.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;

import java.util.ArrayList;

/**
 * Static helpers for ContactTable, the user's contacts as synced with the server (WeCal.db).
 * A contact is known by its phone, or by its WeChat openId when it has no phone. Cursors list
 * the columns in the order of {@link #columns}.
 */
public final class ContactTable {
    static final String TABLE = "ContactTable";

    public static final String[] columns = new String[]{
            "id",
            "name",
            "phone",
            "icon",
            "source",
            "frequency",
            "openId",
            "remark",
            "uid",
            "area_code"};

    public static void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS makes this safe to call repeatedly, which upgradeTable relies on; an
        // existing table keeps its columns unchanged.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + "("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "name TEXT,"
                + "phone TEXT,"
                + "icon TEXT,"
                + "source TEXT,"
                + "frequency INTEGER,"
                + "openId TEXT,"
                + "remark TEXT,"
                + "uid TEXT,"
                + "area_code TEXT"
                + " )");
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion) {
        // oldVersion is not used: an upgrade only creates the table when it is missing.
        createTable(db);
    }

    private static ContentValues toValues(ContactBean contact) {
        // id is never put, so an insert gets a fresh id and an update leaves the row's id as it
        // was.
        ContentValues values = new ContentValues();
        values.put("name", contact.name);
        values.put("phone", contact.phone);
        values.put("icon", contact.icon);
        values.put("source", contact.source);
        values.put("frequency", contact.frequency);
        values.put("openId", contact.openId);
        values.put("remark", contact.remark);
        values.put("uid", contact.uid);
        values.put("area_code", contact.areaCode);
        return values;
    }

    public static long insertContact(SQLiteDatabase db, ContactBean contact) {
        return db.insert(TABLE, null, toValues(contact));
    }

    /** Inserts the list in one transaction; returns the list size. */
    public static long insertContacts(SQLiteDatabase db, ArrayList<ContactBean> contacts) {
        // If any insert throws, endTransaction runs without setTransactionSuccessful and every row
        // from this call is rolled back.
        db.beginTransaction();
        try {
            for (ContactBean contact : contacts) {
                db.insert(TABLE, null, toValues(contact));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // This counts the list entries. It is not a count of rows stored, since db.insert reports
        // a failed row by returning -1 rather than throwing.
        return contacts.size();
    }

    /** Updates the row of the contact's phone, or of its openId when it has no phone. */
    public static int updateContact(SQLiteDatabase db, ContactBean contact) {
        // isEmpty treats null and "" alike, so a contact with an empty phone is matched by openId.
        if (!TextUtils.isEmpty(contact.phone)) {
            return db.update(TABLE, toValues(contact), "phone=?", new String[]{contact.phone});
        }
        return db.update(TABLE, toValues(contact), "openId=?", new String[]{contact.openId});
    }

    public static int updateContactByPhone(SQLiteDatabase db, String oldPhone, ContactBean contact) {
        // Matching on oldPhone lets a contact's phone change: the row found by the old number
        // receives the new phone along with the other values.
        return db.update(TABLE, toValues(contact), "phone=?", new String[]{oldPhone});
    }

    public static int deleteContact(SQLiteDatabase db, ContactBean contact) {
        if (!TextUtils.isEmpty(contact.phone)) {
            return db.delete(TABLE, "phone=?", new String[]{contact.phone});
        }
        return db.delete(TABLE, "openId=?", new String[]{contact.openId});
    }

    public static int deleteAllContacts(SQLiteDatabase db) {
        return db.delete(TABLE, null, null);
    }

    /** Every contact, most frequently used first. */
    public static Cursor queryAllContacts(SQLiteDatabase db) {
        // Contacts with equal frequency keep insertion order through the id tie-break.
        return db.query(TABLE, columns, null, null, null, null, "frequency desc, id asc", null);
    }

    public static Cursor queryAll(SQLiteDatabase db) {
        // Same cursor and order as queryAllContacts.
        return queryAllContacts(db);
    }

    public static Cursor queryByPhone(SQLiteDatabase db, String phone) {
        return db.query(TABLE, columns, "phone=?", new String[]{phone}, null, null, null, null);
    }

    public static Cursor queryByOpenId(SQLiteDatabase db, String openId) {
        return db.query(TABLE, columns, "openId=?", new String[]{openId}, null, null, null, null);
    }

    public static Cursor queryContactsByPhone(SQLiteDatabase db, String phone) {
        // Same query as queryByPhone.
        return queryByPhone(db, phone);
    }

    public static Cursor queryContactsByOpenId(SQLiteDatabase db, String openId) {
        // Same query as queryByOpenId.
        return queryByOpenId(db, openId);
    }
}
