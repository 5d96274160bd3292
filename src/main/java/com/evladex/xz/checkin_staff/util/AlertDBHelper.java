/*
 * Stores alarm entries in one SQLite table and maps rows to AlertEntry objects and back. queryAll
 * reads every row in id order. insert adds a row and lets SQLite assign the id; update rewrites
 * the row whose id matches the entry. Both writes go through toValues, which writes every column
 * except id.
 */
package com.evladex.xz.checkin_staff.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存闹钟的数据库
 */
public class AlertDBHelper extends SQLiteOpenHelper {
	private static final String TABLE = "alert";

	public AlertDBHelper(Context context) {
		super(context, "alert.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The minute column is spelled "minite" here, in queryAll and in toValues, so a rename
		// must change all three together.
		db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
				+ " hour INTEGER, minite INTEGER, state INTEGER, text TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 所有保存的闹钟 */
	public List<AlertEntry> queryAll() {
		List<AlertEntry> list = new ArrayList<AlertEntry>();
		// Ordered by id, so alarms come back in the order they were inserted.
		Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "id");
		while (cursor.moveToNext()) {
			AlertEntry alert = new AlertEntry(cursor.getString(cursor.getColumnIndex("name")),
					cursor.getInt(cursor.getColumnIndex("hour")), cursor.getInt(cursor.getColumnIndex("minite")),
					cursor.getInt(cursor.getColumnIndex("state")), cursor.getString(cursor.getColumnIndex("text")));
			// The constructor takes no id, so it is set after construction from the row.
			alert.setId(cursor.getInt(cursor.getColumnIndex("id")));
			list.add(alert);
		}
		cursor.close();
		return list;
	}

	public void insert(AlertEntry alert) {
		// The row id that insert returns is not stored on the entry; entries get their ids when
		// queryAll reloads them.
		getWritableDatabase().insert(TABLE, null, toValues(alert));
	}

	public void update(AlertEntry alert) {
		// Matches by id. An entry that never came from queryAll still has id 0, and since
		// AUTOINCREMENT ids start at 1 it updates no row.
		getWritableDatabase().update(TABLE, toValues(alert), "id = ?", new String[] { String.valueOf(alert.getId()) });
	}

	private ContentValues toValues(AlertEntry alert) {
		ContentValues values = new ContentValues();
		values.put("name", alert.getName());
		values.put("hour", alert.getHour());
		values.put("minite", alert.getMinite());
		values.put("state", alert.getState());
		values.put("text", alert.getText());
		return values;
	}
}
