/*
 * Keeps one floating button in a popup window over the activity, placed at a saved or default
 * spot. After a short idle countdown, the button switches to a side-edge look. startFloatView must
 * be called with the activity first: it inflates the button, hands mHandler to GrFloatMenuOnClick
 * and the GrFloatViewOntouch singleton, shows the popup and starts the countdown. Those helpers
 * post messages back to mHandler, which updates side, visibility and menu state and restarts or
 * cancels the countdown. The countdown runs on a Timer thread and posts image changes to the UI
 * thread; onDestroyFloatView tears all of this down.
 */
package com.gr.sdk.floatView;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.solsavio.mobile.base.R;
import com.solsavio.mobile.utils.Constants;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.mobile.widget.GrFixedPopupWindow;
import com.solsavio.statistics.util.Util;
import com.gr.sdk.floatView.onlistener.GrFloatMenuOnClick;
import com.gr.sdk.floatView.onlistener.GrFloatViewOntouch;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 浮标view 包含关于浮标的所有操作
 */
public class GrYSDKFloatView extends GrFixedPopupWindow {

    /**
     * Created lazily by getInstance and never cleared, so every caller shares one popup, even
     * after onDestroyFloatView.
     */
    private static GrYSDKFloatView mInstance;
    private GrFloatMenuOnClick mFloatViewOnClick;
    private Activity mContext;
    private ImageButton mFloatView;
    private View mFloatLayout, mParentView;
    private boolean mIsPopMenuShow, mIsFloatViewSmall;
    private Timer mTimer;
    /**
     * Countdown ticks of 100 ms since the last startTimer. The Timer thread increments it, and it
     * is reset on the caller's thread.
     */
    private int mCnt;
    /**
     * These share values with the FloatBtnToLeft and FloatBtnToRight message codes, which lets
     * handleMessage store msg.what directly as the side.
     */
    private final int POSITIONLEFT = Constants.HANDLER_POSITION_LEFT, POSITIONRIGHT = Constants.HANDLER_POSITION_RIGHT;
    private int mPosition = POSITIONLEFT;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object.
     * getInstance must therefore first run on a thread with a looper, normally the UI thread,
     * where every message below is then handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FloatBtnToLeft:
                case FloatBtnToRight:
                    // Works because both message codes equal the position constants. The side is
                    // passed on to the menu helper and the countdown restarts.
                    mPosition = msg.what;
                    mFloatViewOnClick.setPosition(mPosition);
                    startTimer();
                    break;
                case FloatHideBtn:// 隐藏浮标 关闭popView
                    mFloatLayout.setVisibility(View.GONE);
                    mFloatViewOnClick.setPopToHint(true);
                    break;
                case ShowFloatLayout:// 显示浮标 显示popView状态
                    // A button that has already shrunk keeps its edge look instead of restarting
                    // the countdown.
                    if (!mIsFloatViewSmall) {
                        startTimer();
                    }
                    mFloatLayout.setVisibility(View.VISIBLE);
                    mFloatViewOnClick.setPopToHint(false);
                    GrFloatViewOntouch.getInstance().setIsPopShow(false);
                    break;
                case ShowFloatMenu:
                    mIsPopMenuShow = true;
                    GrFloatViewOntouch.getInstance().setIsPopShow(true);
                    cancelTimer();
                    break;
                case HandleFloatViewSmall:
                    // Restores the full-size image after the edge look and starts a new countdown.
                    mFloatView.setBackgroundResource(R.drawable.gr_toolbar_normalbtn);
                    mIsFloatViewSmall = false;
                    GrFloatViewOntouch.getInstance().setIsFloatSmall(false);
                    startTimer();
                    break;
                case MoveStopTimer:
                    cancelTimer();
                    break;
                case DismissFloatMenu:
                    GrFloatViewOntouch.getInstance().setIsPopShow(false);
                    break;
                // When the menu closes, the countdown restarts and the menu helper's own timer is
                // stopped.
                case DismissFloatMenuEnabald:
                    mIsPopMenuShow = false;
                    GrFloatViewOntouch.getInstance().setIsPopShow(false);
                    startTimer();
                    mFloatViewOnClick.cancelTimer();
                    break;
                case HideLeftAndRightFloatMenu:
                    mFloatViewOnClick.viewLeftAndRightDismiss();
                    break;
                default:
                    break;
            }
            // Runs after every message, so while the menu is open, any countdown just started by a
            // case above, such as a side change, is cancelled at once.
            if (mIsPopMenuShow) {// 菜单显示时 不闪 不等待
                cancelTimer();
            }
        }
    };

    public GrYSDKFloatView() {
    }

    // 返回单例对象
    public static GrYSDKFloatView getInstance() {
        if (mInstance == null) {
            mInstance = new GrYSDKFloatView();
        }
        return mInstance;
    }

    /**
     * 初始化浮标
     */
    public void startFloatView(Activity activity) {
        // Must run before any message is handled, because handleMessage uses the views and helpers
        // created in initView.
        mContext = activity;
        initView();
        startTimer();
    }

    /**
     * 加载浮标布局
     */
    private void initView() {
        mFloatLayout = LayoutInflater.from(mContext).inflate(R.layout.gr_service_floatwindow,
                null, false);
        mFloatView = (ImageButton) mFloatLayout.findViewById(R.id.img_floatwindows);

        // The popup is anchored to the first child of the activity's decor view, which is also
        // given to the menu helper as its parent view.
        ViewGroup decorView = (ViewGroup) mContext.getWindow().getDecorView();
        View decorChild = decorView.getChildAt(0);
        mParentView = decorChild;// 其父view

        mFloatViewOnClick = new GrFloatMenuOnClick(mContext, mHandler, mFloatView, mParentView);
        // The touch singleton gets the same handler and this popup, so drag and menu events come
        // back through handleMessage.
        GrFloatViewOntouch.getInstance().setGrFloatViewOntouch(mContext, mHandler, this);

        mFloatView.setOnTouchListener(GrFloatViewOntouch.getInstance());
        mFloatView.setOnClickListener(mFloatViewOnClick);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setContentView(mFloatLayout);

        // A stored position is reused. With no saved value, or after a parse failure,
        // getFloatLocation returns null and the default spot is used.
        if (!isShowing()) {
            int[] v_XY = YSDKFloatUtil.getFloatLocation(mContext);
            if (v_XY != null) {
                try {
                    // Shifting the screen width right by one halves it. On a 1080 px screen, x =
                    // 300 is left of 540 and x = 700 is right.
                    if (v_XY[0] < ImageUtils.getScreenWidth(mContext) >> 1) {// 左边
                        mPosition = POSITIONLEFT;
                    } else {// 右边
                        mPosition = POSITIONRIGHT;
                    }
                    showAtLocation(decorChild, Gravity.LEFT, v_XY[0], v_XY[1]);
                    GrFloatViewOntouch.getInstance().setRecodePosition(true, v_XY[0], v_XY[1]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    // A failed restore clears the saved value and falls back to the default spot
                    // at the left edge, 50 dp from the top.
                    ImageUtils.setSharePreferences(mContext, "solsavio_float_position", "");
                    showAtLocation(decorChild, Gravity.LEFT, 0, Util.DensityUtil.dip2px(mContext, 50.0F));
                }
            } else {
                showAtLocation(decorChild, Gravity.LEFT, 0, Util.DensityUtil.dip2px(mContext, 50.0F));
                // The default is saved in the same x|y form that getFloatLocation splits, such as
                // 0|150 when 50 dp is 150 px, so the next start restores it.
                ImageUtils.setSharePreferences(mContext, "solsavio_float_position", "0|" + Util.DensityUtil.dip2px(mContext, 50.0F));
            }
        }
    }

    /**
     * 启动定时器，判断是否爬墙。
     */
    private void startTimer() {
        // Starting a countdown first marks the button as full size for the touch listener. The old
        // Timer is cancelled so that only one countdown runs.
        GrFloatViewOntouch.getInstance().setIsFloatSmall(false);
        mCnt = 0;// 计数器重置

        if (mTimer != null)
            mTimer.cancel();
        // The first countdown after construction skips notifying the touch listener and clears
        // mIsFirLogin; every later one tells it a countdown is waiting.
        if (!mIsFirLogin)
            GrFloatViewOntouch.getInstance().isStartTimer(true);// 添加true，标示在等待爬墙状态
        else
            mIsFirLogin = false;
        // The task cancels this local timer, not mTimer, so it stops its own Timer even if mTimer
        // has since been replaced.
        final Timer timer = new Timer();
        mTimer = timer;
        mTimer.schedule(new TimerTask() {
            public void run() {
                // At 100 ms per tick, tick 28 (2.8 s) marks the button small. Tick 30 (3.0 s)
                // switches to the edge image for the current side and ends the countdown.
                mCnt++;
                if (mCnt == 28) {// 2.8秒后设置爬墙按钮
                    mIsFloatViewSmall = true;
                    GrFloatViewOntouch.getInstance().setIsFloatSmall(true);
                }
                if (mCnt >= 30) {// 爬墙
                    // Background changes must happen on the UI thread, so the Timer thread posts
                    // them to the button.
                    mFloatView.post(new Runnable() {
                        public void run() {
                            if (mPosition == POSITIONLEFT) {
                                mFloatView.setBackgroundResource(R.drawable.gr_toolbar_normalbtn_left);
                            } else if (mPosition == POSITIONRIGHT) {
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

    /**
     * Also resets mCnt. Cancelling an already cancelled Timer has no effect, so this may run
     * repeatedly.
     */
    private void cancelTimer() {
        if (mTimer != null)
            mTimer.cancel();
        mCnt = 0;
    }

    /**
     * Teardown order is: release the menu helper, dismiss the popup, reset the touch state, stop
     * the countdown. The null check covers calls made before startFloatView, when the menu helper
     * does not exist yet.
     */
    public void onDestroyFloatView() {
        if(mFloatViewOnClick!=null){
            mFloatViewOnClick.destory();
        }
        if (isShowing()) {
            dismiss();
        }
        GrFloatViewOntouch.getInstance().setIsPopShow(false);
        GrFloatViewOntouch.getInstance().onDestory();
        cancelTimer();
    }

    /**
     * Message codes reuse shared constants; the first two equal the position constants used for
     * mPosition.
     */
    private static final int FloatBtnToLeft = Constants.HANDLER_POSITION_LEFT;
    private static final int FloatBtnToRight = Constants.HANDLER_POSITION_RIGHT;
    private static final int FloatHideBtn = Constants.HANDLER_RUNONBACKGROUND;
    private static final int ShowFloatLayout = Constants.HANDLER_RUNONFOREGROUND;
    private static final int ShowFloatMenu = Constants.HANDLER_POP_SHOW;
    private static final int HandleFloatViewSmall = Constants.HANDLER_FLOAT_SMALL;
    private static final int MoveStopTimer = Constants.HANDLER_FLOAT_MOVE;
    private static final int DismissFloatMenu = Constants.HANDLER_POPDISMISS;
    private static final int DismissFloatMenuEnabald = Constants.HANDLER_POP_HINT;
    private static final int HideLeftAndRightFloatMenu = Constants.HANDLER_POP_AUTO_HINT;

    /**
     * True until the first startTimer call, which clears it without notifying the touch listener.
     */
    private boolean mIsFirLogin = true;
}
