/*
 * Turns touches on the floating button into drags and edge snaps, and reports them to the handler
 * passed to setGrFloatViewOntouch, which must be set before any touch arrives. A press records the
 * start point. A move shifts the layout by the finger's offset plus the last resting spot. A
 * release snaps the button to the nearer screen edge, saves that spot in shared preferences and
 * sends the side as the message what. A release within 10 px of the press returns false so the
 * click listener can run.
 */
package com.gr.sdk.floatView.onlistener;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.solsavio.mobile.utils.Constants;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.statistics.util.Util;
import com.gr.sdk.floatView.GrYSDKFloatView;

/**
 * 初始化悬浮按钮事件监听类
 * 可以做单例模式
 */
public class GrFloatViewOntouch implements View.OnTouchListener{

	private static GrFloatViewOntouch instance = null;
	private Context mContext = null;		//设置父类的Context
	private Handler mHander = null;  		//设置父类的handler
	private GrYSDKFloatView mFloatLayout = null;  		//设置父类的mFloatLayout

	private boolean mIsFloatSmall = false;		//设置悬浮按钮是否缩小
	private boolean mIsPopShow = false;  		//判断弹框是否弹出提示
	private boolean mIsStartTimer = false;  	//判断是否开启定时器
	private boolean mIsSendMsg = false;  		//判断是否发送msg

	private int lastX = 0, lastY = 0,dx=0,dy=0; //lastX,dx其中一个是点击图标时候横坐标，一个是移动图标时候横坐标。lastY,dy同理。
	private int mScreenX = 0, mScreenY = 0;     //图标最近停留的位置
	private boolean isRecodePosition = false; 	//设置是否记住上次悬浮按钮的位置
	private int recodeX = 0,recodeY = 0;     //图标最近停留的位置

	private final int POSITIONLEFT = Constants.HANDLER_POSITION_LEFT;//默认是左
	private final int POSITIONRIGHT = Constants.HANDLER_POSITION_RIGHT;
	private int mPosition = POSITIONLEFT;

	/**
	 * Lazily creates one shared instance, so the fields below carry over between float views until
	 * onDestory resets the positions.
	 */
	public static GrFloatViewOntouch getInstance() {
		if (instance == null) {
			instance = new GrFloatViewOntouch();
		}
		return instance;
	}

	public void setGrFloatViewOntouch(Context context,Handler mHander,GrYSDKFloatView mFloatLayout) {
		this.mHander = mHander;
		this.mFloatLayout = mFloatLayout;
		this.mContext = context;
	}

	public void setIsFloatSmall(boolean mIsFloatSmall) {
		this.mIsFloatSmall = mIsFloatSmall;
	}

	public boolean isRecodePosition() {
		return isRecodePosition;
	}

	public void setRecodePosition(boolean isRecodePosition,int recodeX,int recodeY) {
		this.isRecodePosition = isRecodePosition;
		this.recodeX = recodeX;
		this.recodeY = recodeY;
	}

	public void setIsPopShow(boolean mIsPopShow) {
		this.mIsPopShow = mIsPopShow;
	}

	/**
	 * Picks the nearer edge by comparing the view's screen x with half the screen width; for
	 * example, width 1080 and x 600 give the right edge at x 1080. If no height is known yet, it
	 * starts from the recorded y or 50 dp. It also sets mPosition, which later moves read.
	 */
	private Message floatViewToGo(View v,MotionEvent event,Message msg){
		int [] v_XY = new int [2];
		v.getLocationOnScreen(v_XY);
		//第一次不记住之前的位置这个点击事件还是左边还是右边,记住的话按照记住的走
		if(mScreenY == 0){
			if(isRecodePosition){		//判断是否开启重置悬浮按钮位置
				mScreenY = recodeY;
			}else{
				mScreenY = Util.DensityUtil.dip2px(mContext, 50.0F);
			}
		}
		// 判断是左边还是右边:以及记住上次悬浮按钮的位置
		 if(v_XY[0] < ImageUtils.getScreenWidth(mContext) >> 1) {
			 mScreenX = 0;
			 this.mFloatLayout.update((int)(-event.getRawX()), mScreenY, -1, -1);
			 ImageUtils.setSharePreferences(mContext, "solsavio_float_position", ((int)-event.getRawX())+ "|" + mScreenY);
			 msg.what = POSITIONLEFT;
			 mPosition = POSITIONLEFT;
		 }else{
			 mScreenX = ImageUtils.getScreenWidth(mContext);
			 this.mFloatLayout.update(mScreenX, mScreenY, -1, -1);
			 ImageUtils.setSharePreferences(mContext, "solsavio_float_position", mScreenX+ "|" + mScreenY);
			 msg.what = POSITIONRIGHT;
			 mPosition = POSITIONRIGHT;
		 }
		 return msg;
	}

	public void isFloatHint(boolean isHint, int what){
		if(this.mHander!=null){
			Message msg = this.mHander.obtainMessage();
			msg.obj = isHint;
			msg.what=what;
			this.mHander.sendMessage(msg);
		}
	}

	public void isStartTimer(boolean isStartTimer) {
		this.mIsStartTimer = isStartTimer;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {

			//用户按下事件
			case MotionEvent.ACTION_DOWN:
				if(mIsFloatSmall){	//如果悬浮按钮小,那么拦截事件，不进行后续动作,只设置悬浮按钮大
					Message msg = this.mHander.obtainMessage();
					msg.what = Constants.HANDLER_FLOAT_SMALL;
					msg.obj = false;
					this.mHander.sendMessage(msg);
					// Clearing this makes later moves return early, so a press that only enlarges
					// the button cannot start a drag.
					mIsSendMsg = false;
					return true;
				}
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				break;

			//用户抬起事件
			case MotionEvent.ACTION_UP:
				mIsSendMsg = true;
				// Keeps the height of the last drag as the resting y; floatViewToGo replaces it
				// with a default only when it is 0.
				mScreenY = dy;
				Message msg = this.mHander.obtainMessage();
				msg = floatViewToGo(v, event, msg);

				//判断如果移动距离大于10，则不触发点击事件，否则出发点击事件
				if(Math.abs((int)event.getRawX()-lastX)<10 && Math.abs((int)event.getRawY()-lastY)<10){
					msg.obj = false;
					this.mHander.sendMessage(msg);
					return false;
				}else{
					msg.obj = true;
					this.mHander.sendMessage(msg);
					return true;
				}

			//用户移动事件
			case MotionEvent.ACTION_MOVE:
				//判断定时器是否开启，如果开启，则取消定时器
				if(mIsStartTimer){
					Message msgtwo = this.mHander.obtainMessage();
					msgtwo.what = Constants.HANDLER_FLOAT_MOVE;
					this.mHander.sendMessage(msgtwo);
					mIsStartTimer = false;
				}

				// Moves stay ignored until a release has set mIsSendMsg, including the first touch
				// ever and any touch right after a small-button press.
				if(!mIsSendMsg){
					return false;
				}
				//如果弹框弹出,在关闭弹框前，不进行悬浮按钮的移动事件
				if(this.mIsPopShow){
					return false;
				}else{
					// Applies the recorded x once on the right side and the recorded y once,
					// zeroing each so later drags use the live resting spot.
					if(isRecodePosition){
						if(lastX!=0 && (mScreenX == 0) && mPosition==POSITIONRIGHT && recodeX!=0){
							mScreenX = recodeX;
							recodeX = 0;
						}
						if(lastY!=0 && (mScreenY == 0) && recodeY!=0){
							mScreenY = recodeY;
							recodeY = 0;
						}
					}
					// Offset from the press plus the resting spot: a press at 100, the finger at
					// 130 and a resting x of 0 give 30.
					dx = (int)event.getRawX()-lastX + mScreenX;
					dy = (int)event.getRawY()-lastY + mScreenY;
					this.mFloatLayout.update(dx, dy, -1, -1);
					break;
				}
		}
		return false;
	}

	/**
	 * Clears the positions so the next release falls back to the recorded or default height.
	 */
	public void onDestory(){
		lastX = 0;
		lastY = 0;
		dx = 0;
		dy = 0;
		mScreenX = 0;
		mScreenY = 0;
	}
}
