/*
 * Holds one SQLiteDatabase and closes it on request, doing nothing when it is null or already
 * closed.
 */
package cn.ralvitor.ecalendar.manager.db;

import android.database.sqlite.SQLiteDatabase;

public final class DatabaseConnection {
    private SQLiteDatabase database;
    public static DatabaseConnection instance;

    public final void close() {
        if (database != null && database.isOpen()) database.close();
    }

}
