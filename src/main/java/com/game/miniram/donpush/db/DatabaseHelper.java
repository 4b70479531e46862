package com.game.miniram.donpush.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's database: one table for the SDK info and one for the signed-in user.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	public DatabaseHelper(Context context) {
		super(context, "donpush_sdk.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE table_DB_sdk_info (sdk_log TEXT, sdk_version TEXT, base_api TEXT)");
		db.execSQL("CREATE TABLE table_DB_user_info (email TEXT, rw TEXT, email_ses TEXT, ses TEXT, imei TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
