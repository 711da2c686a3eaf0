package com.solsavio.mobile.floatView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.solsavio.mobile.base.R;
import com.solsavio.mobile.dialog.GrKeFuDialog;
import com.solsavio.mobile.personcenter.fragment.GrGiftFragment;
import com.solsavio.mobile.utils.Constants;
import com.solsavio.mobile.widget.GrFixedPopupWindow;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The float button's menu: 礼包 opens the gift page, 客服 the customer service dialog. The right
 * menu and the YSDK menus share this body.
 */
public class GrMenuLeft extends GrFixedPopupWindow implements View.OnClickListener {
	/**
	 * Cooldown in 100 ms ticks: the float opens the menu only at 0 or below. It counts down
	 * after a dismiss, so the tap that closed the menu does not open it again.
	 */
	public int limitTime;
	protected Context mContext;
	private Handler mHandler;
	private Timer mTimerLimit;

	public GrMenuLeft(Context context, Handler handler, ImageButton floatView) {
		mContext = context;
		mHandler = handler;
		View menu = LayoutInflater.from(context).inflate(R.layout.gr_float_menu, null, false);
		menu.findViewById(R.id.gr_menu_gift).setOnClickListener(this);
		menu.findViewById(R.id.gr_menu_kefu).setOnClickListener(this);
		setContentView(menu);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				mHandler.sendEmptyMessage(Constants.HANDLER_POP_HINT);
				startTimerLimit();
			}
		});
	}

	private void startTimerLimit() {
		cancelTimerLimit();
		final Timer timer = new Timer();
		mTimerLimit = timer;
		mTimerLimit.schedule(new TimerTask() {
			@Override
			public void run() {
				if (--limitTime <= 0) {
					limitTime = 0;
					timer.cancel();
				}
			}
		}, 100, 100);
	}

	public void cancelTimerLimit() {
		if (mTimerLimit != null) {
			mTimerLimit.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() == R.id.gr_menu_gift) {
			((Activity) mContext).getFragmentManager().beginTransaction()
					.replace(R.id.gr_personcenter_fragment, new GrGiftFragment())
					.addToBackStack(GrGiftFragment.TAG).commit();
		} else {
			createKeFuDialog().show();
		}
	}

	protected Dialog createKeFuDialog() {
		return new GrKeFuDialog(mContext);
	}
}
