/*
 * Converts a density-independent size to whole screen pixels using the context's display metrics.
 */
package com.miberen.bbdb.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

public class DPUtils {

	/**
	 * dip2px:换算dip到px
	 */

	public static int dip2px(Context context, float dipValue) {

		try {

			// Resource display metrics are preferred. Otherwise the metrics are read from the
			// default display through WindowManager.
			if (context.getResources() != null) {

				// The cast truncates toward zero: 10.5 dp at density 1.5 is 15.75, returned as 15.
				return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());

			} else {

				WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

				DisplayMetrics displayMetrics = new DisplayMetrics();

				windowManager.getDefaultDisplay().getMetrics(displayMetrics);

				return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, displayMetrics);

			}

		} catch (Exception e) {

			e.printStackTrace();

			// On any exception the dp value comes back unscaled, as if the density were 1.
			return (int) dipValue;

		}

	}

}
