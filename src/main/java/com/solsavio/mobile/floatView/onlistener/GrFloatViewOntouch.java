/*
 * Drags the floating window with the finger and snaps it to the nearest screen edge on release. It
 * saves the position as "x|y" in shared preferences and reports each step to the window's Handler.
 * One shared instance comes from getInstance. setGrFloatViewOntouch must be called before any
 * touch, because onTouch uses the handler, window and context it sets. Flags set from GrFloatView
 * decide whether a press only restores the shrunk button, whether a move first sends
 * HANDLER_FLOAT_MOVE, and whether a move drags the window at all.
 */
package com.solsavio.mobile.floatView.onlistener;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.solsavio.mobile.floatView.GrFloatView;
import com.solsavio.mobile.utils.Constants;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.statistics.util.Util;

public class GrFloatViewOntouch implements View.OnTouchListener{
	/**
	 * lastX/lastY are raw finger coordinates at ACTION_DOWN; dx/dy are the last window position
	 * set during a drag.
	 */
	private int lastX, lastY;
	private int dx, dy;
	/**
	 * Position recorded at startup; each coordinate is used once on the first drag and then
	 * zeroed.
	 */
	private int recodeX, recodeY;
	private Context mContext;
	private GrFloatView mFloatLayout;
	/**
	 * Resting window offset that is added to the finger's movement while dragging.
	 */
	private int mScreenX;
	private int mScreenY;
	private final int POSITIONLEFT = Constants.HANDLER_POSITION_LEFT;
	private final int POSITIONRIGHT = Constants.HANDLER_POSITION_RIGHT;
	private int mPosition = POSITIONLEFT;
	private Handler mHander;
	private static GrFloatViewOntouch instance;
	private boolean mIsFloatSmall = false;
	private boolean mIsPopShow = false;
	/**
	 * False until the first ACTION_UP and reset by a restore press, so moves before then do not
	 * drag the window.
	 */
	private boolean mIsSendMsg;
	private boolean mIsStartTimer = false;
	private boolean isRecodePosition = false;

	public GrFloatViewOntouch() {
	}

	public static GrFloatViewOntouch getInstance() {
		if (instance==null) {
			instance = new GrFloatViewOntouch();
		}
		return instance;
	}
	
	private Message floatViewToGo(View v,MotionEvent event,Message msg) {
		int [] location = new int [2];
		v.getLocationOnScreen(location);
		// With no known y, falls back to the recorded y, or else 50 dp.
		if (mScreenY==0) {
			if (isRecodePosition) {
				mScreenY = recodeY;
			}else {
				mScreenY = Util.DensityUtil.dip2px(mContext, 50);//检测不到值时，取默认值
			}
			
		}
		// Left snap stores x as minus the release raw X, which is never above 0, so a reload
		// compares it below half the width and picks left again. Right snap stores the full screen
		// width, which picks right.
		if (location[0]<ImageUtils.getScreenWidth(mContext)>>1) {//靠左
			mScreenX = 0;
			mFloatLayout.update(-(int)event.getRawX(),mScreenY, -1, -1);
			ImageUtils.setSharePreferences(mContext, "solsavio_float_position", -(int)event.getRawX()+"|"+mScreenY);
			msg.what = POSITIONLEFT;
			mPosition = POSITIONLEFT;
		}else {
			mScreenX = ImageUtils.getScreenWidth(mContext);
			mFloatLayout.update(mScreenX,mScreenY, -1, -1);
			ImageUtils.setSharePreferences(mContext, "solsavio_float_position", mScreenX+"|"+mScreenY);
			msg.what = POSITIONRIGHT;
			mPosition = POSITIONRIGHT;
		}
		return msg;
	}

	/**
	 * Sends a message with the given what and obj, but only once a handler is set.
	 */
	public void isFloatHint(boolean isHint , int what) {
		if (mHander!=null) {
			Message msg = mHander.obtainMessage();
			msg.obj = isHint;
			msg.what = what;
			mHander.sendMessage(msg);
		}
	}

	public boolean isRecodePosition() {
		return isRecodePosition;
	}
	public void isStartTimer(boolean isStart) {
		mIsStartTimer = isStart;
	}

	/**
	 * Clears drag state so the next session starts from the recorded or default position.
	 */
	public void onDestory() {
		lastX = 0;
		lastY = 0;
		dx = 0;
		dy = 0;
		mScreenX = 0;
		mScreenY = 0;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press on the shrunk button only asks the handler to restore it and consumes the
			// event.
			if (mIsFloatSmall) {//迷你悬浮窗变回
				Message msg = mHander.obtainMessage();
				msg.what = Constants.HANDLER_FLOAT_SMALL;
				msg.obj = false;
				mHander.sendMessage(msg);
				mIsSendMsg = false;
				return true;
			}
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Sends HANDLER_FLOAT_MOVE at most once per countdown armed by startTimer.
			if (mIsStartTimer) {
				Message msg = mHander.obtainMessage();
				msg.what = Constants.HANDLER_FLOAT_MOVE;// 拖动时停止计时
				mHander.sendMessage(msg);
				mIsStartTimer = false;
			}
			if (!mIsSendMsg)
				break;
			if (mIsPopShow) {
			break;
			}
			//坐标恢复
			if (isRecodePosition) {
				// A recorded x is restored only for the right side, since the left snap rests at x
				// 0.
				if (lastX!=0 && mScreenX==0 && mPosition==POSITIONRIGHT && recodeX!=0) {
					mScreenX = recodeX;
					recodeX = 0;
				}
				if (lastY!=0 && mScreenY==0 && recodeY!=0) {
					mScreenY = recodeY;
					recodeY = 0;
				}
			}
			// New position is finger movement plus resting offset: resting (0,150), down at
			// (40,200), now at (90,260) gives (50,210).
			dx = (int) event.getRawX() - lastX + mScreenX;
			dy = (int) event.getRawY() - lastY + mScreenY;
			mFloatLayout.update(dx, dy, -1, -1);
			break;
		case MotionEvent.ACTION_UP:
			mIsSendMsg = true;
			// Takes y from the last drag update; with no move in this gesture, dy keeps its
			// earlier value.
			mScreenY = dy;
			Message msg = floatViewToGo(v,event,mHander.obtainMessage());
			int mx = (int) event.getRawX() - lastX;
			int my = (int) event.getRawY() - lastY;
			// Movement under 10 px on both axes counts as a tap. Returning false lets the click
			// listener run, though the window still snaps and its side is reported.
			if (Math.abs(mx) < 10 && Math.abs(my) < 10) {
				// 移动距离很小时按点击处理
				msg.obj = false;
				mHander.sendMessage(msg);
				return false;
			}
			// A real drag returns true, consuming the event so no click fires.
			msg.obj = true;
			mHander.sendMessage(msg);
			return true;
		}
		return false;
	}

	public void setGrFloatViewOntouch(Context context, Handler handler,
			GrFloatView floatLayout) {
		this.mHander = handler;
		this.mFloatLayout = floatLayout;
		this.mContext = context;
	}
	public void setIsFloatSmall(boolean isSmall) {
		this.mIsFloatSmall = isSmall;
	}
	public void setIsPopShow(boolean isshow) {
		this.mIsPopShow = isshow;
	}
	public void setRecodePosition(boolean is,int x,int y) {
		this.isRecodePosition = is;
		this.recodeX = x;
		this.recodeY = y;
	}
}
