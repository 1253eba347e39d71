/*
 * Manages the activity records in HuoDongDB.db over one shared connection. open() builds the
 * helper and a writable database, every query and change goes through that connection, and close()
 * releases it. Callers must call open() first, because each method uses mDataBase directly. The
 * select methods hand back raw cursors for the caller to read and close. Several methods catch
 * exceptions and return null or -1 instead of throwing.
 */
package com.lorlania.sibalu.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lorlania.sibalu.bean.HouDongBean;

public class HuoDongDataBaseManger 
{
	Context con = null;
	private DBOpenHelperHuoDong mHelper = null;
	SQLiteDatabase mDataBase;
	
	public HuoDongDataBaseManger(Context mCon)
	{
		// Only stores the context; nothing touches the database until open() runs.
		con = mCon;
	}
	/***
	 * 新建或打开并建立联系，这里使用数据库名称为 HuoDongDB.db
	 */
	public void open() 
	{
		mHelper = new DBOpenHelperHuoDong(con,"HuoDongDB.db", null, 1);
		if (mHelper == null) {
			Log.i("mHelper", "mHelper is null");
		} else {
			// On first use this creates the file and runs DBOpenHelperHuoDong.onCreate, which
			// creates the huodong table.
			mDataBase = mHelper.getWritableDatabase();
		}
	}
	

	/***
	 * 关闭链接
	 */
	public void close() {
		// Closes the database before the helper. Without a prior open() both fields are null and
		// this throws.
		mDataBase.close();
		mHelper.close();
	}

	/**
	 * 用来插入一条数据，需要前台调用这使用已经写好的HouDongBean对象传进来
	 */
	public long insert(HouDongBean mBean,String phonenum) {
		long l = -1;
		ContentValues cv = new ContentValues();
		cv.put("huodong_title", mBean.getTitle());
		cv.put("huodong_startdate", mBean.getDate());
		cv.put("huodong_day", mBean.getDay());
		cv.put("frist_path", mBean.getMainUrl());
		cv.put("start_localtion", mBean.getFromAddress());
		cv.put("end_location",mBean.getToAddress());
		cv.put("huodong_context", mBean.getHuoDongcontext());
		cv.put("phone_num", phonenum);
		Log.i("cv", cv.toString());
		l = mDataBase.insert("huodong", null, cv);
		return l;

	}
	/**
	 * 查询数据库内存储的所有数据后，按照day的大小进行排序
	 * @return 返回为所有数据
	 */
	public Cursor selectAllDay() {
		Cursor cursor = null;
		try {
			// The values are stored as text, so rows are ordered by character: a day of "10" sorts
			// before "9".
			String sql = "select * from huodong order by huodong_day asc";
			cursor = mDataBase.rawQuery(sql, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return cursor;
	}

	public Cursor selectAll() {
		Cursor cursor = null;
		try {
			// This also compares text, so start dates sort in time order only when every date uses
			// the same fixed-width year-first layout.
			String sql = "select * from huodong order by huodong_startdate asc";
			cursor = mDataBase.rawQuery(sql, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return cursor;
	}

	public Cursor select(String phone) {
		// String.valueOf(null) returns the text "null". A null phone therefore matches rows whose
		// phone_num is that text, not rows where it is NULL.
		Cursor cursor = mDataBase.rawQuery("select * from huodong where phone_num=?",
				new String[] { String.valueOf(phone) });
		return cursor;
	}
	
	/**
	 * 查询id为0的数据
	 * @return 一条数据
	 */
	public Cursor selectById() {
		Cursor cursor = null;
		try {
			String sql = "select * from huodong " +
					"where id = 0";
			cursor = mDataBase.rawQuery(sql, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return cursor;
	}
	
	/**
	 * whereArgs must hold exactly one value, the id. The result is the number of rows changed, or
	 * -1 if an exception was caught.
	 */
	public int update(HouDongBean mBean,String whereArgs[]) {
		int affect = -1;
		try {

			ContentValues cv = new ContentValues();
			cv.put("huodong_title", mBean.getTitle());
			cv.put("huodong_startdate", mBean.getDate());
			cv.put("huodong_day", mBean.getDay());
			cv.put("frist_path", mBean.getMainUrl());
			cv.put("start_localtion", mBean.getFromAddress());
			cv.put("end_location",mBean.getToAddress());
			cv.put("huodong_context", mBean.getHuoDongcontext());
			affect = mDataBase.update(
					"huodong", cv, "id=?", whereArgs);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return affect;
	}

	public int updateById(String days, String whereArgs[]) {
		int affect = -1;
		try {

			ContentValues cv = new ContentValues();
			// Only the huodong_day column changes; the row is chosen by the single id in
			// whereArgs.
			cv.put("huodong_day", days);
			affect = mDataBase.update(
					"huodong", cv, "id=?", whereArgs);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return affect;
	}
	
	public void delDataByPhone(String phone) {
		String sql = "delete from huodong where phone_num =?";
		// The phone is bound as an argument. Unlike delData, this leaves the id counter untouched.
		mDataBase.execSQL(sql, new Object[] { phone });
	}

	public void delData() {
		String sql = "delete from huodong";
		String sql_1 = "update sqlite_sequence SET seq = 0 where name ='huodong'";// 这个操作可以使id重新进行排列
		mDataBase.execSQL(sql);
		// Once the rows are gone and the counter is set to 0, the next insert receives id 1.
		mDataBase.execSQL(sql_1);
	}
	
}
