/*
 * Wraps one SQLite database file that holds a single devices table, behind generic insert, query,
 * update and delete calls that take the table, column names and values as arguments. A caller
 * builds it with a Context, calls open() before any data method, and calls close() when done.
 * open() builds the helper, which creates the table the first time the file is made. Every value
 * goes in as a String, and the column affinity declared in the create statement decides how SQLite
 * stores it.
 */
package com.rennozo.bigmanager.forworker.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBAdapter {
	private static final String DB_NAME = "monitor.db";
	private static final int DB_VERSION = 1;

	public static final String TABLE_D = "devices";
	// create table Devices
	private static final String Devices_Create = "CREATE  TABLE "
			+ TABLE_D
			+ " (d_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL , dvrname VARCHAR,dvrid INTEGER ,channame VARCHAR ,dvrip VARCHAR ,serverip VARCHAR ,serverport INTEGER ,channel INTEGER,type VARCHAR ,stream INTEGER ,switch INTEGER ,platform INTEGER,lng DOUBLE,lat DOUBLE)";

	public static final String D_ID = "d_id";
	public static final String D_DVR_NAME = "dvrname";
	public static final String D_DVR_ID = "dvrid";
	public static final String D_CHANNEL_NAME = "channame";
	public static final String D_DVR_IP = "dvrip";
	public static final String D_SERVER = "serverip";
	public static final String D_SERVER_PORT = "serverport";
	public static final String D_CHANNEL = "channel";
	public static final String D_TYPE = "type";
	public static final String D_STREAM = "stream";
	public static final String D_SWITCH = "switch";
	public static final String D_PLATFORM = "platform";
	public static final String D_LNG = "lng";
	public static final String D_LAT = "lat";
	/**
	 * Lists every column except d_id, so an insert with these keys lets AUTOINCREMENT assign the
	 * id; the order matches the Channel constructor's parameters.
	 */
	public static final String[] D_KEYS = new String[] {D_DVR_NAME, D_DVR_ID, D_CHANNEL_NAME, D_DVR_IP, D_SERVER,
		D_SERVER_PORT, D_CHANNEL, D_TYPE, D_STREAM, D_SWITCH, D_PLATFORM, D_LNG, D_LAT };

	private static final int UPDATE_DB_VERSION = 1;

	private Context mContext = null;
	/**
	 * Stays null until open() runs, so a data method called before open() throws
	 * NullPointerException.
	 */
	private SQLiteDatabase mSQLiteDatabase = null;
	private DatabaseHelper mDatabaseHelper = null;

	public DBAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Creates the file and runs onCreate if the database does not exist yet, and throws if it
	 * cannot be opened for writing.
	 */
	public void open() throws SQLException {
		mDatabaseHelper = new DatabaseHelper(mContext);
		mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
	}

	/**
	 * Closing the helper closes the database it opened; calling this before open() throws
	 * NullPointerException because the helper is still null.
	 */
	public void close() {
		mDatabaseHelper.close();
	}

	/**
	 * keys and values are parallel arrays: values[i] goes into column keys[i], extra values are
	 * ignored, and a shorter values array throws ArrayIndexOutOfBoundsException. Returns the new
	 * row id, or -1 if SQLite rejects the row. Example: keys {serverport} and values {"8000"}
	 * store the integer 8000, because that column has INTEGER affinity.
	 */
	public long insertData(String table, String[] keys, String[] values) {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < keys.length; i++) {
			cv.put(keys[i], values[i]);
		}
		return mSQLiteDatabase.insert(table, null, cv);
	}

	/**
	 * Returns true only when at least one row matched; rowId is bound as a parameter, while keyId
	 * is pasted into the SQL text.
	 */
	public boolean deleteData(String table, String keyId, String rowId) {
		return mSQLiteDatabase.delete(table, keyId + "=?", new String[] { rowId }) > 0;
	}

	/**
	 * With no selection, every row comes back, sorted descending by keyId; passing d_id returns
	 * the most recently inserted devices first.
	 */
	public Cursor fetchAllData(String table, String[] keys, String keyId) {
		return mSQLiteDatabase.query(table, keys, null, null, null, null, keyId + " desc");
	}

	/**
	 * The leading true makes the query DISTINCT, so identical rows collapse into one.
	 */
	public Cursor fetchData(String table, String[] keys, String keyId, String rowId) throws SQLException {
		return mSQLiteDatabase.query(true, table, keys, keyId + "=?", new String[] { rowId }, null, null,
				null, null);
	}

	/**
	 * Follows the same parallel-array rule as insertData and returns false when no row has keyId
	 * equal to rowId.
	 */
	public boolean updateData(String table, String keyId, String rowId, String[] keys, String[] values) {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < keys.length; i++) {
			cv.put(keys[i], values[i]);
		}
		return mSQLiteDatabase.update(table, cv, keyId + "=?", new String[] { rowId }) > 0;
	}

	/**
	 * Empties the table instead of dropping it, then clears sqlite_sequence, which resets the
	 * AUTOINCREMENT counter of every table in the file, so the next insert gets id 1. It always
	 * returns true, and failures surface as SQLException.
	 */
	public boolean dropTable(String table) {
		mSQLiteDatabase.execSQL("DELETE FROM " + table + " ;");

		// reset increment id
		mSQLiteDatabase.execSQL("DELETE FROM sqlite_sequence;");
		return true;
	}

	/**
	 * Copies rows by position through SELECT *, so target needs the same number of columns; rows
	 * whose d_id already exists in target make the insert fail on the primary key.
	 */
	public boolean copyTable(String sorce, String target) {
		mSQLiteDatabase.execSQL("insert into " + target + " select * from " + sorce + "; ");
		return true;
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		/**
		 * Runs only when the database file is first created.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(Devices_Create);
		}

		/**
		 * Runs when DB_VERSION is raised above the version stored in an existing file; with this
		 * empty body, such files keep their old schema.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
		}

	}
}
