/*
 * Provides read-only lookups over the bundled country table: one country by ISO code or by phone
 * code, a list of all countries with pinyin names, or a map from phone code to country. The helper
 * and database handle are static. getInstance must run first, because it opens the database,
 * copying it from assets if needed; the static queries then use that handle. languageType chooses
 * the name column: 2 picks cnZHname, 3 picks cnTWname, and any other value picks enname. Every
 * query reads its rows into CountryInfo objects and closes the cursor before returning.
 */
package cn.ralvitor.ecalendar.manager.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.pinyin.PinyinUtil;

import java.util.ArrayList;
import java.util.HashSet;

public class CountryCodeDao {
    /**
     * Shared by all static queries; it stays null until getInstance runs, so calling a query
     * before then throws NullPointerException.
     */
    private static SQLiteDatabase database;
    private static CountryCodeDbHelper helper;

    /**
     * Returns the holder's instance. The first call creates the helper and opens or copies the
     * database; later calls only reopen a readable handle if database is null.
     */
    public static CountryCodeDao getInstance(Context context) {
        CountryCodeDao result = CountryCodeHolder.instance;
        if (helper == null) {
            synchronized (CountryCodeDao.class) {
                helper = new CountryCodeDbHelper(context);
                database = helper.openOrCopyDatabase();
            }
        } else if (database == null) {
            synchronized (CountryCodeDao.class) {
                database = helper.getReadableDatabase();
            }
        }
        return result;

    }

    /**
     * Never returns null: when no row has this ISO code, the fields keep their defaults (null and
     * 0). Columns are read by position: 0 is iso, 1 is the localized name, 2 is the phone code.
     */
    public static CountryInfo findByIso(int languageType, String iso) {
        CountryInfo info = new CountryInfo();
        String[] columns = new String[]{CountryCodeColumns.isoColumn, CountryCodeColumns.enNameColumn, CountryCodeColumns.phoneCodeColumn};
        switch (languageType) {
            case 2:
                columns = new String[]{CountryCodeColumns.isoColumn, CountryCodeColumns.cnZHnameColumn, CountryCodeColumns.phoneCodeColumn};
                break;
            case 3:
                columns = new String[]{CountryCodeColumns.isoColumn, CountryCodeColumns.cnTWnameColumn, CountryCodeColumns.phoneCodeColumn};
                break;
        }
        Cursor cursor = database.query(CountryCodeColumns.tableName, columns, CountryCodeColumns.isoColumn + "=?", new String[]{iso}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                MLog.d("iso" + cursor.getString(0) + " country" + cursor.getString(1) + " phonecode" + cursor.getInt(2));
                info.iso = cursor.getString(0);
                info.country = cursor.getString(1);
                info.phoneCode = cursor.getInt(2);
            }
            cursor.close();
        }
        return info;
    }

    /**
     * A shared code such as 1 matches several rows; only the first one the query returns is used,
     * and the query sets no order.
     */
    public static CountryInfo findByPhoneCode(int languageType, String phoneCode) {
        CountryInfo info = new CountryInfo();
        String[] columns = new String[]{CountryCodeColumns.isoColumn, CountryCodeColumns.enNameColumn, CountryCodeColumns.phoneCodeColumn};
        switch (languageType) {
            case 2:
                columns = new String[]{CountryCodeColumns.isoColumn, CountryCodeColumns.cnZHnameColumn, CountryCodeColumns.phoneCodeColumn};
                break;
            case 3:
                columns = new String[]{CountryCodeColumns.isoColumn, CountryCodeColumns.cnTWnameColumn, CountryCodeColumns.phoneCodeColumn};
                break;
        }
        Cursor cursor = database.query(CountryCodeColumns.tableName, columns, CountryCodeColumns.phoneCodeColumn + "=?", new String[]{phoneCode}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                MLog.d("iso" + cursor.getString(0) + " country" + cursor.getString(1) + " phonecode" + cursor.getInt(2));
                info.iso = cursor.getString(0);
                info.country = cursor.getString(1);
                info.phoneCode = cursor.getInt(2);
            }
            cursor.close();
        }
        return info;
    }

    /**
     * Builds one CountryInfo per row. When array is non-null, its contents are replaced with the
     * distinct uppercased first characters of element 0 of toPinyinParts, e.g. "Z" if element 0 is
     * "zhongguo". These letters come from a HashSet, so their order in array is not sorted.
     */
    public static ArrayList<CountryInfo> listCountriesWithLetters(int languageType, ArrayList<String> array) {
        Cursor qc;
        switch (languageType) {
            case 2:
                qc = database.query(
                    CountryCodeColumns.tableName, new String[]{CountryCodeColumns.isoColumn, CountryCodeColumns.cnZHnameColumn, CountryCodeColumns.phoneCodeColumn}, null,
                    null, null, null, null
                );
                break;
            case 3:
                qc = database.query(
                    CountryCodeColumns.tableName, new String[]{CountryCodeColumns.isoColumn, CountryCodeColumns.cnTWnameColumn, CountryCodeColumns.phoneCodeColumn}, null,
                    null, null, null, null
                );
                break;
            default:
                qc = database.query(
                    CountryCodeColumns.tableName, new String[]{CountryCodeColumns.isoColumn, CountryCodeColumns.enNameColumn, CountryCodeColumns.phoneCodeColumn}, null,
                    null, null, null, null
                );
                break;
        }
        ArrayList<CountryInfo> countryList = new ArrayList<>();
        HashSet<String> hashSet = new HashSet<>();
        if (qc != null) {
            if (qc.moveToFirst()) {
                do {
                    CountryInfo c = new CountryInfo();
                    c.iso = qc.getString(0);
                    c.country = qc.getString(1);
                    c.phoneCode = qc.getInt(2);
                    String[] pinyinResult = PinyinUtil.toPinyinParts(c.country);
                    // Element 1 of the conversion becomes name, and CountryInfo.getSortLetter
                    // reads its first character.
                    c.name = pinyinResult[1];
                    if (array != null) {
                        // substring(0, 1) throws if element 0 is empty.
                        hashSet.add(pinyinResult[0].substring(0, 1).toUpperCase());
                    }
                    countryList.add(c);
                } while (qc.moveToNext());
            }
            qc.close();
        }
        if (array != null) {
            // The caller's list is cleared and refilled, so any previous contents are lost.
            array.clear();
            array.addAll(hashSet);
        }
        return countryList;
    }


    /**
     * Keys countries by phone code; SparseArray.put overwrites, so for a shared code the last row
     * read wins. The filter below keeps only US, RU, IT, GB and NO for codes 1, 7, 39, 44 and 47.
     */
    public static SparseArray<CountryInfo> mapByPhoneCode(int languageType) {
        Cursor qc;
        switch (languageType) {
            case 2:
                qc = database.query(
                    CountryCodeColumns.tableName, new String[]{CountryCodeColumns.isoColumn, CountryCodeColumns.cnZHnameColumn, CountryCodeColumns.phoneCodeColumn}, null,
                    null, null, null, null
                );
                break;
            case 3:
                qc = database.query(
                    CountryCodeColumns.tableName, new String[]{CountryCodeColumns.isoColumn, CountryCodeColumns.cnTWnameColumn, CountryCodeColumns.phoneCodeColumn}, null,
                    null, null, null, null
                );
                break;
            default:
                qc = database.query(
                    CountryCodeColumns.tableName, new String[]{CountryCodeColumns.isoColumn, CountryCodeColumns.enNameColumn, CountryCodeColumns.phoneCodeColumn}, null,
                    null, null, null, null
                );
                break;
        }
        SparseArray<CountryInfo> countryMap = new SparseArray<>();
        if (qc != null) {
            if (qc.moveToFirst()) {
                do {
                    CountryInfo c = new CountryInfo();
                    c.iso = qc.getString(0);
                    c.country = qc.getString(1);
                    c.phoneCode = qc.getInt(2);
                    // Shared phone codes map to one main country only
                    boolean add = true;
                    // For example, a row with phone code 7 and iso "KZ" is skipped, while "RU"
                    // with code 7 is stored.
                    if ((c.phoneCode == 1 && !c.iso.equals("US")) || ((c.phoneCode == 7 && !c.iso.equals("RU"))
                        || ((c.phoneCode == 39 && !c.iso.equals("IT")) || ((c.phoneCode == 44 && !c.iso.equals("GB"))
                        || (c.phoneCode == 47 && !c.iso.equals("NO")))))) {
                        add = false;
                    }
                    if (add) {
                        countryMap.put(c.phoneCode, c);
                    }
                } while (qc.moveToNext());
            }
            qc.close();
        }
        return countryMap;
    }
}
