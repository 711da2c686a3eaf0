/*
 * Full-screen activity that loads SOLSAVIO_GAME_URL in a JavaScript-enabled WebView and picks the
 * float from the SOLSAVIO_CHANNEL meta-data: the YSDK float when it equals the YSDK key, the base
 * float otherwise. The same flag routes the pause and resume hints and the teardown to the
 * matching float classes, so each lifecycle call reaches the float that onCreate started.
 */
package com.solsavio.mobile.webui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gr.sdk.floatView.GrYSDKFloatView;
import com.solsavio.mobile.base.R;
import com.solsavio.mobile.floatView.GrFloatView;
import com.solsavio.mobile.utils.Constants;
import com.solsavio.statistics.util.Util;

/**
 * The H5 game page full screen, with the channel's float button over it and the gift page's
 * container above both.
 */
public class H5Activity extends Activity {
	private boolean mIsYSDK;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gr_h5_activity);
		WebView webView = (WebView) findViewById(R.id.gr_h5_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps page loads inside this WebView instead of handing them to a
		// browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(Util.getStringFromMateData(this, "SOLSAVIO_GAME_URL"));
		mIsYSDK = Constants.YSDKK_CHANNEL_KEY.equals(Util.getStringFromMateData(this, "SOLSAVIO_CHANNEL"));
		// A popup needs the window's token, which the decor view has once it is attached.
		getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				if (mIsYSDK) {
					GrYSDKFloatView.getInstance().startFloatView(H5Activity.this);
				} else {
					GrFloatView.getInstance().startFloatView(H5Activity.this);
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pause hints the float to hide and resume to show it again; the what code tells the float
		// which case this is.
		floatHint(true, Constants.HANDLER_RUNONBACKGROUND);
	}

	@Override
	protected void onResume() {
		super.onResume();
		floatHint(false, Constants.HANDLER_RUNONFOREGROUND);
	}

	private void floatHint(boolean isHint, int what) {
		if (mIsYSDK) {
			com.gr.sdk.floatView.onlistener.GrFloatViewOntouch.getInstance().isFloatHint(isHint, what);
		} else {
			com.solsavio.mobile.floatView.onlistener.GrFloatViewOntouch.getInstance().isFloatHint(isHint, what);
		}
	}

	@Override
	protected void onDestroy() {
		if (mIsYSDK) {
			GrYSDKFloatView.getInstance().onDestroyFloatView();
		} else {
			GrFloatView.getInstance().onDestroyFloatView();
		}
		super.onDestroy();
	}
}
