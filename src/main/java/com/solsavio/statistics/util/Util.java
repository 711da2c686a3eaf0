package com.solsavio.statistics.util;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * Settings from the manifest's meta-data, and small view helpers.
 */
public class Util {

	private static Bundle getMateData(Context context) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			return metaData != null ? metaData : new Bundle();
		} catch (PackageManager.NameNotFoundException e) {
			return new Bundle();
		}
	}

	/**
	 * A missing key gives 0.
	 */
	public static int getIntFromMateData(Context context, String key) {
		return getMateData(context).getInt(key);
	}

	/**
	 * A missing key gives "".
	 */
	public static String getStringFromMateData(Context context, String key) {
		return getMateData(context).getString(key, "");
	}

	/**
	 * Keeps the game full screen while an SDK dialog is showing.
	 */
	public static void applyDialogCompat(Dialog dialog) {
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public static class DensityUtil {

		public static int dip2px(Context context, float dpValue) {
			return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
		}
	}
}
