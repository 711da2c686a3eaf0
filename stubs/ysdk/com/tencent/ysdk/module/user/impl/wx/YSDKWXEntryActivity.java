package com.tencent.ysdk.module.user.impl.wx;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the YSDK sign-in library's WeChat callback activity, which is not served to this
 * build. It has no WeChat to answer: it logs the callback it was started with and closes, as the
 * real one does once it has handed the callback on.
 */
public class YSDKWXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("YSDK", "WeChat callback: " + getIntent());
        finish();
    }
}
