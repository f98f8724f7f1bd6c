/*
 * Exposes the two DatabaseHelper tables through a ContentProvider. A UriMatcher maps the paths
 * task and second under the fixed AUTHORITY to match codes, and query, insert, delete and update
 * each switch on that code to pick a table. Any other URI throws IllegalArgumentException, but the
 * throw sits inside each method's try, so it ends as a null or 0 result instead of reaching the
 * caller. Successful changes send change notices through the ContentResolver.
 */
package com.peldevo.providertask;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

public class TaskContentProvider extends ContentProvider {

	public static final String AUTHORITY = "com.miberen.bbdb.TaskContentProvider";

	

	public static final Uri CONTENT_URI_FIRST = Uri.parse("content://"

			+ AUTHORITY + "/task");

	public static final Uri CONTENT_URI_SECOND = Uri.parse("content://"

			+ AUTHORITY + "/second");

	

	/**
	 * Created in onCreate; every data method opens the database through it.
	 */
	private DatabaseHelper mDbHelper;

	private static final int MATCH_FIRST = 1;

	private static final int MATCH_SECOND = 2;

	

	//创建URIMatcher

	private static final UriMatcher sUriMatcher = new UriMatcher(

			UriMatcher.NO_MATCH);

	

	static {

		//添加Matchcode

		sUriMatcher.addURI(AUTHORITY, "task", MATCH_FIRST);

		// Only the exact paths match; a path such as task/5 yields NO_MATCH and is rejected.
		sUriMatcher.addURI(AUTHORITY, "second", MATCH_SECOND);

	}
	

	@Override

	public boolean onCreate() {

		// Building the helper does not open the file; it opens on the first getReadableDatabase or
		// getWritableDatabase call.
		mDbHelper = new DatabaseHelper(getContext());

		return false;

	}

	

	//在query方法，我们结合URIMatcher.match方法，用switch语句去匹配不同的Uri

	@Override

	public Cursor query(Uri uri, String[] projection, String selection,

			String[] selectionArgs, String sortOrder) {

		try {
			
		
		
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

		

		//用URIMatch和switch语句匹配

		switch (sUriMatcher.match(uri)) {

		case MATCH_FIRST :

			queryBuilder.setTables(DatabaseHelper.TABLE_FIRST_NAME);

			break;

		case MATCH_SECOND :

			queryBuilder.setTables(DatabaseHelper.TABLE_SECOND_NAME);

			break;

		default:

			throw new IllegalArgumentException("Unknow URI: " + uri);

		}

		

		SQLiteDatabase db = mDbHelper.getReadableDatabase();

		// No grouping or having clause is applied; projection, selection and sort order pass
		// straight through.
		Cursor cursor = queryBuilder.query(db , projection, selection,

				selectionArgs, null, null, sortOrder);

		return cursor;
		
		}catch (Exception e) {

		    e.printStackTrace();

		    // Callers get null for an unknown URI or any query error.
		    return null;
		 }

		
	}

	@Override

	public String getType(Uri uri) {

		// Reports no MIME type for any URI.
		return null;

	}

	

	@Override

	public Uri insert(Uri uri, ContentValues values)

	{

		try {
			
		

			Log.e("aaa", "自己内部的=="+this.getContext().getPackageName());
		  SQLiteDatabase db = mDbHelper.getWritableDatabase();

		  // SQLiteDatabase.insert returns -1 on failure, so the rowId > 0 test below rejects both
		  // that and the initial 0.
		  long rowId = 0;

		

		  // 用URIMatch和switch语句匹配

		  switch (sUriMatcher.match(uri)) {

		  case MATCH_FIRST :

		    rowId = db.insert(DatabaseHelper.TABLE_FIRST_NAME, null,

		      values);

		    if (rowId > 0) {

		      // For example, rowId 7 gives CONTENT_URI_FIRST with /7 appended, and observers of
		      // that row are notified.
		      Uri rowUri = ContentUris.withAppendedId(

		        CONTENT_URI_FIRST, rowId);
		      getContext().getContentResolver().notifyChange(rowUri, null);

		      return rowUri;
		      
		    }

		    break;

		  case MATCH_SECOND :

		    rowId = db.insert(DatabaseHelper.TABLE_SECOND_NAME, null,

		      values);

		    if (rowId > 0) {

		      Uri rowUri = ContentUris.withAppendedId(

		        CONTENT_URI_SECOND, rowId);
		      getContext().getContentResolver().notifyChange(rowUri, null);

		      return rowUri;

		    }

		    break;

		  default:

		    // Caught below, so an unknown URI makes insert return null.
		    throw new IllegalArgumentException("Unknown URI " + uri);

		  }

		}catch (Exception e) {

		    e.printStackTrace();

		 }

		  return null;
	}
	
	

	@Override

	public int delete(Uri uri, String selection, String[] selectionArgs)

	{
		// Opened outside the try, so a failure to open the database reaches the caller.
		SQLiteDatabase db = mDbHelper.getWritableDatabase();

		int count = 0;
		try {
		
		
			// 用URIMatch和switch语句匹配

		switch (sUriMatcher.match(uri)) {

		case MATCH_FIRST :

		  count = db.delete(DatabaseHelper.TABLE_FIRST_NAME, selection,

		    selectionArgs);

		  break;

		case MATCH_SECOND :

		  count = db.delete(DatabaseHelper.TABLE_SECOND_NAME, selection,

		    selectionArgs);

		  break;

		default:
			throw new IllegalArgumentException("Unknow URI :" + uri);

		}
		// Reached only when the delete did not throw; the notice goes to the URI as passed in.
		getContext().getContentResolver().notifyChange(uri, null);
		}catch (Exception e) {

		    e.printStackTrace();

		 }

		// Holds 0 when the URI was unknown or the delete failed.
		return count;
	}

	

	@Override

	public int update(Uri uri, ContentValues values, String selection,
			
		      String[] selectionArgs) {


		// As in delete, opening happens outside the try.
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		
		int count = 0;

		try {
			
		switch (sUriMatcher.match(uri)) {

		case MATCH_FIRST :

			count = db.update(DatabaseHelper.TABLE_FIRST_NAME, values,

					selection, selectionArgs);

			break;

		case MATCH_SECOND :

			count = db.update(DatabaseHelper.TABLE_SECOND_NAME, values,

			 				selection, selectionArgs);

			break;

		default:

			throw new IllegalArgumentException("Unknow URI : " + uri);

		}
		
		// Sent even when no row matched the selection.
		getContext().getContentResolver().notifyChange(uri, null);  
		 
		}catch (Exception e) {

		    e.printStackTrace();

		 }
		
		return count;

		

	}

}
