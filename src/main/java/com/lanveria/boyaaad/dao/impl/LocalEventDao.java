package com.lanveria.boyaaad.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanveria.boyaaad.dao.DBHelper;
import com.lanveria.boyaaad.dao.LocalReportEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads, saves and deletes the locally kept ad events by event type.
 */
public class LocalEventDao {
	private final DBHelper helper;

	public LocalEventDao(DBHelper helper) {
		this.helper = helper;
	}

	public List<LocalReportEntity> getAllLocalReportEntityList(String eventType) {
		List<LocalReportEntity> list = new ArrayList<LocalReportEntity>();
		Cursor c = helper.getReadableDatabase().query(DBHelper.TABLE_EVENT,
				new String[] {"adcampaign_id", "adset_id", "adgroup_id", "event_type", "event_time"},
				"event_type=?", new String[] {eventType}, null, null, "_id");
		try {
			while (c.moveToNext()) {
				LocalReportEntity e = new LocalReportEntity();
				e.setAdcampaign_id(c.getString(0));
				e.setAdset_id(c.getString(1));
				e.setAdgroup_id(c.getString(2));
				e.setEvent_type(c.getString(3));
				e.setEvent_time(c.getLong(4));
				list.add(e);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public void deleteDataByType(String eventType) {
		helper.getWritableDatabase().delete(DBHelper.TABLE_EVENT, "event_type=?", new String[] {eventType});
	}

	public void saveLocalReportEntityList(List<LocalReportEntity> list) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (LocalReportEntity e : list) {
				ContentValues v = new ContentValues();
				v.put("adcampaign_id", e.getAdcampaign_id());
				v.put("adset_id", e.getAdset_id());
				v.put("adgroup_id", e.getAdgroup_id());
				v.put("event_type", e.getEvent_type());
				v.put("event_time", e.getEvent_time());
				db.insert(DBHelper.TABLE_EVENT, null, v);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
