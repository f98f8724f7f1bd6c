/*
 * Builds the task URI for a given package, queries rows whose date equals today's yyyyMMdd string,
 * and collects their non-empty relate_taskcode values in cursor order. A null context, a null
 * cursor or any error leaves an empty or partial list instead of an exception. The cursor is
 * closed in the finally block, including when the inner loop throws.
 */
package com.peldevo.providertask;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//读取另一个应用 task 表中当天的关联任务码
public class ThirdPartUtil {

	/**
	 * Both strings are compile-time constants, so this concatenation is folded at compile time
	 * even though THIRD_PART_AUTHORITY is declared below.
	 */
	public static final String CONTENT_URI_FIRST = "content://" + ThirdPartUtil.THIRD_PART_AUTHORITY + "/task";

	public static final String THIRD_PART_AUTHORITY = "PACKPLACE.TaskContentProvider";

	public static List<String> getRelateTaskCode(Context context, String packageName) {

		List<String> taskCodeList = new ArrayList<String>();

		if (context == null) {
			return taskCodeList;
		}

		try {
			String mAUTHORITY = CONTENT_URI_FIRST.replace("PACKPLACE", packageName);
			Log.e("aaa", "mAUTHORITY===" + mAUTHORITY);
			String date = getDate();
			Log.e("aaa", "date===" + date);
			//查询当天的记录
			Cursor eventCursor = context.getContentResolver().query(Uri.parse(mAUTHORITY), new String[] { "date", "relate_taskcode" },
					"date=?", new String[] { date }, null);

			try {
				if (eventCursor != null) {
					Log.e("aaa ", "count=" + eventCursor.getCount());
					if (eventCursor.getCount() > 0) {
						eventCursor.moveToFirst();
						while (!eventCursor.isAfterLast()) {
							String relate_taskcode = eventCursor.getString(eventCursor.getColumnIndex("relate_taskcode"));
							Log.e("aaa", "relate_taskcode==" + relate_taskcode);
							// Null and empty codes are skipped; duplicate codes are kept.
							if (relate_taskcode != null && !"".equals(relate_taskcode)) {
								taskCodeList.add(relate_taskcode);
							}
							eventCursor.moveToNext();
						}
					}
				} else {
					Log.e("aaa ", "eventCursor==null");
				}
			} catch (Exception e) {
				// Codes collected before the failure stay in the returned list.
				Log.e("aaa", "异常了==" + e.getMessage());
			} finally {
				if (eventCursor != null) {
					eventCursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("aaa", "异常了2222==" + e.getMessage());

		}

		return taskCodeList;
	}

	/**
	 * Uses the same pattern as ProviderUtil.getDate, so the date=? match compares identical text.
	 */
	private static String getDate() {
		long time = System.currentTimeMillis();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		String date = format.format(new Date(time));
		return date;
	}
}
