package com.solsavio.mobile;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.gr.sdk.YsdkApplication;
import com.solsavio.game.sdk.GRApplicationListener;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.utils.Constants;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.sdk.net.GrHttp;
import com.solsavio.statistics.util.Util;

import org.json.JSONObject;

/**
 * The SDK's entry point. The app's Application hands its lifecycle here, and it goes on to the
 * channel's GRApplicationListener.
 */
public class GrAPI {
	private static final String TAG = "GrAPI";
	private static GrAPI instance;
	private GRApplicationListener mListener;

	public static GrAPI getInstance() {
		if (instance == null) {
			instance = new GrAPI();
		}
		return instance;
	}

	public String getVersion() {
		return "1.5.0";
	}

	/**
	 * Picks the channel's listener from the SOLSAVIO_CHANNEL meta-data; only YSDK has one.
	 */
	public void grOnAppAttachBaseContext(Application application, Context base) {
		mListener = Constants.YSDKK_CHANNEL_KEY.equals(Util.getStringFromMateData(base, "SOLSAVIO_CHANNEL"))
				? new YsdkApplication() : null;
		if (mListener != null) {
			mListener.onProxyAttachBaseContext(base);
		}
	}

	public void grOnAppConfigurationChanged(Application application, Configuration newConfig) {
		if (mListener != null) {
			mListener.onProxyConfigurationChanged(newConfig);
		}
	}

	/**
	 * Also fetches the customer service config from the SDK server, in the background, into the
	 * preferences the customer service dialogs read.
	 */
	public void grOnAppCreate(final Application application) {
		if (mListener != null) {
			mListener.onProxyCreate();
		}
		final String url = Util.getStringFromMateData(application, "SOLSAVIO_SERVER_URL") + "/config";
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject config = GrHttp.getJson(url);
					ImageUtils.setSharePreferences(application, Constants.SOLSAVIO_KFADDRESS_PHONENUM, config.optString("phone"));
					ImageUtils.setSharePreferences(application, Constants.SOLSAVIO_KFADDRESS_URL, config.optString("kf_url"));
					ImageUtils.setSharePreferences(application, Constants.SOLSAVIO_KFQQADDRESS_URL, config.optString("qq_url"));
				} catch (Exception e) {
					Log.i(TAG, "config not loaded: " + e);
				}
			}
		}).start();
	}
}
