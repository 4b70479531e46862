/*
 * Wraps a SQLite database, opened through DatabaseHelper, that keeps SDK settings and user
 * details, one record each. Callers must call openDB before any other method and closeDB
 * afterwards; while the database is not open, queries return null and writes and deletes return
 * false. Writes go through upsertRow, which updates every row when the table has any and inserts
 * otherwise, so through this class a table never gets more than one row. Reads copy the first row
 * into an SDKInfo or UserInfo, keeping the empty-string defaults when there is no row.
 */
package com.game.miniram.donpush.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.game.miniram.donpush.bean.SDKInfo;
import com.game.miniram.donpush.bean.UserInfo;

public class DB_Donpush_SDK {
	@SuppressWarnings("unused")
	private String		TAG			= DB_Donpush_SDK.class.getSimpleName();
	/**
	 * Context handed to DatabaseHelper when openDB runs.
	 */
	private Context		mContext	= null;
	private DatabaseHelper		dbHelper	= null;
	/**
	 * Null until openDB gets a writable database, and stays null if that throws; every helper
	 * checks it first.
	 */
	private SQLiteDatabase		database	= null;

	public DB_Donpush_SDK(Context context) {
		mContext = context;
	}

	/**
	 * Selects all columns and rows of the table; the caller owns the returned cursor and must
	 * close it.
	 */
	private Cursor queryTable(String table_name) {
		if (database != null) {
			return database.query(table_name, null, null, null, null, null, null);
		}
		return null;
	}

	/**
	 * Update with a null where clause changes every row, and insert happens only on an empty
	 * table. Insert returns the new row id or -1 and update returns the changed-row count, so a
	 * result of 1 or more counts as success either way.
	 */
	private boolean upsertRow(String table_name, ContentValues values) {
		long isInserted = -1;

		if (database != null) {
			if (this.hasRows(table_name)) {
				isInserted = database.update(table_name, values, null, null);
			} else {
				isInserted = database.insert(table_name, null, values);
			}
		}

		return (isInserted >= 1);
	}

	/**
	 * Uses a full query just to count rows, and closes the cursor on both paths.
	 */
	private boolean hasRows(String table_name) {
		Cursor cursor = queryTable(table_name);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.close();
			return true;
		}
		if (cursor != null) {
			cursor.close();
		}
		return false;
	}

	/**
	 * Deletes every row; returns false both when the database is not open and when the table was
	 * already empty.
	 */
	private boolean deleteTable(String table_name) {
		boolean isdeleted = false;
		if (database != null) {
			int deletecount = database.delete(table_name, null, null);
			if (deletecount > 0) {
				isdeleted = true;
			}
		}
		return isdeleted;
	}

	/**
	 * Each close is guarded, so calling this after a failed or missing openDB skips the parts that
	 * were never created.
	 */
	public void closeDB() {
		if (database != null) {
			database.close();
			SQLiteDatabase.releaseMemory();
		}

		if (dbHelper != null) {
			dbHelper.close();
		}
	}

	public boolean deleteAll_sdk_info() {
		return deleteTable("table_DB_sdk_info");
	}

	public boolean deleteAll_user_info() {
		return deleteTable("table_DB_user_info");
	}

	public Cursor fetchAllValues_sdk_info() {
		return queryTable("table_DB_sdk_info");
	}

	public Cursor fetchAllValues_user_info() {
		return queryTable("table_DB_user_info");
	}

	/**
	 * Reads only the first row. With no row, or no open database, the returned object keeps its
	 * empty defaults; SQL NULL columns come back as null.
	 */
	public UserInfo get_User_info() {
		Cursor mCursor = fetchAllValues_user_info();
		UserInfo info = new UserInfo();
		if (mCursor != null && mCursor.moveToFirst()) {
			info.setEmail(mCursor.getString(mCursor.getColumnIndex("email")));
			info.setRw(mCursor.getString(mCursor.getColumnIndex("rw")));
			info.setEmail_ses(mCursor.getString(mCursor.getColumnIndex("email_ses")));
			info.setSes(mCursor.getString(mCursor.getColumnIndex("ses")));
			info.setImei(mCursor.getString(mCursor.getColumnIndex("imei")));
		}
		if (mCursor != null) {
			mCursor.close();
		}
		return info;
	}

	/**
	 * Same pattern as get_User_info; the log field is filled from the sdk_log column.
	 */
	public SDKInfo get_sdk_info() {
		Cursor mCursor = fetchAllValues_sdk_info();
		SDKInfo info = new SDKInfo();
		if (mCursor != null && mCursor.moveToFirst()) {
			info.setLog(mCursor.getString(mCursor.getColumnIndex("sdk_log")));
			info.setSdk_version(mCursor.getString(mCursor.getColumnIndex("sdk_version")));
			info.setBase_api(mCursor.getString(mCursor.getColumnIndex("base_api")));
		}
		if (mCursor != null) {
			mCursor.close();
		}
		return info;
	}

	/**
	 * Blank fields are left out of the values, so on update their stored columns keep their old
	 * contents. For example, an SDKInfo with only sdk_version set changes just that one column.
	 */
	public boolean insertOrUpdate_sdk_info(SDKInfo info) {
		ContentValues initialValues = new ContentValues();
		if (info != null) {
			if (!TextUtils.isEmpty(info.getLog())) {
				initialValues.put("sdk_log", info.getLog());
			}
			if (!TextUtils.isEmpty(info.getSdk_version())) {
				initialValues.put("sdk_version", info.getSdk_version());
			}
			if (!TextUtils.isEmpty(info.getBase_api())) {
				initialValues.put("base_api", info.getBase_api());
			}
		}
		return upsertRow("table_DB_sdk_info", initialValues);
	}

	/**
	 * Same blank-skipping rule: a UserInfo with empty email, ses and email_ses leaves those
	 * columns untouched on update. Clearing them therefore needs deleteAll_user_info first, as
	 * logout does.
	 */
	public boolean insertOrUpdate_user_info(UserInfo info) {
		ContentValues initialValues = new ContentValues();
		if (info != null) {
			if (!TextUtils.isEmpty(info.getEmail())) {
				initialValues.put("email", info.getEmail());
			}
			if (!TextUtils.isEmpty(info.getRw())) {
				initialValues.put("rw", info.getRw());
			}
			if (!TextUtils.isEmpty(info.getEmail_ses())) {
				initialValues.put("email_ses", info.getEmail_ses());
			}
			if (!TextUtils.isEmpty(info.getSes())) {
				initialValues.put("ses", info.getSes());
			}
			if (!TextUtils.isEmpty(info.getImei())) {
				initialValues.put("imei", info.getImei());
			}
		}
		return upsertRow("table_DB_user_info", initialValues);
	}

	/**
	 * True when the table has any row, whatever that row contains.
	 */
	public boolean isExistRows_sdk_info() {
		return hasRows("table_DB_sdk_info");
	}

	/**
	 * Unlike the sdk check, a row alone is not enough: the first row must have non-empty ses and
	 * email_ses. The email column is read but not tested.
	 */
	public boolean isExistRows_user_info() {
		Cursor cursor = queryTable("table_DB_user_info");

		if (cursor != null && cursor.moveToFirst()) {
			@SuppressWarnings("unused")
			String email = cursor.getString(cursor.getColumnIndex("email"));
			String ses = cursor.getString(cursor.getColumnIndex("ses"));
			String email_ses = cursor.getString(cursor.getColumnIndex("email_ses"));
			// Closed here because both branches below return before reaching the later close.
			cursor.close();

			if (TextUtils.isEmpty(ses) == false && TextUtils.isEmpty(email_ses) == false) {
				return true;
			} else {
				return false;
			}
		}
		if (cursor != null) {
			cursor.close();
		}

		return false;
	}

	/**
	 * A failed getWritableDatabase is only printed and leaves database null. Returns this so that
	 * creating and opening can be chained.
	 */
	public DB_Donpush_SDK openDB() {
		dbHelper = new DatabaseHelper(mContext);
		try {
			database = dbHelper.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}
}
