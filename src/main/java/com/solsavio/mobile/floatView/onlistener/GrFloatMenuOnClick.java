/*
 * Handles taps on the floating button by toggling a menu popup on the button's current side and
 * starting a 5-second auto-close countdown. The floating window's Handler sets the side through
 * setPosition and closes menus through setPopToHint, cancelTimer and viewLeftAndRightDismiss.
 * onClick reports back to that Handler, sending HANDLER_POP_SHOW when a menu opens. Both menus are
 * created on the first tap and reused afterwards.
 */
package com.solsavio.mobile.floatView.onlistener;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;

import com.gr.sdk.floatView.YSDKFloatUtil;
import com.solsavio.mobile.floatView.GrMenuLeft;
import com.solsavio.mobile.floatView.GrMenuRight;
import com.solsavio.mobile.utils.Constants;

import java.util.Timer;
import java.util.TimerTask;

public class GrFloatMenuOnClick implements View.OnClickListener {
	private Context mContext;
	private Handler mHandler;
	/**
	 * Saved x,y of the floating window, re-read on each tap.
	 */
	private int[] v_XY;
	private ImageButton mFloatView;
	private View mParentView;
	private Timer mTimer;

	private int mCnt;
	private final int RIGHT = Constants.HANDLER_POPSHOW_RIGHT;
	private final int LEFT = Constants.HANDLER_POSITION_LEFT;
	private int mPosition = LEFT;
	private GrMenuRight mViewRight;
	private GrMenuLeft mViewLeft;
	private boolean mIsPopShow = false;
	public GrFloatMenuOnClick(Context context, Handler handler,ImageButton v,View pv) {
		this.mContext = context;
		this.mHandler = handler;
		this.mFloatView = v;
		this.mParentView = pv;
	}

	// 获取悬浮窗保存的位置
	private void getPoint() {
		v_XY = YSDKFloatUtil.getFloatLocation(mContext);
	}
	
	public void cancelTimer() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		mCnt = 0;
	}

	public void destory() {
		if (mViewLeft!=null&&mViewLeft.isShowing()) {
			mViewLeft.dismiss();
		}
		if (mViewRight!=null&&mViewRight.isShowing()) {
			mViewRight.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		getPoint();
		// This message is sent at the end whichever branch runs; only opening a menu sets its what
		// to HANDLER_POP_SHOW.
		Message msg = mHandler.obtainMessage();
		if (mViewLeft==null) {
			mViewLeft = new GrMenuLeft(mContext, mHandler,mFloatView);
		}
		if (mViewRight==null) {
			mViewRight= new GrMenuRight(mContext, mHandler,mFloatView);
		}
		switch (mPosition) {
		case LEFT:
			if (mViewLeft!=null && mViewLeft.isShowing()) {
				mViewLeft.dismiss();
			}else {
				// A menu opens only while its limitTime is 0 or less; opening sets it to 3.
				if (mViewLeft.limitTime <= 0) {
					// Left menu x is 12/20 of the button width: a 100 px button gives x 60.
					mViewLeft.showAtLocation(mParentView, Gravity.LEFT,mFloatView.getWidth()*12/20, v_XY[1]);
					mViewLeft.limitTime = 3;
					mViewLeft.cancelTimerLimit();
					msg.obj = true;
					msg.what = Constants.HANDLER_POP_SHOW;// 菜单弹出
					startTimer();
				}
			}
			break;
		case Constants.HANDLER_POSITION_RIGHT:
			if (mViewRight!=null&&mViewRight.isShowing()) {
				mViewRight.dismiss();
			}else {
				if (mViewRight.limitTime <= 0) {
					// Right menu x is the saved x minus 4.55 button widths: a saved x of 1080 and
					// a 100 px button give 1080 - 455 = 625.
					mViewRight.showAtLocation(mParentView, Gravity.LEFT,  v_XY[0]-(int)(mFloatView.getWidth()*4.55),v_XY[1]);
					mViewRight.limitTime = 3;
					mViewRight.cancelTimerLimit();
					msg.obj = true;
					msg.what = Constants.HANDLER_POP_SHOW;// 菜单弹出
					startTimer();
				}
			}
			break;
		default:
			break;
		}
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Passing true also clears mIsPopShow; both menus are dismissed either way.
	 */
	public void setPopToHint(boolean isPop) {
		if (isPop) {
			mIsPopShow = false;
		}
		if (mViewLeft!=null&&mViewLeft.isShowing()) {
			mViewLeft.dismiss();
		}
		if (mViewRight!=null&&mViewRight.isShowing()) {
			mViewRight.dismiss();
		}
	}
	
	public void setPosition(int position) {
		this.mPosition = position;
	}
	
	/**
	 * Auto-close countdown: after 50 ticks of 100 ms (about 5 s) it posts HANDLER_POP_AUTO_HINT, so the handler
	 * closes both menus on its own thread.
	 */
	public void startTimer() {
		mCnt = 0;
		if (mTimer != null) {
			mTimer.cancel();
		}
		final Timer timer = new Timer();
		mTimer = timer;
		mTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				mCnt++;
				// Ticks come every 100 ms, so 50 ticks is about 5 s.
				if (mCnt>=50) {
					Message msg = mHandler.obtainMessage();
					msg.obj = true;
					msg.what = Constants.HANDLER_POP_AUTO_HINT;// 关闭左右菜单
					mHandler.sendMessage(msg);
					timer.cancel();
				}
			}
		},0 ,100);
	}

	/**
	 * Dismisses both menus without first checking whether they are showing.
	 */
	public void viewLeftAndRightDismiss() {
		if (mViewLeft!=null) {
			mViewLeft.dismiss();
		}
		if (mViewRight!=null) {
			mViewRight.dismiss();
		}
	}

}
