/*
 * Forwards the application's attach, configuration change and create callbacks to the GrAPI
 * singleton, and keeps the created application in a static field for global access.
 */
package com.tencent.tmgp.xlc.lczgtwo;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.solsavio.mobile.GrAPI;

public class GRApplication extends Application{

    //application传递的静态变量
    private static Application instance;

    /**
     * Returns null until onCreate has run, because the field is set only there, after GrAPI's
     * create hook.
     */
    public static Application getApplication() {
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        GrAPI.getInstance().grOnAppAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GrAPI.getInstance().grOnAppConfigurationChanged(this, newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GrAPI.getInstance().grOnAppCreate(this);
        instance=this;
    }
}
