/*
 * Creates the travel table through SQLiteOpenHelper's onCreate, which runs only when the database
 * file is first created. onUpgrade is empty, so existing tables stay as they are when callers pass
 * a higher version.
 */
package com.lorlania.sibalu.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {

	/**
	 * This field must stay declared above travel_sql. Field initializers run in order, so moving
	 * it below would build "create table null(...)".
	 */
	private String tableName = "travel";
	
	public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}
	
	// 建表
	public String travel_sql = "create table " + tableName
			+ "(id integer primary key autoincrement,"
			+ "gonglue_title varchar(100)," + "gonglue_jianjie varchar(100),"
			+ "youji_jiejian varchar(100)," + "path varchar(300),"
			+ "localtion varchar(50)," + "lat varchar(10), lon varchar(10),"
			+ "day varchar(10)," + "date varchar(20))";

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column names here must match the ContentValues keys in TravelDataBaseManager, for
		// example lon and youji_jiejian.
		db.execSQL(travel_sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
