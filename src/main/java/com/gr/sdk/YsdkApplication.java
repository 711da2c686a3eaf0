/*
 * Receives application lifecycle callbacks passed through GRApplicationListener and logs each one
 * under the same tag. When the base context is attached, it also installs MultiDex, so classes in
 * secondary dex files can load.
 */
package com.gr.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.solsavio.game.sdk.GRApplicationListener;

public class YsdkApplication implements GRApplicationListener {

    @Override
    public void onProxyAttachBaseContext(Context base) {
        Log.i("solsavio", "Gr--onProxyAttachBaseContext");
        MultiDex.install(base);
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        Log.i("solsavio", "Gr--onProxyConfigurationChanged");
    }

    @Override
    public void onProxyCreate() {
        Log.i("solsavio", "Gr--onProxyCreate");
    }

}
