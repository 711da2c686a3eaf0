/*
 * Shows a customer-service dialog with a phone row, an online-service row and the SDK version
 * text. A QQ online row is added only when the running SDK version is above 1.4.10. onCreate
 * inflates a layout that is looked up by name at runtime and sets state from compareVersion. It
 * then routes the close control and the rows to onClick, which either dials the configured number
 * or opens GrOnlineServiceDialogFragment through showOnlineServiceDialog. The static instance
 * field holds the most recently constructed dialog. setViewSize only takes effect before the first
 * show, because onCreate reads the layout params once.
 */
package com.gr.sdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsavio.mobile.GrAPI;
import com.solsavio.mobile.base.R;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.mobile.widget.view.GrOnlineServiceDialogFragment;
import com.solsavio.statistics.util.ToastUtils;
import com.solsavio.statistics.util.Util;

public class GrYSDKKeFuDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "GrKeFuDialog";
    /**
     * Result of compareVersion between the running SDK version and 1.4.10. The initial 1 is
     * replaced in onCreate, and only the value 1 enables the QQ row and the typed fragment.
     */
    private int state = 1;
    private Context mContext;
    // xml中使用的控件
    private ImageView mLogo;// logo
    private LinearLayout mPhoneLayout, mOnlineLayout, mQQOnlineLayout;
    private ImageView mBackBtn; // 返回
    private ImageView mCloseBtn; // 关闭
    private ViewGroup.LayoutParams mLayoutParams;
    private TextView mPhoneText, mVersionText;
    /**
     * Overwritten by each constructor call, so getInstance returns the last dialog built, or null
     * if none has been constructed.
     */
    private static GrYSDKKeFuDialog instance;
    private String mPhone;

    public GrYSDKKeFuDialog(Context context) {
        super(context, R.style.gr_LoginDialog_red);
        mContext = context;
        mLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        instance = this;
    }

    public static GrYSDKKeFuDialog getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setWindowAnimations(R.style.gr_dialogWindowAnim);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Layout and view ids are found by name in the host package, so the host app must provide
        // resources with exactly these names.
        RelativeLayout mWrapper = (RelativeLayout) inflater.inflate(mContext.getResources().getIdentifier("gr_ysdk_kefu", "layout", mContext.getPackageName()),
                null);
        setContentView(mWrapper, mLayoutParams);
        // Equal strings give 0, so SDK version 1.4.10 itself gets state 0, while 1.5.0 gives 1 and
        // turns the QQ row on.
        state = compareVersion(GrAPI.getInstance().getVersion(), "1.4.10");
        mLogo = (ImageView) mWrapper.findViewById(mContext.getResources().getIdentifier("gr_ysdk_dialog_logo_title_bar_logo", "id", mContext.getPackageName()));
        mBackBtn = (ImageView) mWrapper.findViewById(mContext.getResources().getIdentifier("gr_ysdk_dialog_logo_title_bar_button_left", "id", mContext.getPackageName()));
        mCloseBtn = (ImageView) mWrapper.findViewById(mContext.getResources().getIdentifier("gr_ysdk_dialog_logo_title_bar_button_right", "id", mContext.getPackageName()));
        mPhoneLayout = (LinearLayout) mWrapper.findViewById(mContext.getResources().getIdentifier("gr_ysdk_kefu_phone_layout_dialog", "id", mContext.getPackageName()));
        mOnlineLayout = (LinearLayout) mWrapper.findViewById(mContext.getResources().getIdentifier("gr_ysdk_kefu_online_layout_dialog", "id", mContext.getPackageName()));
        mPhoneText = (TextView) mWrapper.findViewById(mContext.getResources().getIdentifier("gr_ysdk_kefu_phone_tv_dialog", "id", mContext.getPackageName()));
        mVersionText = (TextView) mWrapper.findViewById(mContext.getResources().getIdentifier("gr_ysdk_kefu_sdkversion", "id", mContext.getPackageName()));
        mCloseBtn.setVisibility(View.VISIBLE);
        mBackBtn.setVisibility(View.GONE);
        mCloseBtn.setOnClickListener(this);
        mPhoneLayout.setOnClickListener(this);
        mOnlineLayout.setOnClickListener(this);

        mVersionText.setText("" + GrAPI.getInstance().getVersion());
        // The QQ row is looked up only here, so mQQOnlineLayout stays null when state is not 1 and
        // the QQ branch in onClick can never match a clicked view.
        if (state == 1) {
            mPhoneText = (TextView) mWrapper.findViewById(mContext.getResources().getIdentifier("gr_ysdk_kefu_phone_tv_dialog", "id", mContext.getPackageName()));
            mQQOnlineLayout = (LinearLayout) mWrapper.findViewById(mContext.getResources().getIdentifier("gr_ysdk_kefu_qqonline_layout_dialog", "id", mContext
                    .getPackageName()));
            mQQOnlineLayout.setVisibility(View.VISIBLE);
            mQQOnlineLayout.setOnClickListener(this);
        }

        // A manifest metadata value of 1 hides the logo; any other value leaves it visible.
        if (Util.getIntFromMateData(mContext, "SOLSAVIO_LOGO_SHOW") == 1) {
            mLogo.setVisibility(View.GONE);
        }

        // An empty configured number leaves the phone text blank; otherwise the number is kept in
        // mPhone and shown.
        if (ImageUtils.getStringKeyForValue(mContext, "solsavio_kfaddress_phonenum").equals("")) {
            mPhoneText.setText("");
        } else {
            mPhone = ImageUtils.getStringKeyForValue(mContext, "solsavio_kfaddress_phonenum");
            mPhoneText.setText("" + mPhone);
        }
        setCanceledOnTouchOutside(false);

        Log.i(TAG, "onCreate");
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // Dismisses this dialog, the one whose close button was tapped.
        if (v == mCloseBtn) {
            dismiss();
        }

        // 电话指导
        if (v == mPhoneLayout) {
            try {
                // The number is read again on every tap rather than taken from mPhone, and an
                // empty value shows a toast instead of dialing. ACTION_DIAL only opens the dialer
                // with the number filled in, and any exception from starting it is caught and
                // printed.
                if (ImageUtils.getStringKeyForValue(mContext, "solsavio_kfaddress_phonenum").equals("")) {
                    ToastUtils.toastShow(mContext, "敬请期待");
                } else {
                    mContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ImageUtils.getStringKeyForValue(mContext, "solsavio_kfaddress_phonenum"))));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 在线客服
        if (v == mOnlineLayout) {
            // The online row passes type 1 and the QQ row passes type 2.
            showOnlineServiceDialog(1);
        }
        // QQ在线客服
        if (v == mQQOnlineLayout) {
            // Without a QQ client, a toast asks the user to install it and no fragment opens.
            if (!ImageUtils.isQQClientAvailable(mContext)) {
                ToastUtils.toastShow(mContext, "请安装QQ");
            } else {
                showOnlineServiceDialog(2);
            }

        }

    }

    @SuppressLint("NewApi")
    private void showOnlineServiceDialog(int type) {
        // mContext must be an Activity, because its fragment manager is used. With state 1 the row
        // type reaches the fragment; otherwise the no-argument constructor is used and the type is
        // dropped.
        if (state == 1) {
            GrOnlineServiceDialogFragment onlineServiceDialogFragment = new GrOnlineServiceDialogFragment(type);
            onlineServiceDialogFragment.show(((Activity) mContext).getFragmentManager(), "GrOnlineServiceDialog");
        } else {
            GrOnlineServiceDialogFragment onlineServiceDialogFragment = new GrOnlineServiceDialogFragment();
            onlineServiceDialogFragment.show(((Activity) mContext).getFragmentManager(), "GrOnlineServiceDialog");
        }
    }

    /**
     * Takes effect only when called before the dialog is first shown, because onCreate passes
     * mLayoutParams to setContentView once.
     */
    public void setViewSize(ViewGroup.LayoutParams params) {
        mLayoutParams = params;
        Log.i(TAG, "setViewSize");
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();

    }

    /**
     * Compares dot-separated numeric versions part by part and returns 1, 0 or -1. Each part must
     * parse as an int, or NumberFormatException is thrown.
     */
    public static int compareVersion(String version1, String version2) {
        if (version1.equals(version2)) {
            return 0;
        }
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        int index = 0;
        int minLen = Math.min(version1Array.length, version2Array.length);
        int diff = 0;
        // The assignment inside the condition keeps the last difference. For 1.5.0 against 1.4.10,
        // index 0 gives 0, then index 1 gives 5 - 4 = 1 and the loop stops, so the result is 1.
        while (index < minLen
                && (diff = Integer.parseInt(version1Array[index])
                - Integer.parseInt(version2Array[index])) == 0) {
            index++;
        }
        if (diff == 0) {
            for (int i = index; i < version1Array.length; i++) {
                if (Integer.parseInt(version1Array[i]) > 0) {
                    return 1;
                }
            }

            for (int i = index; i < version2Array.length; i++) {
                if (Integer.parseInt(version2Array[i]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else {
            // Only the sign is kept, and parts compare as numbers, not text. For 1.4.9 against
            // 1.4.10, 9 - 10 = -1, so the result is -1.
            return diff > 0 ? 1 : -1;
        }
    }
}
