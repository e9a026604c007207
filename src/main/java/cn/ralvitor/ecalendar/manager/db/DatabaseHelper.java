/*
 * Opens WeCal.db at version 5 as a process-wide singleton, with SQLite foreign key enforcement
 * switched on for the handle it keeps. Table creation and upgrades are delegated to
 * ContactGroupDao, ContactTable and ContactDao.
 */
package cn.ralvitor.ecalendar.manager.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    private SQLiteDatabase database = null;

    private DatabaseHelper(Context context) {
        super(context, "WeCal.db", null, 5);
        database = getWritableDatabase();
        database.execSQL("PRAGMA foreign_keys=ON");
    }

    private static DatabaseHelper instance;


    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // The double check makes concurrent first calls build only one helper, which uses the
            // application context.
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public final SQLiteDatabase getDatabase() {
        if (database == null) {
            database = getWritableDatabase();
            database.execSQL("PRAGMA foreign_keys=ON");
        }
        return database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        ContactGroupDao.createTable(db);
        ContactTable.createTable(db);
        ContactDao.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        ContactGroupDao.reset();

        ContactTable.upgradeTable(db, oldVersion);
        ContactDao.upgradeTable(db, oldVersion);
    }
}
