/*
 * Creates the huodong table through SQLiteOpenHelper's onCreate the first time the database file
 * is opened. onUpgrade does nothing, so an edit to huodong_sql only takes effect in a newly
 * created file.
 */
package com.lorlania.sibalu.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelperHuoDong extends SQLiteOpenHelper {
	public DBOpenHelperHuoDong(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	/**
	 * Column names must match the ContentValues keys in HuoDongDataBaseManger, spelled exactly as
	 * here, including frist_path and start_localtion. SQLite does not enforce the varchar lengths.
	 */
	public String huodong_sql = "create table huodong" +
			"(id integer primary key autoincrement," +
			"huodong_title varchar(100)," +
			"huodong_startdate varchar(100)," +
			"huodong_day varchar(100)," +
			"frist_path varchar(300)," +
			"start_localtion varchar(100)," +
			"end_location varchar(100)," +
			"huodong_context varchar(100)," +
			"phone_num varchar(100))";

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(huodong_sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
