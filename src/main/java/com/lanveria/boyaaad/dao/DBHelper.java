package com.lanveria.boyaaad.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local database of ad events (exposure, click) whose report failed, kept for the next init.
 */
public class DBHelper extends SQLiteOpenHelper {
	public static final String TABLE_EVENT = "local_event";

	public DBHelper(Context context) {
		super(context, "lanveria_ad.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_EVENT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, adcampaign_id TEXT,"
				+ " adset_id TEXT, adgroup_id TEXT, event_type TEXT, event_time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
