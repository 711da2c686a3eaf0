/*
 * Builds a customer-service dialog that offers three contact routes: dialing a configured phone
 * number, opening an online-service fragment, and opening the same fragment in a QQ variant once
 * the QQ client is found. The constructor records the context, the default layout params and the
 * static latest instance. onCreate inflates the layout, wires click listeners and fills in the
 * phone and version text. onClick routes each tap to its action. setViewSize only takes effect if
 * called before the dialog is first shown, because onCreate reads the layout params once.
 */
package com.solsavio.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsavio.mobile.GrAPI;
import com.solsavio.mobile.base.R;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.mobile.widget.view.GrOnlineServiceDialogFragment;
import com.solsavio.statistics.util.ToastUtils;
import com.solsavio.statistics.util.Util;

public class GrKeFuDialog extends Dialog implements View.OnClickListener {
	private static final String TAG = "GrKeFuDialog";
	/**
	 * Used for inflation, toasts, dialing and the fragment manager; the two online entries cast it
	 * to Activity, so they need an Activity context.
	 */
	private Context mContext;
	private ImageView mLogo;
	private ImageView mBackBtn, mCloseBtn;
	private LinearLayout mPhoneLayout, mOnlineLayout, mQQOnlineLayout;
	private TextView mPhoneText, mVersionText;
	/**
	 * Read only in onCreate, which Dialog runs on the first show(); later changes through
	 * setViewSize are not applied to an already created dialog.
	 */
	private ViewGroup.LayoutParams mLayoutParams;
	private static GrKeFuDialog instance;
	/**
	 * Assigned only when the configured number is non-empty, otherwise it stays null.
	 */
	private String mPhone;

	public static GrKeFuDialog getInstance() {
		return instance;
	}

	public GrKeFuDialog(Context context) {
		super(context, R.style.gr_LoginDialog_red);
		mContext = context;
		mLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The static field holds the most recently constructed dialog, so getInstance() returns
		// null until one is built.
		instance = this;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		// At most one branch matches, since each check compares v against a different view field.
		if (v == mCloseBtn) {
			dismiss();
		}
		if (v == mPhoneLayout) {
			// Any exception from the lookup or from starting the dial intent, such as no app
			// handling ACTION_DIAL, is only printed.
			try {
				// No service phone number configured: show a "coming soon" hint instead of dialing
				if(ImageUtils.getStringKeyForValue(mContext, "solsavio_kfaddress_phonenum").equals("")){
					ToastUtils.toastShow(mContext, "敬请期待");
				} else {
					mContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri
							.parse("tel:" + ImageUtils.getStringKeyForValue(mContext, "solsavio_kfaddress_phonenum"))));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (v == mOnlineLayout) {
			// Argument 1 marks the plain online entry; the QQ entry below passes 2 to the same
			// fragment class.
			FragmentManager fm = ((Activity) mContext).getFragmentManager();
			GrOnlineServiceDialogFragment dialog = new GrOnlineServiceDialogFragment(
					1);
			dialog.show(fm, "GrOnlineServiceDialog");
		}
		if (v == mQQOnlineLayout) {
			// QQ routing is reached only when the client check passes; otherwise only a toast
			// appears.
			if (!ImageUtils.isQQClientAvailable(mContext)) {
				ToastUtils.toastShow(mContext, "请安装QQ");
			} else {
				FragmentManager fm = ((Activity) mContext).getFragmentManager();
				GrOnlineServiceDialogFragment dialog = new GrOnlineServiceDialogFragment(
						2);
				dialog.show(fm, "GrOnlineServiceDialog");
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setWindowAnimations(R.style.gr_dialogWindowAnim);

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout rl = (RelativeLayout) inflater.inflate(
				R.layout.gr_kefu, null);
		setContentView(rl, mLayoutParams);

		mLogo = (ImageView) rl.findViewById(R.id.gr_dialog_title_bar_button);
		mBackBtn = (ImageView) rl
				.findViewById(R.id.gr_dialog_title_bar_button_left);
		mCloseBtn = (ImageView) rl
				.findViewById(R.id.gr_dialog_title_bar_button_right);

		mPhoneLayout = (LinearLayout) rl
				.findViewById(R.id.gr_kefu_phone_layout_dialog);
		mOnlineLayout = (LinearLayout) rl
				.findViewById(R.id.gr_kefu_online_layout_dialog);
		mQQOnlineLayout = (LinearLayout) rl
				.findViewById(R.id.gr_kefu_qqonline_layout_dialog);
		mPhoneText = (TextView) rl.findViewById(R.id.gr_kefu_phone_tv_dialog);
		mVersionText = (TextView) rl.findViewById(R.id.gr_kefu_sdkversion);

		// The close button is the only title-bar control given a listener; back is hidden and the
		// logo is never clickable.
		mCloseBtn.setVisibility(View.VISIBLE);
		mBackBtn.setVisibility(View.GONE);

		mCloseBtn.setOnClickListener(this);
		mPhoneLayout.setOnClickListener(this);
		mOnlineLayout.setOnClickListener(this);
		mQQOnlineLayout.setOnClickListener(this);
		// Prefixes the API version with "Y", so a version of "2.1" displays as "Y2.1".
		mVersionText.setText("Y" + GrAPI.getInstance().getVersion());
		// Only a metadata value of exactly 1 hides the logo; any other value leaves it visible.
		if (Util.getIntFromMateData(mContext, "SOLSAVIO_LOGO_SHOW") == 1) {
			mLogo.setVisibility(View.GONE);
		}
		if(ImageUtils.getStringKeyForValue(mContext, "solsavio_kfaddress_phonenum").equals("")){
			mPhoneText.setText("");
		} else {
			mPhone = ImageUtils.getStringKeyForValue(mContext, "solsavio_kfaddress_phonenum");
			mPhoneText.setText(""+mPhone);
		}
		// Outside touches no longer dismiss the dialog, leaving the close button and the default
		// back-key cancel as the exits.
		setCanceledOnTouchOutside(false);
		Util.applyDialogCompat(this);
		Log.i(TAG, "onCreate");
	}

	/**
	 * Replaces the params passed to setContentView in onCreate; call before the first show().
	 */
	public void setViewSize(ViewGroup.LayoutParams lp) {
		mLayoutParams = lp;
		Log.i(TAG, "setViewSize");
	}

	@Override
	public void show() {
		super.show();

	}
}
