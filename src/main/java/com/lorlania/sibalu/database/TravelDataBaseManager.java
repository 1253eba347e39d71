/*
 * Stores travel records in GongLueDB.db through one connection opened by open() and released by
 * close(). No other method works before open(). Each write copies nine TravelDataBean values into
 * columns, and two of them are renamed: log goes to lon and youji_jianjie goes to youji_jiejian.
 * The share-related bean fields are never stored. Queries return raw cursors, or null when an
 * exception was caught.
 */
package com.lorlania.sibalu.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lorlania.sibalu.bean.TravelDataBean;

public class TravelDataBaseManager {
	Context con = null;
	private DBOpenHelper mHelper = null;
	SQLiteDatabase mDataBase;

	public TravelDataBaseManager(Context mCon) {
		con = mCon;
	}

	/***
	 * 新建或打开并建立联系，这里使用数据库名称为 GongLueDB.db
	 */
	public void open() {
		mHelper = new DBOpenHelper(con, "GongLueDB.db", null, 1);
		if (mHelper == null) {
			Log.i("mHelper", "mHelper is null");
		} else {
			// On first use this creates the file and runs DBOpenHelper.onCreate, which creates the
			// travel table.
			mDataBase = mHelper.getWritableDatabase();
		}
	}

	/***
	 * 关闭链接
	 */
	public void close() {
		// Closes the database first, then the helper. Calling this before open() throws on the
		// null field.
		mDataBase.close();
		mHelper.close();
	}

	/**
	 * 用来插入一条数据
	 * 
	 * @param mBean
	 *            TravelDataBean 对象
	 * @return 始终为 -1
	 */
	public long insert(TravelDataBean mBean) {
		long l = -1;
		ContentValues cv = new ContentValues();
		cv.put("gonglue_title", mBean.getGonglue_title());
		cv.put("gonglue_jianjie", mBean.getGonglue_jianjie());
		// The column is spelled youji_jiejian; update matches rows on this same column name.
		cv.put("youji_jiejian", mBean.getYouji_jianjie());
		cv.put("path", mBean.getPath());
		cv.put("localtion", mBean.getLocaltion());
		cv.put("lat", mBean.getLat());
		// The bean's log value lands in the lon column.
		cv.put("lon", mBean.getLog());
		cv.put("day", mBean.getDay());
		cv.put("date", mBean.getDate());
		// The row id that insert returns is not kept.
		mDataBase.insert("travel", null, cv);
		return l;

	}
	/**
	 * 查询数据库内存储的所有数据后，按照day的大小进行排序
	 * @return 返回为所有数据
	 */
	public Cursor selectAllDay() {
		Cursor cursor = null;
		try {
			// day holds text, so the sort is by character: "10" comes before "2".
			String sql = "select * from travel order by day asc";
			cursor = mDataBase.rawQuery(sql, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return cursor;
	}

	public Cursor selectAll() {
		Cursor cursor = null;
		try {
			String sql = "select * from travel order by date asc";
			cursor = mDataBase.rawQuery(sql, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return cursor;
	}

	/**
	 * 可以使用此方法，根据Id来进行查询一条数据
	 * @param id
	 * @return 一条数据
	 */
	public Cursor selectById(int id) {
		Cursor cursor = null;
		try {
			// The int is concatenated straight into the query, so an unused id such as -1 just
			// yields an empty cursor.
			String sql = "select * from travel " +
					"where id='"+id+"'";
			cursor = mDataBase.rawQuery(sql, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return cursor;
	}

	/**
	 * 
	 * @param mBean
	 * @param whereArgs
	 *            更新的标准
	 * @return 受影响的行数，出错时为 -1
	 */
	public int update(TravelDataBean mBean,String whereArgs[]) {
		int affect = -1;
		try {

			ContentValues cv = new ContentValues();
			cv.put("gonglue_title", mBean.getGonglue_title());
			cv.put("gonglue_jianjie", mBean.getGonglue_jianjie());
			cv.put("youji_jiejian", mBean.getYouji_jianjie());
			cv.put("path", mBean.getPath());
			cv.put("localtion", mBean.getLocaltion());
			cv.put("lat", mBean.getLat());
			cv.put("lon", mBean.getLog());
			cv.put("day", mBean.getDay());
			cv.put("date", mBean.getDate());
			// whereArgs needs two values, summary first and date second. Every row matching both
			// is overwritten, so two entries with the same summary and date both change.
			affect = mDataBase.update(
					"travel", cv, "youji_jiejian=? and date=?", whereArgs);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return affect;
	}

	public int updateById(String days, String whereArgs[]) {
		int affect = -1;
		try {

			ContentValues cv = new ContentValues();
			cv.put("day", days);
			// Only the day column changes; whereArgs holds the single row id.
			affect = mDataBase.update(
					"travel", cv, "id=?", whereArgs);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return affect;
	}

	public void delData() {
		String sql = "delete from travel";
		String sql_1 = "update sqlite_sequence SET seq = 0 where name ='travel'";// 这个操作可以使id重新进行排列
		mDataBase.execSQL(sql);
		// With the table emptied and the counter reset to 0, the next insert starts again at id 1.
		mDataBase.execSQL(sql_1);
	}
}
