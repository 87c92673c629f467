/*
 * Opens the app's SQLite database and, unless TTConfig.COPY_DATABASE_TO_SDCARD selects packing
 * mode, fills it by copying a prebuilt database file. In packing mode onCreate and onUpgrade drop
 * and rebuild the empty schema; otherwise they only raise a flag, and initializeDataBase acts on
 * that flag by closing the helper, running the copy and reopening the file.
 */
package com.welbevo.contentprovider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.welbevo.config.TTConfig;
import com.welbevo.log.TTLog;

public class TTDBaseOpenHelper extends SQLiteOpenHelper{
	
	Context context;
	
	private boolean createDatabase = false;
	private boolean upgradeDatabase = false;
	/**
	 * Raising this makes devices with an older stored version go through onUpgrade and so, outside
	 * packing mode, receive a fresh copy.
	 */
	private static int DATABASE_VERSION = 24;
	
	TTDBaseOpenHelper(Context context) {
		super(context, CPConfig.DBNAME, null, DATABASE_VERSION);
		this.context = context;
	}	

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Outside packing mode no tables are created here, because initializeDataBase replaces the
		// file with the copy right after this returns.
		if(TTConfig.COPY_DATABASE_TO_SDCARD) {
			Log.d("DATABASE", "Db packing..creating tables");
			dropStaticDBTables(db);
			createStaticDBTables(db);
			Log.d("DATABASE", "Db packing..tables created");
		}
		else {
			Log.d("DATABASE", "DB getting created");
			createDatabase = true;
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {			
		if(TTConfig.COPY_DATABASE_TO_SDCARD) {
			Log.d("DATABASE", "Db packing with upgrade..creating tables");
			dropStaticDBTables(db);
			createStaticDBTables(db);
			Log.d("DATABASE", "Db packing with upgrade..tables created");
		} 
		else {
			upgradeDatabase = true;
			Log.d("DATABASE", "DB upgrading to newversion:" + newVersion);
		}
	}
	
	public void initializeDataBase() {
		/*
		 * getWritableDatabase runs onCreate/onUpgrade, which set the flags checked below
		 */
		getWritableDatabase();
		
		// Create wins over upgrade because of the else; any exception is printed and swallowed, so
		// the provider then opens whatever file is left.
		if(createDatabase) {
			try {
				TTLog.logDBCreated("Started");
				// Releases the connection opened above before its file is overwritten; the later
				// getWritableDatabase().close() opens the copied file once through the helper and
				// closes it again.
				close();
				Log.d("DATABASE", "Copying apk db to app db");
				TTDatabaseHelper.copyFromResources(context, TTDatabaseHelper.getPackedDbFileName(context), TTDatabaseHelper.getAppDbFileName(context)); 
				getWritableDatabase().close();
				TTLog.logDBCreated("Finished");
				Log.d("DATABASE", "Copied apk db to app db");
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		else if(upgradeDatabase) {			
			try {
				TTLog.logDBUpgrade("Started");				
				close();
				Log.d("DATABASE", "Upgrading and Copying apk db to app db");
				TTDatabaseHelper.copyFromResources(context, TTDatabaseHelper.getPackedDbFileName(context), TTDatabaseHelper.getAppDbFileName(context)); 
				getWritableDatabase().close();
				Log.d("DATABASE", "Upgraded and Copyied apk db to app db");
				TTLog.logDBUpgrade("Finished");								
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
	}
	
	public static void createStaticDBTables(SQLiteDatabase db) {
		db.execSQL(CPConfig.SQL_CREATE_CITIES);		
		db.execSQL(CPConfig.SQL_CREATE_LOCALITIES);
		db.execSQL(CPConfig.SQL_CREATE_RESTAURANTS);		
		db.execSQL(CPConfig.SQL_CREATE_CATEGORIES);
		db.execSQL(CPConfig.SQL_CREATE_VERSIONS);
	}

	/**
	 * IF EXISTS lets this run on a new, empty file; callers drop before creating because the plain
	 * CREATE TABLE statements fail on an existing table.
	 */
	public static void dropStaticDBTables(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS "+ CPConfig.CITIES_TABLE_NAME);		
		db.execSQL("DROP TABLE IF EXISTS "+ CPConfig.LOCALITIES_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS "+ CPConfig.RESTAURANTS_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS "+ CPConfig.CATEGORIES_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS "+ CPConfig.VERSIONS_TABLE_NAME);
	}
}
