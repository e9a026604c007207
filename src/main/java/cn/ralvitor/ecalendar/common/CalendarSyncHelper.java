/*
 * Asks the system to sync every account on the device, using the sync authority that each
 * account's calendar adapter registers. The static block picks the provider URIs once per process,
 * the constructor reads the first calendar's _id, and syncAllAccounts maps account names to
 * authorities from the calendars table and the registered sync adapters before requesting a manual
 * sync per account. It can also switch on the global auto-sync setting, recording that in the
 * static autoSyncEnabled flag, and keeps the last syncable account name and last used authority in
 * fields.
 */
package cn.ralvitor.ecalendar.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncAdapterType;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

public final class CalendarSyncHelper {
    private Context context;
	private static String calendarUri = "";
	private static String eventUri = "";
	private static String reminderUri = "";
	private String calendarId = "";
    private boolean useAccountName = false;

    /**
     * Set to true only when syncAllAccounts turned the device's master auto-sync on; nothing here
     * resets it.
     */
    public static boolean autoSyncEnabled = false;
    String syncAccount = "";
    String lastSyncAccountName = "";
    boolean syncFlag = false;
    boolean syncEnabled = true;
    String authority = "";
    HashMap<String, String> accountAuthorities = null;

    static {
        // API level 8 and above use the com.android.calendar provider; older releases use the
        // calendar authority.
        if(Integer.parseInt(Build.VERSION.SDK) >= 8 ) {
            calendarUri = "content://com.android.calendar/calendars";
            eventUri = "content://com.android.calendar/events";
            reminderUri = "content://com.android.calendar/reminders";
        } else {
            calendarUri = "content://calendar/calendars";
            eventUri = "content://calendar/events";
            reminderUri = "content://calendar/reminders";
        }
    }

    public CalendarSyncHelper(Context context) {
        this.context = context;
        // Android 4.0 and later name the account columns account_type and account_name; earlier
        // releases use the _sync_account columns, and syncAllAccounts picks between them with this
        // flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        	useAccountName = true;
        } else {
        	useAccountName = false;
        }
        // Only the first row's _id is kept; with no calendars or a null cursor calendarId stays
        // empty.
        Cursor calendarCursor = this.context.getContentResolver().query(Uri.parse(calendarUri),null,null,null,null);
        if (calendarCursor != null) {
            if (calendarCursor.getCount() > 0) {
                calendarCursor.moveToFirst();
                calendarId = calendarCursor.getString(calendarCursor.getColumnIndex("_id"));
            }
            calendarCursor.close();
        }
    }

    @SuppressWarnings("unchecked")
	public final void syncAllAccounts(Context context) {
    	HashMap<String, String> authorities = null;
    	ArrayList<HashMap<String, String>> arrayList = null;
        Uri uri = Uri.parse(calendarUri);
        Cursor cursor = this.context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            // Each calendar row becomes a one-entry map from account type to account name; several
            // calendars of one account yield repeated entries, which collapse into one key when
            // the authorities are merged below.
            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                arrayList = new ArrayList<HashMap<String, String>>(cursor.getCount());
                do {
                    HashMap<String, String> map = new HashMap<String, String>(1);
                    String accountType ="";
                    String accountName = "";
                    if (useAccountName) {
                        accountType = cursor.getString(cursor.getColumnIndex("account_type"));
                        accountName = cursor.getString(cursor.getColumnIndex("account_name"));
                        map.put(accountType, accountName);
                    } else {
                        accountType = cursor.getString(cursor.getColumnIndex("_sync_account_type"));
                        accountName = cursor.getString(cursor.getColumnIndex("_sync_account"));
                        map.put(accountType, accountName);
                    }
                    arrayList.add(map);                    
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        if (arrayList != null) {
            accountAuthorities = new HashMap<String, String>();
            SyncAdapterType[] adapterTypes = ContentResolver.getSyncAdapterTypes();
            int count = arrayList.size();
            // For a calendar of type com.google named a@x and adapters (com.google, contacts) then
            // (com.google, com.android.calendar), a@x first maps to contacts and is then
            // overwritten by the calendar authority; in the reverse order the contacts adapter is
            // skipped.
            for (SyncAdapterType syncAdapterType : adapterTypes) {
                for (int i = 0; i < count; i++) {
                    HashMap<String, String> map = (HashMap<String, String>) arrayList.get(i);
                    // Keyed by account name. If several adapters match one name, a calendar
                    // authority is preferred over the others.
                    if (map.containsKey(syncAdapterType.accountType)
                            && (!accountAuthorities.containsKey(map.get(syncAdapterType.accountType))
                                    || syncAdapterType.authority.contains("calendar"))) {
                        ((HashMap<String, String>)accountAuthorities).put(map.get(syncAdapterType.accountType), syncAdapterType.authority);
                    }
                }
            }
            authorities = accountAuthorities;
        }
        
        // The context argument is used only here; the queries above use the context given to the
        // constructor.
        AccountManager accountManager = AccountManager.get(context.getApplicationContext());
        Account[] accounts = accountManager.getAccounts();
        if (accounts != null) {
            for (int i = 0; i < accounts.length; i++) {
            	// Accounts without a mapped authority, and every account when no calendar rows
            	// were read, fall back to com.android.calendar.
            	if(authorities != null){
            		String accountName = accounts[i].name;
            		if (authorities.containsKey(accountName)) {
            			authority = authorities.get(accountName);
                    } else {                    
                    	authority = "com.android.calendar";
                    }
            	} else {
            		authority = "com.android.calendar";
            	}
                // Only a result of exactly 1 counts as syncable below.
                int syncable = ContentResolver.getIsSyncable(accounts[i], authority);
                MLog.d("isSyncble-->" + syncable);
                Bundle extras = new Bundle();
                extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
                MLog.d("account-->" + accounts[i].name);
                if (syncable == 1) {
                    lastSyncAccountName = accounts[i].name;
                    MLog.d("Last-sync-accountName->" + lastSyncAccountName);
                    // For syncable accounts whose type is not com.google, the global auto-sync
                    // switch is turned on if it is off.
                    if (!("com.google".equals(accounts[i].type))) {
                        if (!ContentResolver.getMasterSyncAutomatically()) {
                            MLog.d("打开自动同步开关！！！！");
                            ContentResolver.setMasterSyncAutomatically(true);
                            autoSyncEnabled = true;
                        }
                    }
                }
                MLog.d("authority:" + authority);
                // A manual sync is requested for every account, whether it is syncable or not.
                ContentResolver.requestSync(accounts[i], authority, extras);
            }
        }
    }
}
