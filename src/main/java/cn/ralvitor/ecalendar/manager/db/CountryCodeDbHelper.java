/*
 * Opens the country database, which ships prebuilt as the asset CountryCode.db, and copies the
 * asset into the app's database directory when no openable file is found. onCreate does nothing
 * because the copied file already holds the data. onUpgrade deletes the file, so
 * openOrCopyDatabase copies a fresh one. databaseExists decides by trying a read-only open of the
 * file.
 */
package cn.ralvitor.ecalendar.manager.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import cn.ralvitor.ecalendar.common.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class CountryCodeDbHelper extends SQLiteOpenHelper {
    private final Context context;

    public CountryCodeDbHelper(Context context) {
        // SQLiteOpenHelper compares 2 with the version stored in the file; a lower stored version
        // runs onUpgrade.
        super(context, "CountryCode", null, 2);
        this.context = context;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {


    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        MLog.d("CountryCodeDB: onUpgrade");
        // Deletes the file during getReadableDatabase; the second databaseExists check in
        // openOrCopyDatabase then fails, and a fresh copy is made.
        new File(this.context.getDatabasePath("CountryCode").getPath()).delete();
    }


    public final SQLiteDatabase openOrCopyDatabase() {
        if (databaseExists()) {
            try {
                SQLiteDatabase db = getReadableDatabase();
                // Checked again because getReadableDatabase may have run onUpgrade and deleted the
                // file.
                if (databaseExists()) {
                    return db;
                }
            } catch (Exception ignored) {
            }
        }
        // Closes any handle opened above before the file is overwritten.
        close();
        try {
            InputStream myInput = this.context.getAssets().open("CountryCode.db");
            FileOutputStream myOutput = new FileOutputStream(this.context.getDatabasePath("CountryCode").getPath());
            byte[] buffer = new byte[1024];
            while (true) {
                int length = myInput.read(buffer);
                if (length <= 0) {
                    break;
                }
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
            myOutput.close();
            myInput.close();

            return getReadableDatabase();
        } catch (IOException e) {
            // Any copy failure, such as a missing asset, becomes an Error, which getInstance does
            // not catch.
            throw new Error("Error copying database");
        }
    }

    private boolean databaseExists() {
        SQLiteDatabase checkDB = null;
        String dbPath = this.context.getDatabasePath("CountryCode").getPath();
        try {
            File file = new File(dbPath);
            if (file.exists() && !file.isDirectory()) {
                // Flag 1 is SQLiteDatabase.OPEN_READONLY.
                checkDB = SQLiteDatabase.openDatabase(dbPath, null, 1);
            } else {
                MLog.e(dbPath + " not exist");
            }
        } catch (SQLiteException e) {
            MLog.e("CountryCode not exist");
        }
        if (checkDB != null) {
            checkDB.close();
        }
        // checkDB stays null when the file is missing or fails to open, so this reports whether a
        // read-only open succeeded.
        return checkDB != null;
    }
}
