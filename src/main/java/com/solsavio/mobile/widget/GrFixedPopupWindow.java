package com.solsavio.mobile.widget;

import android.widget.PopupWindow;

/**
 * The popup window the SDK's float button and its menus are built on.
 */
public class GrFixedPopupWindow extends PopupWindow {
}
