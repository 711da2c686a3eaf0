/*
 * Runs Screen through JUnit with the SDK server up on its fixed port, prints failure traces and
 * exits 1 on failure; Screen waits up to 5 s for the service phone, then prints what the screen
 * shows.
 */
package com.solsavio.stub;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.solsavio.mobile.base.R;
import com.solsavio.mobile.utils.ImageUtils;
import com.tencent.tmgp.xlc.lczgtwo.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the device: starts the app under Robolectric (GRApplication, then MainActivity,
 * with the SDK server stand-in) and prints what its screen shows.
 * Start: mvn -q test-compile exec:java@app
 */
public class AppHost {

    public static void main(String[] args) throws Exception {
        SdkServer server = SdkServer.start(SdkServer.PORT);
        Result result = new JUnitCore().run(Screen.class);
        server.stop();
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Screen {

        @Test
        public void boot() throws Exception {
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            for (int i = 0; i < 50 && ImageUtils.getStringKeyForValue(activity, "solsavio_kfaddress_phonenum").isEmpty(); i++) {
                Thread.sleep(100);
            }
            shadowOf(activity.getMainLooper()).idle();
            WebView webView = (WebView) activity.findViewById(R.id.gr_h5_webview);
            PopupWindow floatView = shadowOf(activity.getApplication()).getLatestPopupWindow();
            System.out.println("application: " + activity.getApplication().getClass().getName());
            System.out.println("activity: " + activity.getClass().getName());
            System.out.println("game page: " + shadowOf(webView).getLastLoadedUrl());
            System.out.println("float button: " + (floatView != null && floatView.isShowing() ? "showing at " : "not showing, saved at ")
                    + ImageUtils.getStringKeyForValue(activity, "solsavio_float_position"));
            System.out.println("service phone: " + ImageUtils.getStringKeyForValue(activity, "solsavio_kfaddress_phonenum"));
        }
    }
}
