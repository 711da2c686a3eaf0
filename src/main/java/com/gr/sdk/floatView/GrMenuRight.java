package com.gr.sdk.floatView;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageButton;

/**
 * The YSDK menu of a float docked on the right.
 */
public class GrMenuRight extends GrMenuLeft {

    public GrMenuRight(Context context, Handler handler, ImageButton floatView) {
        super(context, handler, floatView);
    }
}
