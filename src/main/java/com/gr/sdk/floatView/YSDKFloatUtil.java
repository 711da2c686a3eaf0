package com.gr.sdk.floatView;

import android.content.Context;

import com.solsavio.mobile.utils.ImageUtils;

public class YSDKFloatUtil {
	/**
	 * Reads the saved "x|y" position. Missing or empty gives null; an unparsable value clears the
	 * preference and returns null.
	 */
	public static int[] getFloatLocation(Context context){
		int[] v_XY = null;
		String v_Location = ImageUtils.getStringKeyForValue(context, "solsavio_float_position");
		if (v_Location != null && !v_Location.equals("")) {
			v_XY = new int[2];
			String[] v_XY2 = v_Location.split("\\|");
			try {
				v_XY[0] = Integer.parseInt(v_XY2[0]);
				v_XY[1] = Integer.parseInt(v_XY2[1]);
			} catch (NumberFormatException e) {
				ImageUtils.setSharePreferences(context, "solsavio_float_position", "");
				e.printStackTrace();
				v_XY = null;
			}
		}
		return v_XY;
	}
}
