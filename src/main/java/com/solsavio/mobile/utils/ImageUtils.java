package com.solsavio.mobile.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.solsavio.mobile.log.Log;
import com.solsavio.sdk.net.GrHttp;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Preferences, screen size and image helpers. All SDK preferences live in one file, and a key
 * that was never set reads "".
 */
public class ImageUtils {
	private static final String PREFERENCES = "solsavio";

	public static String getStringKeyForValue(Context context, String key) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void setSharePreferences(Context context, String key, String value) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static boolean isQQClientAvailable(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Downloads the image in the background, caches it under external storage +
	 * Constants.SOLSAVIO_PATH + filename, and sets it on the view on the main thread.
	 */
	public static void downLoadAndSetBitmap(int position, final ImageView view, ViewGroup parent,
			final String filename, final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					byte[] image = GrHttp.get(url);
					File file = new File(Environment.getExternalStorageDirectory() + Constants.SOLSAVIO_PATH + filename);
					file.getParentFile().mkdirs();
					FileOutputStream out = new FileOutputStream(file);
					out.write(image);
					out.close();
					final Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							view.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					Log.i("ImageUtils", "image not loaded: " + e);
				}
			}
		}).start();
	}

	/**
	 * Dims the activity while the popup shows and restores it when the popup is dismissed.
	 */
	public static void setBackGroundAlpha(PopupWindow popupWindow, final Activity activity) {
		setWindowAlpha(activity, 0.5f);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlpha(activity, 1f);
			}
		});
	}

	private static void setWindowAlpha(Activity activity, float alpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = alpha;
		activity.getWindow().setAttributes(lp);
	}
}
