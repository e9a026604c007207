/*
 * Creates and migrates etouch.db at schema version 45, the main calendar store for events,
 * notebook groups, holidays, weather cache, uploads, backups, messages and search history.
 * onCreate builds every table with IF NOT EXISTS. onUpgrade first adds the columns that older
 * files lack and drops two tables when coming from below 39, then calls onCreate so any table
 * still missing is created with the current layout. Changing a table therefore needs an edit to
 * its create statement for new installs and a guarded ALTER step for existing ones.
 */
package cn.ralvitor.ecalendar.manager.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.ralvitor.ecalendar.common.AppConfig;

final class CalendarDbHelper extends SQLiteOpenHelper {
	final CalendarDatabase calendarDatabase;
	private Context context = null;

	CalendarDbHelper(CalendarDatabase calendarDatabase, Context context) {
		// Raising the version 45 passed here is what makes SQLiteOpenHelper call onUpgrade on
		// existing installs.
		super(context, "etouch.db", null, 45);
		this.calendarDatabase = calendarDatabase;
		this.context = context;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists EcalendarWeatherCache(id " + "integer primary key autoincrement, "
				+ "IdKey text not null , cityName text, content text not null,date long not null " + ");");
		// The column order matches EventColumns.columns. The last four columns are also added by
		// the upgrade steps for files older than 38, 43 and 44.
		db.execSQL("create table if not exists ecalendarTableData (id "
				+ "integer primary key autoincrement, sid text, flag integer, "
				+ "isSyn integer, tx long,lineType integer,title text,note text,"
				+ "catId integer,isRing integer,ring text,isNormal integer,syear integer,"
				+ "smonth integer,sdate integer,shour integer,sminute integer,nyear integer,"
				+ "nmonth integer,ndate integer,nhour integer,nminute integer,advance long,"
				+ "cycle integer,cycleweek integer,data text,otherData text,"
				+ "time long,sub_catid integer,format_versioncode integer,remark_count integer default 0,uid text,coFlag integer,createTime long default 0);");
		db.execSQL("create table if not exists ecalendarNoteBookGroup ("
				+ "id integer primary key autoincrement, sid text, flag integer, "
				+ "isSyn integer, labelName text, image text, time long, " + "type integer default 0, "
				+ "peoples text, is_show integer default 1, is_notice integer default 1, data text, isMyCalendar integer default 1);");
		db.execSQL("create table if not exists UploadImage ("
				+ "id integer primary key autoincrement, imagepath text,"
				+ "flag integer, neturl text,size text,media_id text);");
		db.execSQL("CREATE TABLE IF NOT EXISTS ecalendarBackupDataTable (id "
				+ "INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT,is_group INTEGER,"
				+ "data TEXT, time LONG);");
		db.execSQL("CREATE TABLE IF NOT EXISTS holidays (id INTEGER "
				+ "PRIMARY KEY AUTOINCREMENT,key INTEGER NOT NULL,name TEXT NOT NULL,"
				+ "syear INTEGER,smonth INTEGER,sdate INTEGER,shour INTEGER,smin INTEGER,"
				+ "version INTEGER,flag INTEGER DEFAULT 1,extra TEXT," + "isRing INTEGER DEFAULT 2,holidaysGroup TEXT);");
		db.execSQL("CREATE TABLE IF NOT EXISTS TaskAddress(id " + "INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "address TEXT NOT NULL)");
		db.execSQL("CREATE TABLE IF NOT EXISTS dayoff (" + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "name TEXT," + "year INTEGER," + "month INTEGER," + "date INTEGER," + "flag INTEGER,"
				+ "country INTEGER," + "extra TEXT,"
				+ "UNIQUE (country,year,month,date) ON CONFLICT REPLACE" + ");");
		db.execSQL("CREATE TABLE IF NOT EXISTS FailedOperation("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT," + "sid TEXT," + "data_id TEXT," + "owner_uid TEXT,"
				+ "current_uid TEXT," + "operation TEXT," + "params TEXT," + "extra_0 TEXT," + "extra_1 TEXT," +
				"extra_2 TEXT," + "date long)");
		db.execSQL("CREATE TABLE IF NOT EXISTS TaskAttachNote("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT," + "data_id TEXT," + "sid TEXT," + "remarks TEXT," +
				"extra_0 TEXT," + "extra_1 TEXT," + "date long)");
		db.execSQL("CREATE TABLE IF NOT EXISTS ThatDay("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT,remote_id INTEGER,title TEXT,year INTEGER,month INTEGER," +
				"day INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS MessageRecord("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT," + "contentId TEXT," + "type INTEGER," + "title TEXT,"
				+ "content TEXT," + "createTime LONG," + "creatorUid LONG," + "uid LONG," + "name TEXT,"
				+ "phone TEXT," + "avatar TEXT," + "belongUid TEXT)");
		// Each row references an ecalendarTableData id and is declared to cascade on delete and
		// update of that event row.
		db.execSQL("CREATE TABLE IF NOT EXISTS OverDayEventThroughMonth("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT," + "dataId INTEGER," + "syear INTEGER," + "smonth INTEGER," +
				" FOREIGN KEY (dataId) REFERENCES ecalendarTableData (id) ON DELETE CASCADE ON UPDATE CASCADE);");
		db.execSQL("CREATE TABLE IF NOT EXISTS SearchHistory("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "text TEXT,"
				+ "timeStamp LONG)");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only files older than 26 go through CalendarDatabase.migrateToVersion5.
		// AppConfig.featureTwoEnabled records whether that happened during this upgrade, and it is
		// not set when the database is first created.
		if (oldVersion < 26) {
			CalendarDatabase.migrateToVersion5(db);
			AppConfig.featureTwoEnabled = true;
		} else {
			AppConfig.featureTwoEnabled = false;
		}

		// The steps are cumulative. A file at version 40 skips every block up to 39, then runs the
		// 43 and 44 blocks, adding uid, coFlag and createTime before onCreate runs.
		if( oldVersion < 27 ) {
			db.execSQL("ALTER TABLE ecalendarNoteBookGroup ADD COLUMN type INTEGER DEFAULT 0;");
			db.execSQL("ALTER TABLE ecalendarNoteBookGroup ADD COLUMN peoples TEXT;");
			db.execSQL("ALTER TABLE ecalendarNoteBookGroup ADD COLUMN is_show INTEGER DEFAULT 1;");
			db.execSQL("ALTER TABLE ecalendarNoteBookGroup ADD COLUMN is_notice INTEGER DEFAULT 1;");
			db.execSQL("ALTER TABLE ecalendarNoteBookGroup ADD COLUMN data TEXT;");
		}
		if( oldVersion < 32 ) {
			db.execSQL("ALTER TABLE ecalendarNoteBookGroup ADD COLUMN isMyCalendar INTEGER DEFAULT 1;");
		}
		if( oldVersion < 33 ) {
			// Only this step catches its exception. A failure adding holidaysGroup, such as the
			// column already existing, is printed and the remaining steps still run.
			try {
				db.execSQL("ALTER TABLE holidays ADD COLUMN holidaysGroup TEXT;");
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		if(oldVersion < 38){
			db.execSQL("ALTER TABLE ecalendarTableData ADD COLUMN remark_count INTEGER DEFAULT 0;");
		}
		if(oldVersion < 39){
			// onCreate runs at the end of every upgrade, so these two tables are recreated empty
			// right after being dropped.
			db.execSQL("DROP TABLE IF EXISTS FailedOperation;");
			db.execSQL("DROP TABLE IF EXISTS TaskAttachNote;");
		}
		if(oldVersion < 43){
			db.execSQL("ALTER TABLE ecalendarTableData ADD COLUMN uid TEXT;");
			db.execSQL("ALTER TABLE ecalendarTableData ADD COLUMN coFlag INTEGER;");
		}
		if(oldVersion < 44){
			db.execSQL("ALTER TABLE ecalendarTableData ADD COLUMN createTime LONG DEFAULT 0;");
		}
		// Creates any table the old file did not have. Existing tables are left as they are,
		// because every statement uses IF NOT EXISTS.
		onCreate(db);
	}
}
