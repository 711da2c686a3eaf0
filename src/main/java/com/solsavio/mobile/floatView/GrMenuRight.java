package com.solsavio.mobile.floatView;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageButton;

/**
 * The menu of a float docked on the right; GrFloatMenuOnClick places it left of the button.
 */
public class GrMenuRight extends GrMenuLeft {

	public GrMenuRight(Context context, Handler handler, ImageButton floatView) {
		super(context, handler, floatView);
	}
}
