/*
 * WeChat callback entry screen whose handling is inherited from YSDKWXEntryActivity.
 */
package com.tencent.tmgp.xlc.lczgtwo.wxapi;

import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

public class WXEntryActivity extends YSDKWXEntryActivity {
}
