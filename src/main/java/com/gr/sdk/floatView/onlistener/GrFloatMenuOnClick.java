package com.gr.sdk.floatView.onlistener;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;

import com.gr.sdk.floatView.GrMenuLeft;
import com.gr.sdk.floatView.GrMenuRight;
import com.gr.sdk.floatView.YSDKFloatUtil;
import com.solsavio.mobile.utils.Constants;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 点击事件设置类
 */
public class GrFloatMenuOnClick implements View.OnClickListener{

	private Context mContext = null;		//设置父类的Context
	private Handler mHandler = null;  		//设置父类的handler
	private View mParentView = null;  		//设置父类的view
	private ImageButton mFloatView = null;	//设置悬浮按钮

	public GrFloatMenuOnClick(Context context, Handler handler, ImageButton mFloatView, View mParentView) {
		super();
		this.mContext = context;
		this.mHandler = handler;
		this.mFloatView = mFloatView;
		this.mParentView = mParentView;
	}

	private final int RIGHT = Constants.HANDLER_POPSHOW_RIGHT;
	private final int LEFT = Constants.HANDLER_POSITION_LEFT;
	private int mPosition = LEFT;
	private int [] v_XY = null;				 				//悬浮按钮的位置
	private int [] v_XY_v = null;

	//-------左右弹出类设置---------
	private GrMenuLeft mViewLeft = null;
	private GrMenuRight mViewRight = null;
	private boolean mIsPopShow = false;  		//判断弹框是否弹出提示
	//-------设置定时器---------
	private Timer mTimer = null;
	private int mCnt = 0;


	public void setPosition(int mPosition) {
		this.mPosition = mPosition;
	}

	/**
	 * isHint true also clears the popup flag; any showing popup is dismissed either way.
	 */
	public void setPopToHint(boolean isHint){
		if(isHint)
			this.mIsPopShow = false;
		if(mViewLeft!=null && mViewLeft.isShowing())
			mViewLeft.dismiss();
		if(mViewRight!=null && mViewRight.isShowing())
			mViewRight.dismiss();
	}

	public void destory(){
		//销毁弹框
		if(mViewLeft!=null && mViewLeft.isShowing())
			mViewLeft.dismiss();
		if(mViewRight!=null && mViewRight.isShowing())
			mViewRight.dismiss();
	}

	/**
	 * Restarts the auto-hide countdown and cancels any earlier timer so only one runs. It ticks
	 * every 100 ms starting at 0, so the 50th tick comes after about 4.9 s; it then posts what
	 * HANDLER_POP_AUTO_HINT with obj true and stops.
	 */
	public void startTimer(){
		mCnt = 0;
		if(this.mTimer!=null)
			this.mTimer.cancel();
		final Timer timer = new Timer();
		this.mTimer = timer;
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mCnt++;
				if(mCnt>=50){
					Message msg = mHandler.obtainMessage();
					msg.obj = true;
					msg.what = Constants.HANDLER_POP_AUTO_HINT;
					// The tick runs on the Timer thread, so the result goes through the handler
					// instead of touching views here.
					mHandler.sendMessage(msg);
					timer.cancel();
				}
			}
		}, 0, 100);
	}


	public void cancelTimer(){
		if(this.mTimer!=null)
			this.mTimer.cancel();
		mCnt = 0;
	}

	//控制Left和Right是否展示
	public void viewLeftAndRightDismiss(){
		//销毁弹框
		if(mViewLeft!=null)
			mViewLeft.dismiss();
		if(mViewRight!=null)
			mViewRight.dismiss();
	}

	@Override
	public void onClick(View v) {

		getPoint();
		Message msg = this.mHandler.obtainMessage();
		//初始化mViewLeft,mViewRight
		if(mViewLeft == null){
			mViewLeft = new GrMenuLeft(this.mContext, this.mHandler, this.mFloatView);
		}
		if(mViewRight == null){
			mViewRight = new GrMenuRight(this.mContext, this.mHandler, this.mFloatView);
		}
		//判断当前弹框
		switch (mPosition) {
		// HANDLER_POSITION_RIGHT is the right-edge value set by the touch listener. The right popup
		// opens left of the button at x = button x − 1.93 × width, e.g. width 100 → 193 px left.
		case Constants.HANDLER_POSITION_RIGHT:
			if(mViewRight!=null && mViewRight.isShowing()){
				mViewRight.dismiss();
			}else{
				// A popup shows only while limitTime is 0 or less; it is set to 3 right after
				// showing.
				if(mViewRight.limitTime<=0){
					//展示右弹框
					mViewRight.showAtLocation(this.mParentView, Gravity.LEFT,  this.v_XY[0] - (int)(this.mFloatView.getWidth()*1.93), this.v_XY[1]);
					//展示后，设置不能展示限制
					mViewRight.limitTime = 3;
					//控制limitTime的倒计时
					mViewRight.cancelTimerLimit();
					//设置弹出状态变量
					msg.obj = true;
					msg.what=Constants.HANDLER_POP_SHOW;
					//设置隐藏倒计时
					startTimer();
				}
			}
			break;

		case LEFT:
			if(mViewLeft!=null && mViewLeft.isShowing()){
				mViewLeft.dismiss();
			}else{
				// Left popup x is 12/20 of the button width, e.g. width 100 → 60.
				if(mViewLeft.limitTime<=0){
					//展示左弹框
					mViewLeft.showAtLocation(this.mParentView, Gravity.LEFT,  this.mFloatView.getWidth()*12/20, this.v_XY[1]);
					//展示后，设置不能展示限制
					mViewLeft.limitTime = 3;
					//控制limitTime的倒计时
					mViewLeft.cancelTimerLimit();
					//设置弹出状态变量
					msg.obj = true;
					msg.what=Constants.HANDLER_POP_SHOW;
					//设置隐藏倒计时
					startTimer();
				}
			}
			break;

		default:
			break;
		}
		// Sent on every click; what is HANDLER_POP_SHOW only when a popup was just shown.
		this.mHandler.sendMessage(msg);
	}


	private void getPoint() {
		v_XY = YSDKFloatUtil.getFloatLocation(mContext);
	}
}
