/*
 * Popup that claims one gift. showPopup shows it centred over the activity with a pending text,
 * requests /claim?id= on a new thread and hands the outcome to showResult, which posts the UI
 * change through the given handler. The row button passed in is relabelled and disabled only when
 * the server reports success.
 */
package com.solsavio.mobile.popwindows;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solsavio.mobile.base.R;
import com.solsavio.sdk.net.GrHttp;
import com.solsavio.sdk.net.model.GiftFragmentJBean;
import com.solsavio.statistics.util.Util;

import org.json.JSONObject;

/**
 * Claims a gift from the SDK server and shows its code, or the server's refusal. A claimed
 * gift's row button turns 已领取.
 */
public class GrGetGiftCodePop extends PopupWindow implements View.OnClickListener {
	private Activity mActivity;
	private GiftFragmentJBean.GiftDatas mData;
	private Button mGiftButton;
	private Handler mHandler;
	private TextView mCodeText;

	public GrGetGiftCodePop(Activity activity, int width, int height, GiftFragmentJBean.GiftDatas data,
			Button button, Handler handler) {
		// The width and height given here are replaced by the ones passed to showPopup.
		super(LayoutInflater.from(activity).inflate(R.layout.gr_pop_getgiftcode, null, false), width, height);
		mActivity = activity;
		mData = data;
		mGiftButton = button;
		mHandler = handler;
		((TextView) getContentView().findViewById(R.id.gr_pop_gift_name)).setText(data.getName());
		mCodeText = (TextView) getContentView().findViewById(R.id.gr_pop_gift_code);
		getContentView().findViewById(R.id.gr_pop_gift_close).setOnClickListener(this);
	}

	public void showPopup(int width, int height) {
		setWidth(width);
		setHeight(height);
		showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		mCodeText.setText("领取中…");
		final String url = Util.getStringFromMateData(mActivity, "SOLSAVIO_SERVER_URL") + "/claim?id=" + mData.getId();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String text;
				boolean claimed = false;
				try {
					JSONObject result = GrHttp.getJson(url);
					// Success is status 0; a missing status reads -1 and counts as a refusal.
					claimed = result.optInt("status", -1) == 0;
					// On success, a missing code throws and ends in the failure text; on a
					// refusal, the server's msg is shown, or "" when it is absent.
					text = claimed ? "礼包码:" + result.getString("code") : result.optString("msg");
				} catch (Exception e) {
					text = "领取失败";
				}
				showResult(text, claimed);
			}
		}).start();
	}

	private void showResult(final String text, final boolean claimed) {
		// The views are touched only on the handler's thread, so the constructor's handler has to
		// run on the main looper.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mCodeText.setText(text);
				if (claimed) {
					mGiftButton.setText("已领取");
					mGiftButton.setEnabled(false);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
