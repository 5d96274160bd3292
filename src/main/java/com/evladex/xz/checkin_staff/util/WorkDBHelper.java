/*
 * Keeps staff clock-in rows in the "work" table of "work_staff.db" through one lazily created
 * shared helper. There are two row styles. insertWorkOn and updateWorkOff fill on_time and
 * off_time for a name and uid, and find the day's row by parsing on_time. insert and
 * insertInitData create a row keyed by the date column, and updateWorkTime, isAlreadyOnWork,
 * isAlreadyOffWork and updateUserInfo find rows by that column. insertInitData has to run for a
 * day before those updates can change anything, because they only update rows that already exist.
 */
package com.evladex.xz.checkin_staff.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evladex.xz.checkin_staff.entry.CardRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class WorkDBHelper extends SQLiteOpenHelper {

	private static final String WORK_TABLE = "work";
	private static final String DB_NAME = "work_staff.db";
	private static WorkDBHelper dbHelper;
	private static int TYPECOUNT = 1000;

	/**
	 * Schema version 1 is passed here, and onUpgrade does nothing.
	 */
	private WorkDBHelper(Context context) {
		super(context, DB_NAME, null, 1);
	}

	/**
	 * updateWorkOff uses _id to target one row. No method in this class writes param1 to param5.
	 */
	private static final String WORK_SQL = "CREATE table IF NOT EXISTS " + WORK_TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, uid TEXT, on_time TEXT, off_time TEXT, date TEXT, param1 TEXT, param2 TEXT, param3 TEXT, param4 TEXT, param5 TEXT)";

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(WORK_SQL);
		Log.e("xin", "create table db");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * The first call creates the helper and opens the writable database, so onCreate builds the
	 * table then. Later calls return the same instance and ignore the context they are given.
	 */
	public static WorkDBHelper getDBHelper(Context context) {
		if (dbHelper == null) {
			dbHelper = new WorkDBHelper(context);
			dbHelper.getWritableDatabase();
		}
		return dbHelper;
	}

	/**
	 * Only name, uid and on_time (from XUtils.date2String) are written. The date column stays
	 * null, so date=? queries never match these rows.
	 */
	public void insertWorkOn(Date workOnDate, String name, String uid) {
		SQLiteDatabase db = this.getWritableDatabase();
		String stringDate = XUtils.date2String(workOnDate);
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("uid", uid);
		values.put("on_time", stringDate);
		long rowId = db.insert(WORK_TABLE, null, values);
		Log.i("xin", "insert=" + rowId);
	}

	public void updateWorkOff(Date workOffDate, String name, String uid) {
		// Needs an on-time row for the same day inserted first. With none, nothing is updated.
		CardRecord record = queryLaterWork(workOffDate, name, uid);
		if (record == null) {
			Log.i("xin", "no work-on record");
			return;
		}
		SQLiteDatabase db = this.getWritableDatabase();
		String stringDate = XUtils.date2String(workOffDate);
		ContentValues values = new ContentValues();
		values.put("off_time", stringDate);
		// Only the row chosen by queryLaterWork is updated, matched by its _id. Earlier rows of
		// the same day keep their off_time.
		int update = db.update(WORK_TABLE, values, "_id=?", new String[] { record.getId() + "" });
		Log.i("xin", "update=" + update);
	}

	/**
	 * Returns the row with the latest on_time for the day: null when there are none, the row
	 * itself when there is one. With more, the comparator puts date2 before date1, so the list is
	 * sorted newest first and index 0 is the latest. For example, rows clocked on at 08:00 and
	 * 13:00 give the 13:00 row.
	 */
	public CardRecord queryLaterWork(Date date, String name, String uid) {
		List<CardRecord> records = queryWorks(date, name, uid);
		CardRecord record = null;
		if (records.size() == 0) {
			record = null;
		} else if (records.size() == 1) {
			record = records.get(0);
		} else { // size >= 2
			Collections.sort(records, new Comparator<CardRecord>() {
				@Override
				public int compare(CardRecord lhs, CardRecord rhs) {
					Date date1 = XUtils.getWholeDateFromString(lhs.getOntime());
					Date date2 = XUtils.getWholeDateFromString(rhs.getOntime());
					return date2.compareTo(date1);
				}
			});
			record = records.get(0);
		}
		return record;
	}

	public List<CardRecord> queryWorks(Date date, String name, String uid) {
		SQLiteDatabase db = getWritableDatabase();
		// Name and uid are filtered in SQL and the day in Java. A row is kept only if its parsed
		// on_time equals day. Rows with a null on_time, such as those made by insert, are skipped
		// because equals(null) is false.
		String sql = "select * from " + WORK_TABLE + " where name = ? and uid = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { name, uid });
		Date day = XUtils.getDateFromDate(date);
		List<CardRecord> records = new ArrayList<CardRecord>();
		while (cursor.moveToNext()) {
			String datestring = cursor.getString(cursor.getColumnIndex("on_time"));
			Date workondate = datestring == null ? null : XUtils.getDateFromString(datestring);// 上班日期
			if (day.equals(workondate)) {
				CardRecord record = new CardRecord();
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				String offtime = cursor.getString(cursor.getColumnIndex("off_time"));
				record.setId(id);
				record.setName(name);
				record.setUid(uid);
				record.setOntime(datestring);
				record.setOfftime(offtime);
				records.add(record);
			}
		}
		cursor.close();
		return records;
	}

	/**
	 * 查询当天最近一条上班记录是否已有下班时间
	 */
	public boolean isWorkonState(Date date, String name, String uid) {
		CardRecord record = queryLaterWork(date, name, uid);
		// Starts false, so both the no-record branch and the empty-off_time branch only log and
		// return false.
		boolean isworkon = false;
		if (record == null) {
			Log.i("staff", "record=" + record);
		} else {
			String offtime = record.getOfftime();
			if (offtime != null && !offtime.equals("")) {
				isworkon = true;
			} else {
				Log.i("staff", "offtime=" + offtime);
			}
		}
		return isworkon;
	}

	/**
	 * 初始化表数据
	 * 实现：查询此日期是否有数据，有则不进行操作，否则用传递进来的信息插入
	 */
	public void insertInitData(Date date, String name, String uid) {
		// isDateExist looks at the date alone, so a row for any name or uid on that day also stops
		// the insert.
		boolean dateExist = isDateExist(date);
		Log.d("xin", "dateExist=" + dateExist);
		if (!dateExist) {
			insert(date, name, uid);
		}
	}
	
	/**
	 * 普通插入
	 */
	public void insert(Date date, String name, String uid){
		SQLiteDatabase db = this.getWritableDatabase();
		// The date column holds XUtils.getDateStringFromDate(date). Every date-based lookup below
		// converts its date the same way, which is what lets the rows match.
		String stringDate = XUtils.getDateStringFromDate(date);
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("uid", uid);
		values.put("date", stringDate);
		long rowId = db.insert(WORK_TABLE, null, values);
		Log.i("xin", "insert=" + rowId);
	}
	
	

	/**
	 * 查询该日期是否数据库中已经存在数据
	 */
	public boolean isDateExist(Date date) {
		String stringDate = XUtils.getDateStringFromDate(date);
		String sql = "select * from " + WORK_TABLE + " where date='" + stringDate + "'";
		Cursor cursor = this.getWritableDatabase().rawQuery(sql, null);
		// Only whether any row exists matters, and the cursor is closed on both branches.
		if (cursor.moveToNext()) {
			cursor.close();
			return true;
		} else {
			cursor.close();
			return false;
		}
	}
	
	/**
	 * A work_state of 0 updates on_time; any other value, such as 1 or -1, updates off_time.
	 */
	public void updateWorkTime(Date date, int work_state, String uid){
		if (work_state == 0) {
			updateWorkOnTime(date, uid);
		} else {
			updateWorkOffTime(date, uid);
		}
	}
	
	/**
	 * 更新上班时间 
	 */
	private void updateWorkOnTime(Date date, String uid){
		SQLiteDatabase db = this.getWritableDatabase();
		// This style writes XUtils.getTimeStringFromDate into on_time, while insertWorkOn writes
		// XUtils.date2String into the same column.
		String time = XUtils.getTimeStringFromDate(date);
		ContentValues values = new ContentValues();
		values.put("on_time", time);
		String dateString = XUtils.getDateStringFromDate(date);
		// Updates every row with this uid and date. The count is 0 if insertInitData has not
		// created the day's row, or if the row still holds an older uid.
		int update = db.update(WORK_TABLE, values, "uid=?  and date=?", new String[] { uid, dateString });
		Log.i("xin", "ontime update=" + update);
	}

	/**
	 * 更新下班时间
	 */
	private void updateWorkOffTime(Date date, String uid){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		String time = XUtils.getTimeStringFromDate(date);
		values.put("off_time", time);
		String dateString = XUtils.getDateStringFromDate(date);
		int update = db.update(WORK_TABLE, values, "uid=?  and date=?", new String[] { uid, dateString });
		Log.i("xin", "offtime update=" + update);
	}
	
	/**
	 * 查询当天是否已刷卡下班
	 */
	public boolean isAlreadyOffWork(String uid, Date date){
		Log.i("xin", "uid="+uid);
		String stringDate = XUtils.getDateStringFromDate(date);
		String sql = "select * from " + WORK_TABLE + " where date=? and uid=?";
		Cursor cursor = this.getWritableDatabase().rawQuery(sql, new String[] { stringDate, uid });
		// Only the first matching row is checked. A null or empty off_time counts as not yet off
		// work.
		if (cursor.moveToNext()) {
			String offTime = cursor.getString(cursor.getColumnIndex("off_time"));
			cursor.close();
			Log.i("xin", "isAlreadyOffWork="+offTime);
			if (offTime == null || offTime.equals("")) {
				return false;
			}else{
				return true;
			}
		} else {
			cursor.close();
			return false;
		}
	}
	/**
	 * 查询当天是否已刷卡上班
	 */
	public boolean isAlreadyOnWork(String uid, Date date){
		String stringDate = XUtils.getDateStringFromDate(date);
		String sql = "select * from " + WORK_TABLE + " where date=? and uid=?";
		Cursor cursor = this.getWritableDatabase().rawQuery(sql, new String[] { stringDate, uid });
		if (cursor.moveToNext()) {
			String onTime = cursor.getString(cursor.getColumnIndex("on_time"));
			cursor.close();
			Log.i("xin", "isAlreadyOnWork="+onTime);
			if (onTime == null || onTime.equals("")) {
				return false;
			}else{
				return true;
			}
		} else {
			cursor.close();
			return false;
		}
	}
	
	
	/**
	 * 更新用户信息，在设置改变后
	 */
	public void updateUserInfo(Date date, String name, String uid){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		String stringDate = XUtils.getDateStringFromDate(date);
		values.put("name", name);
		values.put("uid", uid);
		// Matches on date alone, so every row for that day is rewritten with the new name and uid.
		// After that, later uid-based lookups such as updateWorkTime and isAlreadyOnWork can find
		// today's row again.
		int update = db.update(WORK_TABLE, values, " date=?", new String[] {stringDate});
		Log.i("xin", "updateUserInfo=" + update);
	}
}
