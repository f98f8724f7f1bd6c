/*
 * Static helpers that reach the task table through a content provider whose authority is built at
 * run time by replacing PACKPLACE in CONTENT_URI_FIRST with the calling context's package name.
 * insertTaskCode stores a task code at most once per day, using getDate's yyyyMMdd string as the
 * day and isExist to skip duplicates. deleteTodayBefore clears rows from earlier days, and query,
 * insert, update and delete log or change fixed sample rows. Every method except getDate catches
 * and prints exceptions, so a failure ends in a default result such as false or no insert.
 */
package com.peldevo.providertask;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ProviderUtil {

	public static final String AUTHORITY = "PACKPLACE.TaskContentProvider";

	public static final String CONTENT_URI_FIRST = "content://"+AUTHORITY+"/task";
	
	public static  boolean isExist(Context con,String date,String relateCode) { 
		
		boolean isExist=false;
		  Uri uri = Uri.parse(CONTENT_URI_FIRST.replace("PACKPLACE",con.getPackageName()));
		  Cursor cursor = null;     
		  
		  try {  
			  
		      //查询当天该任务码的记录     
			cursor=  con.getContentResolver().query(uri,new String[]{"date","relate_taskcode"}, 
					"date=? and relate_TaskCode=?", new String[]{date,relateCode}, null);     
			
			// A null cursor makes getCount throw; the exception is caught below and the method
			// returns false.
			if(cursor.getCount()>0){
				
				isExist=true;
			}
			
			cursor.close();
		}
		
		
		 catch (Exception e) {
			
			e.printStackTrace();
		}
		  return isExist;
	}
	
	public static void  insertTaskCode(Context context,String relateCode) { 

		  try {  
			  
		  Uri uri = Uri.parse(CONTENT_URI_FIRST.replace("PACKPLACE",context.getPackageName()));
		         //插入一条记录       
		  ContentValues values = new ContentValues();

		  String date=getDate();
		  // The existence check runs before the insert, so a second call on the same day with the
		  // same code only logs.
		  if(!isExist(context, date,relateCode)){
			   values.put("date", date);
			   values.put("relate_TaskCode", relateCode);       
		        
			   Uri insertUri=	context.getContentResolver().insert(uri, values);
			  Log.e("test ", insertUri.toString());
			  // Notifies observers of the whole table URI, in addition to any row-level notice the
			  // provider sends.
			  context.getContentResolver().notifyChange(uri, null);
		  }else{
			  Log.e("test ", "数据库已经存在了");
		  }
		 
		}

		  catch (Exception e) {

		    e.printStackTrace();

		  }

	}
	
	public static void deleteTodayBefore(Context context){
		 try {  
			  
			  Uri uri = Uri.parse(CONTENT_URI_FIRST.replace("PACKPLACE",context.getPackageName()));
			  
			  
			  //删除该日期之前的任务
			   String  date=getDate();
			   // The date is appended as an unquoted number, but the date column has TEXT
			   // affinity, so SQLite compares as text; yyyyMMdd strings sort in day order, so rows
			   // from earlier days match.
			   int count = context.getContentResolver().delete(uri, "date < "+  date
					   , null); 
			   
			   
			   Log.e("test ", "count=" + count); 
			   
			   context.getContentResolver().notifyChange(uri, null);

		 }catch (Exception e) {

		    e.printStackTrace();

		  }
	}
	
	
	public static  String getDate() {
		long time = System.currentTimeMillis();
		// A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe. The
		// fixed 8-digit pattern keeps text order equal to day order.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		String date = format.format(new Date(time));
		return date;
	}
	
	public static void query(Context context) {    

		  try {  
			  
		  Uri uri = Uri.parse(CONTENT_URI_FIRST.replace("PACKPLACE",context.getPackageName()));
		         //查询所有的记录     
		   Cursor cursor= context.getContentResolver().query(uri, null, null, null, null);     
		  Log.e("test ", "count=" + cursor.getCount());     
		         // Walks every row from first to last and logs three columns; an empty cursor goes
		         // straight to after-last and the loop body never runs.
		         cursor.moveToFirst();     
		  while (!cursor.isAfterLast()) {
			  
			  String  table_name=	cursor.getString(cursor.getColumnIndex("table_name"));  
			  
			  String  date = cursor.getString(cursor.getColumnIndex("date"));   
				
			  
			  String  relateCode = cursor.getString(cursor.getColumnIndex("relate_taskcode"));   
			  
			  Log.e("test", "table_name:" + table_name);     
		   	  Log.e("test ", "date: " + date);     
		   	  Log.e("test ", "relateCode: " + relateCode);     
		      
			  cursor.moveToNext();     
			  
		  }

		  cursor.close();     
		  }catch (Exception e) {

		    e.printStackTrace();

		  }
		}
	
	public static void insert(Context context) {    

		  try { 
			  
		  Uri uri = Uri.parse(CONTENT_URI_FIRST.replace("PACKPLACE",context.getPackageName()));
		  
		         //插入一条记录       
		  ContentValues values = new ContentValues();

		  values.put("name", "hello");

		  values.put("detail", "my name is jordan");

		  values.put("date", getDate());


		  Uri insertUri=	context.getContentResolver().insert(uri, values);
		  Log.e("test ", insertUri.toString());
		}
		  catch (Exception e) {

		    e.printStackTrace();

		  }
		}

	public static void update(Context context) {    

		  try { 
			  
		  Uri uri = Uri.parse(CONTENT_URI_FIRST.replace("PACKPLACE",context.getPackageName()));
		  
		         //更新第一条记录       
		  ContentValues values = new ContentValues();

		  values.put("detail", "my name is jordan !!!!!!!!!!!!!!!!!!!!!!!!!!");

		

		  // Changes only the row whose _id is 1.
		  int count=	context.getContentResolver().update(uri, values, "_id = 1", null);
		  Log.e("test ", "count=" + count);

		}

		  catch (Exception e) {

		    e.printStackTrace();

		  }

		}

	public static void delete(Context context) {    

		  try {
			  
		  Uri uri = Uri.parse(CONTENT_URI_FIRST.replace("PACKPLACE",context.getPackageName()));
		  
		         //删除 _id 为 0 的记录       
		   int count=	context.getContentResolver().delete(uri,"_id = 0", null); 
		   
		   
		   Log.e("test ", "count=" + count);     

		  }catch (Exception e) {

		    e.printStackTrace();

		  }

		}
	
	
	
}
