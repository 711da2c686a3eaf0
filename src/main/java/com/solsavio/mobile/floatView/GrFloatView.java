/*
 * Shows a draggable floating button as a popup window over an activity and shrinks it to a
 * side-docked icon after about 3 seconds of idleness. startFloatView must be called first: it
 * stores the activity, builds the layout, wires the shared touch listener and a menu click
 * listener to one Handler, shows the window at the saved or default spot, then starts the
 * countdown. Both listeners report back only through messages to that Handler. Its switch updates
 * visibility, side and shrink state, and restarts or cancels the countdown. Shrink, open-menu and
 * recorded-position state is mirrored into the GrFloatViewOntouch singleton so touches behave to
 * match.
 */
package com.solsavio.mobile.floatView;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.gr.sdk.floatView.YSDKFloatUtil;
import com.solsavio.mobile.base.R;
import com.solsavio.mobile.floatView.onlistener.GrFloatMenuOnClick;
import com.solsavio.mobile.floatView.onlistener.GrFloatViewOntouch;
import com.solsavio.mobile.utils.Constants;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.mobile.widget.GrFixedPopupWindow;
import com.solsavio.statistics.util.Util;

import java.util.Timer;
import java.util.TimerTask;

public class GrFloatView extends GrFixedPopupWindow {
	/**
	 * Created lazily by the first getInstance call and reused by every later call.
	 */
	private static GrFloatView mInstance;
	private Activity mContext;
	private View mFloatLayout;
	private View mParentView;
	private ImageButton mFloatView;
	private GrFloatMenuOnClick mFloatViewOnClick;
	private Timer mTimer;
	/**
	 * Number of 100 ms ticks in the running countdown; reset to 0 whenever a countdown starts or
	 * is cancelled.
	 */
	private int mCnt;
	private boolean mIsFloatViewSmall;
	private boolean mIsPopMenuShow;
	private final int POSITIONLEFT = Constants.HANDLER_POSITION_LEFT;
	private final int POSITIONRIGHT = Constants.HANDLER_POSITION_RIGHT;
	private int mPosition = POSITIONLEFT;
	/**
	 * True only until the first startTimer call, so the very first countdown does not arm the drag
	 * check.
	 */
	private boolean mIsFirLogin = true;
	/**
	 * A no-argument Handler binds to the looper of the thread that creates this object, so the
	 * cases below run there.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.HANDLER_RUNONFOREGROUND:// 菜单关闭后重新显示悬浮窗
				mFloatLayout.setVisibility(View.VISIBLE);
				mFloatViewOnClick.setPopToHint(false);
				GrFloatViewOntouch.getInstance().setIsPopShow(false);
				// An already shrunk button needs no countdown until a press restores it.
				if (!mIsFloatViewSmall) {
					startTimer();
				}
				break;
			case Constants.HANDLER_POP_SHOW:// 菜单弹出
				mIsPopMenuShow = true;
				GrFloatViewOntouch.getInstance().setIsPopShow(true);
				cancelTimer();
				break;
			case Constants.HANDLER_POP_HINT:// 菜单关闭
				mIsPopMenuShow = false;
				GrFloatViewOntouch.getInstance().setIsPopShow(false);
				startTimer();
				// Closing the menu also stops the menu listener's 5-second auto-close countdown.
				mFloatViewOnClick.cancelTimer();
				break;
			case Constants.HANDLER_FLOAT_MOVE:// 拖动时停止计时
				cancelTimer();
				break;
			case Constants.HANDLER_RUNONBACKGROUND:// 隐藏悬浮窗
				mFloatLayout.setVisibility(View.GONE);
				mFloatViewOnClick.setPopToHint(true);
				break;
			case Constants.HANDLER_FLOAT_SMALL:// 缩小的悬浮窗恢复正常大小
				mFloatView.setBackgroundResource(R.drawable.gr_toolbar_normalbtn);
				mIsFloatViewSmall = false;
				GrFloatViewOntouch.getInstance().setIsFloatSmall(false);
				startTimer();
				break;
			case Constants.HANDLER_POPDISMISS:
				GrFloatViewOntouch.getInstance().setIsPopShow(false);
				break;
			// The touch listener sends the side code as msg.what when a drag ends; case labels
			// must be distinct constants, so these codes cannot equal any other message code here.
			case POSITIONLEFT:
			case POSITIONRIGHT:
				mPosition = msg.what;
				mFloatViewOnClick.setPosition(mPosition);
				startTimer();
				break;
			case Constants.HANDLER_POP_AUTO_HINT:// 关闭左右菜单
				mFloatViewOnClick.viewLeftAndRightDismiss();
				break;
			default:
				break;
			}
			// Runs after every message, so a countdown restarted above is stopped again while a
			// menu is open.
			if (mIsPopMenuShow) {
				cancelTimer();
			}
		};

	};

	public GrFloatView() {

	}

	public static GrFloatView getInstance() {
		if (mInstance == null) {
			mInstance = new GrFloatView();
		}
		return mInstance;
	}

	private void initView() {
		mFloatLayout = LayoutInflater.from(mContext).inflate(
				R.layout.gr_service_floatwindow, null, false);
		mFloatView = (ImageButton) mFloatLayout
				.findViewById(R.id.img_floatwindows);
		// The decor view's first child anchors both this window and the menus.
		mParentView = ((ViewGroup) mContext.getWindow().getDecorView())
				.getChildAt(0);
		mFloatViewOnClick = new GrFloatMenuOnClick(mContext, mHandler,
				mFloatView, mParentView);
		GrFloatViewOntouch.getInstance().setGrFloatViewOntouch(mContext,
				mHandler, GrFloatView.this);
		mFloatView.setOnTouchListener(GrFloatViewOntouch.getInstance());
		mFloatView.setOnClickListener(mFloatViewOnClick);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);// 调整悬浮窗显示的宽
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 调整悬浮窗显示的高
		setContentView(mFloatLayout);// 界面布局
		if (!isShowing()) {// 判断悬浮窗口是否已显示
			int position [] = YSDKFloatUtil.getFloatLocation(mContext);
			if (position != null) {
				try {
					// Since >> binds tighter than <, this compares x with half the screen width:
					// on a 1080 px screen, a saved x of 300 is below 540 and picks the left side.
					if (position[0]<ImageUtils.getScreenWidth(mContext)>>1) {//靠左
						mPosition = POSITIONLEFT;
					}else {
						mPosition = POSITIONRIGHT;
					}
					showAtLocation(mParentView, Gravity.LEFT,
							position[0], position[1]);// 在保存的位置显示悬浮窗
					GrFloatViewOntouch
					.getInstance()
					.setRecodePosition(true, position[0],position[1]);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					ImageUtils.setSharePreferences(mContext, "solsavio_float_position", "");
					showAtLocation(mParentView, Gravity.LEFT,
							0,Util.DensityUtil.dip2px(mContext, 50));// 默认显示在屏幕左侧
				}
			}else {
				showAtLocation(mParentView, Gravity.LEFT,
						0,Util.DensityUtil.dip2px(mContext, 50));// 默认显示在屏幕左侧
			// Stores the default in the same "x|y" form the touch listener writes after a drag.
			ImageUtils.setSharePreferences(mContext, "solsavio_float_position", 0+"|"+Util.DensityUtil.dip2px(mContext, 50));
			}
			
			

		}
	}

	private void startTimer() {
		GrFloatViewOntouch.getInstance().setIsFloatSmall(false);
		mCnt = 0;
		// Only one countdown may run; the old Timer is stopped before a new one is made.
		if (mTimer != null) {
			mTimer.cancel();
		}
		// The first call after creation does not arm the drag check. Later calls let the next move
		// send HANDLER_FLOAT_MOVE to stop this countdown.
		if (!mIsFirLogin) {
			GrFloatViewOntouch.getInstance().isStartTimer(true);
		}else {
			mIsFirLogin = false;
		}
		// The task keeps its own Timer so it cancels that one, even if mTimer has since been
		// replaced.
		final Timer timer = new Timer();
		mTimer = timer;
		mTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				mCnt++;
				// At tick 28 (about 2.8 s) the button is flagged small, so a press now restores
				// it. At tick 30 (about 3 s) the docked image is shown and the timer stops.
				if (mCnt==28) {
					mIsFloatViewSmall = true;
					GrFloatViewOntouch.getInstance().setIsFloatSmall(true);
				}
				if (mCnt >= 30) {
					// 悬浮窗缩小
					mFloatView.post(new Runnable() {
						public void run() {
							if (mPosition==POSITIONLEFT) {
								mFloatView.setBackgroundResource(R.drawable.gr_toolbar_normalbtn_left);
							} else if (mPosition==POSITIONRIGHT) {
								mFloatView.setBackgroundResource(R.drawable.gr_toolbar_normalbtn_right);
							}
						}
					});

					mIsFloatViewSmall = true;
					GrFloatViewOntouch.getInstance().setIsFloatSmall(true);
					timer.cancel();
				}
			}

		}, 0, 100);
	}

	private void cancelTimer() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		mCnt = 0;
	}



	/**
	 * Closes menus and the window, resets drag state and stops the countdown; both singletons
	 * remain, and startFloatView can rebuild the window later.
	 */
	public void onDestroyFloatView() {
		if (mFloatViewOnClick!=null) {
			mFloatViewOnClick.destory();
		}
		if (isShowing()) {
			dismiss();/* 悬浮窗口dismiss */
		}
		GrFloatViewOntouch.getInstance().setIsPopShow(false);
		GrFloatViewOntouch.getInstance().onDestory();
		cancelTimer();
	}

	/**
	 * Rebuilds the layout and listeners for the given activity on each call.
	 */
	public void startFloatView(Activity act) {
		mContext = act;
		initView();
		startTimer();
	}
}
