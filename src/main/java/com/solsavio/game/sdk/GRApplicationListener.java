package com.solsavio.game.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * A channel's hooks into the Application lifecycle; GrAPI hands each call on.
 */
public interface GRApplicationListener {

    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration newConfig);

    void onProxyCreate();
}
