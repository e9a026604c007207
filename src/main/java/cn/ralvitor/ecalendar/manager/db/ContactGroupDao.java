/*
 * Static helpers for the ContactGroup SQLite table, keyed by groupId, with members stored as the
 * single text string produced by changeArray2String. Callers pass an open database, and
 * createTable must run before the other calls. updateGroup and updateMembers write different
 * columns, so renaming a group leaves its members unchanged and the reverse. Queries return open
 * cursors that the caller must close.
 */
package cn.ralvitor.ecalendar.manager.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean;

/**
 * 联系人分组数据访问对象
 */
public final class ContactGroupDao {

    /** 联系人分组表 */
    private static final String TABLE_CONTACTGROUP = "ContactGroup";

    /** 查询的字段 */
    private static final String[] QUERYCOLUMNS = {"groupId", "createTime", "groupName", "icon", "member"};

    public static void createTable(final SQLiteDatabase db) {
        // IF NOT EXISTS turns repeat calls into no-ops; groupId INTEGER PRIMARY KEY makes groupId
        // the SQLite rowid.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CONTACTGROUP + "(" + "groupId INTEGER PRIMARY KEY," + "createTime INTEGER," + "groupName TEXT," + "icon TEXT," + "member TEXT" + ")");
    }

    public static void reset() {

    }

    /**
     * 插入联系人分组
     */
    public static long insertGroup(final SQLiteDatabase db, final ContactGroupBean group) {
        ContentValues values = new ContentValues();
        values.put("groupId", group.groupId);
        values.put("createTime", group.createTime);
        values.put("groupName", group.name);
        values.put("icon", group.icon);
        values.put("member", group.changeArray2String());
        // Returns the new row id, which equals groupId, or -1 when the insert fails, such as on a
        // duplicate groupId.
        return db.insert(TABLE_CONTACTGROUP, null, values);
    }

    /**
     * 更新联系人分组
     */
    public static int updateGroup(final SQLiteDatabase db, final ContactGroupBean group) {
        ContentValues values = new ContentValues();
        values.put("groupName", group.name);
        values.put("icon", group.icon);
        values.put("createTime", group.createTime);
        // Returns the number of rows changed; 0 means no group has this id.
        return db.update(TABLE_CONTACTGROUP, values, "groupId=?", new String[]{String.valueOf(group.groupId)});
    }

    /**
     * 删除联系人分组
     */
    public static int deleteGroup(final SQLiteDatabase db, final ContactGroupBean group) {
        return db.delete(TABLE_CONTACTGROUP, "groupId=?", new String[]{String.valueOf(group.groupId)});
    }

    /**
     * 更新联系人分组的成员信息
     */
    public static int updateMembers(final SQLiteDatabase db, final ContactGroupBean group) {
        ContentValues values = new ContentValues();
        values.put("member", group.changeArray2String());
        return db.update(TABLE_CONTACTGROUP, values, "groupId=?", new String[]{String.valueOf(group.groupId)});
    }

    /**
     * 根据id查询联系人分组
     */
    public static Cursor queryGroupById(final SQLiteDatabase db, final int groupId) {
        return db.query(TABLE_CONTACTGROUP, QUERYCOLUMNS, "groupId=?", new String[]{String.valueOf(groupId)}, null, null, null, null);
    }

    /**
     * 查询联系人分组（分页）
     */
    public static Cursor queryGroupPage(final SQLiteDatabase db, final int page) {
        String limit;
        // Pages are 1-based with 20 rows each: page 3 gives start 40 and limit "40,20", which is
        // rows 41 to 60. Page 0 or below sets no limit and returns every group.
        int start = (page - 1) * 20;
        if (start < 0) {
            start = 0;
        }
        if (page > 0) {
            limit = start + "," + 20;
        } else {
            limit = null;
        }
        return db.query(TABLE_CONTACTGROUP, QUERYCOLUMNS, null, null, null, null, "createTime desc", limit);
    }

    /**
     * 查询所有的联系人分组
     */
    public static Cursor queryAllGroups(final SQLiteDatabase db) {
        // Ordered newest createTime first, the same order the paged query uses.
        return db.query(TABLE_CONTACTGROUP, QUERYCOLUMNS, null, null, null, null, "createTime desc");
    }


    public static int deleteAllGroups(final SQLiteDatabase db) {
        return db.delete(TABLE_CONTACTGROUP, null, null);
    }
}
