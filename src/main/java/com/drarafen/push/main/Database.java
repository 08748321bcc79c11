/*
 * Wraps a SQLite file with two tables: blackname holds single names added by hand, and
 * appblackname holds app records with name, version, package and three flag columns. Every public
 * method opens its own connection through getDb, does one query or write and closes it, so no
 * handle is kept between calls. Writes are upserts keyed on the name column. The select methods
 * return rows newest first, or null when the table is empty.
 */
package com.drarafen.push.main;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.drarafen.push.apputil.Common;
import com.drarafen.push.bean.AppInfo;
import com.drarafen.push.bean.BlackName;

import java.io.File;
import java.util.ArrayList;

public class Database {
	
	public static final String ID="_id";
	private String mPath;

	//手动添加的推送应用
	public static final String TABLE_LIBRARY="blackname";
	public static final String BNAME="bname";
	
	//添加应用商店默认的推送应用
	public static final String APPNAME_LIBRARY="appblackname";
	
	public static final String AID="_id";
	public static final String APPNAME="name";
	public static final String AVERSION="version";
	public static final String APACKAGENAME="packagename";
	public static final String AGUANGGAO="guanggao";
	public static final String AJIFENQIANG="jifenqiang";
	public static final String ATUISONG="tuisong";
	
	/**
	 * Creates both tables if absent; if the file cannot be opened, table creation is skipped.
	 */
	public Database(String path){
		mPath=path;
		SQLiteDatabase s=getDb();
		//创建数据库表
		if (s!=null) {
			//1.创建映射表
			s.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_LIBRARY 
					+ " (_id integer primary key autoincrement, bname VARCHAR);");
			
			//2.创建应用推送表
			s.execSQL("CREATE TABLE IF NOT EXISTS " + APPNAME_LIBRARY 
					+ " (_id integer primary key autoincrement, " +
							"name VARCHAR, " 
							+ "version VARCHAR, " 
							+ "packagename VARCHAR, "
							+ "guanggao VARCHAR, "
							+ "jifenqiang VARCHAR, "
							+ "tuisong VARCHAR);");
			s.close();
			
			Log.d("owen", "建立或得到数据库实例");
		}
	}
	
	private SQLiteDatabase getDb() 
	{
		SQLiteDatabase mDatabase=null;
		
		//建立数据库存放文件夹
		 boolean success = (new File(Common.DATAPATH)).mkdirs();
		 if (success) 
		 {
			 Log.d("owen", "建立数据库成功");
		 }
	 
		 try 
		 {
			 //建立数据库文件
			 mDatabase = 
				 SQLiteDatabase.openDatabase(mPath, null, SQLiteDatabase.CREATE_IF_NECESSARY);
		 } 
		 catch (SQLException er) 
		 {
			 Log.e("owen", "Failed creating database");
		 }
		 
		 return mDatabase;
	}
	
	/**
	 * 这是自定义添加黑名单应用的函数；
	 */
	public boolean addToLibrary(String bname)
	{
		boolean flag=false;
		SQLiteDatabase db=getDb();
		ContentValues values = new ContentValues();
		values.put(BNAME, bname);
		String[] args = { bname };
		
		// Update-then-insert: an existing row with this name is rewritten in place and true is
		// returned; a new name is inserted and false is returned.
		int count = db.update(TABLE_LIBRARY, values, BNAME + "=?", args);
		
		if (count == 0) 
		{
			db.insert(TABLE_LIBRARY, null, values);
		}
		else
		{
			flag=true;
		}

		db.close();
		return flag;
	}
	
	/**
	 * 这是添加黑名单默认应用的函数；
	 */
	public boolean addToBlackName(BlackName blackName)
	{
		boolean flag=false;
		SQLiteDatabase db=getDb();
		ContentValues values = new ContentValues();
		values.put(AGUANGGAO, blackName.getGuanggao());
		values.put(AJIFENQIANG, blackName.getJifenqiang());
		values.put(APACKAGENAME, blackName.getPackagename());
		values.put(APPNAME, blackName.getAppName());
		values.put(ATUISONG, blackName.getTuisong());
		values.put(AVERSION, blackName.getVersion());
		String[] args = { blackName.getAppName() };
		
		// Same upsert keyed on the app name, so every row sharing that name receives all six new
		// column values.
		int count = db.update(APPNAME_LIBRARY, values, APPNAME + "=?", args);
		
		if (count == 0) 
		{
			db.insert(APPNAME_LIBRARY, null, values);
		}
		else
		{
			flag=true;
		}
		
		db.close();
		return flag;
	}

	/**
	 * 查询所有的默认添加的应用黑名单
	 */
	public ArrayList<AppInfo> selectAllBlack() 
	{
		ArrayList<AppInfo> result = new ArrayList<AppInfo>();
		SQLiteDatabase db = getDb();
		Cursor cursor = db.rawQuery(
				"select * from " + APPNAME_LIBRARY
				+" order by "+AID+" desc", null);
		
		// An empty table yields null rather than an empty list, so callers must test for null.
		if(cursor.getCount()!=0)
		{
			while (cursor.moveToNext()) 
			{
				AppInfo appinfo = new AppInfo();
				appinfo.setAppName(cursor.getString(cursor.getColumnIndex(APPNAME)));
				Log.i("owen", cursor.getString(cursor.getColumnIndex(APPNAME)));
				appinfo.setVersionName(cursor.getString(cursor.getColumnIndex(AVERSION)));
				appinfo.setPackageName(cursor.getString(cursor.getColumnIndex(APACKAGENAME)));
				appinfo.setGuanggao(cursor.getString(cursor.getColumnIndex(AGUANGGAO)));
				appinfo.setJifenqiang(cursor.getString(cursor.getColumnIndex(AJIFENQIANG)));
				appinfo.setTuisong(cursor.getString(cursor.getColumnIndex(ATUISONG)));
				result.add(appinfo);
			}
			cursor.close();
			db.close();
		}
		else
		{
			cursor.close();
			db.close();
			result = null;
		}
		return result;
	}
	
	/**
	 * Generic delete on any table; the where clause and arguments pass through unchanged, and the
	 * deleted-row count is only logged.
	 */
	public void delete(String table, String where, String[] whereArgs)
	{
		SQLiteDatabase db = getDb();
		int result = db.delete(table, where, whereArgs);
		db.close();
		Log.d("owen", "This is delet---"+result);
	}

	/**
	 * 查询所有手动添加的名称
	 */
	public ArrayList<String> selectAll()
	{
		ArrayList<String> result = new ArrayList<String>();
		SQLiteDatabase db = getDb();
		Cursor cursor = db.rawQuery(
				"select * from " + TABLE_LIBRARY+" order by "+ID+" desc", null);
		// Same null-on-empty rule as selectAllBlack; names come newest first by _id.
		if(cursor.getCount()!=0)
		{
			while (cursor.moveToNext()) 
			{
				String bname = cursor.getString(cursor
						.getColumnIndex(BNAME));
				result.add(bname);
			}
			cursor.close();
			db.close();
		}
		else
		{
			cursor.close();
			db.close();
			result = null;
		}
		return result;
	}

	public void deleteFromLibrary(String bname) 
	{
		SQLiteDatabase db = getDb();
		String where = BNAME + "=?";
		String[] whereValues = { bname };
		db.delete(TABLE_LIBRARY, where, whereValues);
		db.close();
	}

	public int updateLibrary(String bname) 
	{
		SQLiteDatabase db = getDb();
		String where = BNAME + "=?";
		String[] whereValue = { bname };
		ContentValues cv = new ContentValues();
		cv.put(BNAME, bname);
		// Writes the same value back, so the result is just the number of rows holding this name,
		// e.g. 0 when absent.
		int count=db.update(TABLE_LIBRARY, cv, where, whereValue);
		db.close();
		return count;
	}
	
	public boolean isHave(String bname)
	{
		boolean result = false;
		SQLiteDatabase db = getDb();
		// If the database cannot be opened, the name is reported as absent.
		if ( db != null )
		{
			String selection = BNAME + "=?";
			String[] selectionArgs = {bname};
			Cursor cursor = db.query(TABLE_LIBRARY, null, selection, selectionArgs, null, null, null);
			result = cursor.getCount() > 0;
			cursor.close();
			db.close();
		}
		return result;
	}

}
