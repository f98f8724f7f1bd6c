/*
 * Creates and upgrades the SQLite file relatetask.db, which holds two tables, task and second,
 * with the same columns: an autoincrement _id, table_name defaulting to the table's own name,
 * name, date, relate_taskcode and detail. onCreate builds both tables when the file is first
 * opened. onUpgrade drops and rebuilds them, so raising DATABASE_VERSION discards every stored
 * row. TaskContentProvider opens the database through this helper.
 */
package com.peldevo.providertask;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {
	

	 //每个表对用的表名字

	public static final String TABLE_FIRST_NAME = "task";

	public static final String TABLE_SECOND_NAME = "second";

	 //数据库名字和版本号

	public static final String DATABASE_NAME = "relatetask.db";

	/**
	 * Raising this number makes the next open call onUpgrade.
	 */
	public static final int DATABASE_VERSION = 1;

	 //表的创建语句

	public static final String SQL_CREATE_TABLE_FIRST=

			"CREATE TABLE "+TABLE_FIRST_NAME+"("+
			
			"_id"+" INTEGER PRIMARY KEY AUTOINCREMENT,"+
			
			"table_name"+" VARCHAR(50) default 'task',"+
			
			"name VARCHAR(50),"+
			"date TEXT,"+
			"relate_taskcode"+" TEXT,"+
			"detail TEXT"+");";

	public static final String SQL_CREATE_TABLE_SECOND=

			"CREATE TABLE "+TABLE_SECOND_NAME+" ("+

			"_id"+" INTEGER PRIMARY KEY AUTOINCREMENT,"+
			
			"table_name"+" VARCHAR(50) default 'second',"+

			"name VARCHAR(50),"+
			"date TEXT,"+
			"relate_taskcode TEXT,"+
			"detail TEXT"+");";

	public DatabaseHelper(Context context) {

		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	@Override

	public void onCreate(SQLiteDatabase db) {
		
		Log.e("jordan", "create table: "+SQL_CREATE_TABLE_FIRST);
		
		// Runs only when the database file does not exist yet.
		db.execSQL(SQL_CREATE_TABLE_FIRST);
		
		db.execSQL(SQL_CREATE_TABLE_SECOND);

	}

	@Override

	public void onUpgrade(SQLiteDatabase db  , int oldVersion ,  int newVersion) {
		
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_FIRST_NAME);
		
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_SECOND_NAME);

		//所以说，数据库保存的内容没有了,注意是没有了，不是被覆盖了
		
		
		onCreate(db); 
		
	}

}
