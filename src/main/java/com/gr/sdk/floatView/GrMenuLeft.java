package com.gr.sdk.floatView;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.ImageButton;

import com.gr.sdk.dialog.GrYSDKKeFuDialog;

/**
 * The base menu, with the YSDK customer service dialog behind 客服.
 */
public class GrMenuLeft extends com.solsavio.mobile.floatView.GrMenuLeft {

    public GrMenuLeft(Context context, Handler handler, ImageButton floatView) {
        super(context, handler, floatView);
    }

    @Override
    protected Dialog createKeFuDialog() {
        return new GrYSDKKeFuDialog(mContext);
    }
}
