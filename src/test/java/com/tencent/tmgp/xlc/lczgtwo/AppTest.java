/*
 * Robolectric tests of app start, the main screen and the WeChat callback. They run against the
 * class-level server rule from TestApp, which the SDK URLs in the meta-data point at.
 */
package com.tencent.tmgp.xlc.lczgtwo;

import android.app.Application;
import android.content.res.Configuration;
import android.view.View;
import android.webkit.WebView;

import com.gr.sdk.floatView.GrYSDKFloatView;
import com.solsavio.mobile.base.R;
import com.solsavio.mobile.utils.ImageUtils;
import com.tencent.tmgp.xlc.lczgtwo.wxapi.WXEntryActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.tencent.tmgp.xlc.lczgtwo.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1, 2 and 11: app start, the main screen and the WeChat callback.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @ClassRule
    public static final ExternalResource SERVER = server();

    @Test
    public void appStartReachesChannelAndLoadsServiceConfig() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // Robolectric has already attached and created the application before the test body runs,
        // so this call comes last, matching the expected log order.
        app.onConfigurationChanged(new Configuration());
        List<String> calls = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("solsavio")) {
            calls.add(item.msg);
        }
        assertEquals(Arrays.asList("Gr--onProxyAttachBaseContext", "Gr--onProxyCreate",
                "Gr--onProxyConfigurationChanged"), calls);
        // The config arrives on GrAPI's background thread, so the test polls. The QQ address is
        // the last of the three preference writes, so once it is non-empty the other two are in
        // place too.
        waitFor(() -> !ImageUtils.getStringKeyForValue(app, "solsavio_kfqqaddress_url").isEmpty());
        assertEquals("400-800-1234", ImageUtils.getStringKeyForValue(app, "solsavio_kfaddress_phonenum"));
        assertEquals("http://127.0.0.1:18765/kefu", ImageUtils.getStringKeyForValue(app, "solsavio_kfaddress_url"));
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345", ImageUtils.getStringKeyForValue(app, "solsavio_kfqqaddress_url"));
    }

    @Test
    public void mainScreenShowsGameAndFloatThatHidesInBackground() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        WebView webView = (WebView) activity.findViewById(R.id.gr_h5_webview);
        assertEquals("http://127.0.0.1:18765/game", shadowOf(webView).getLastLoadedUrl());
        // getInstance returns the same float that H5Activity started, so it has to be the latest
        // popup shown over this activity.
        GrYSDKFloatView floatView = GrYSDKFloatView.getInstance();
        assertSame(floatView, latestPopup(activity));
        assertTrue(floatView.isShowing());
        controller.pause();
        // Idling the main looper runs the work the pause queued, before the visibility check.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, floatView.getContentView().getVisibility());
        controller.resume();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, floatView.getContentView().getVisibility());
        // destroy reaches H5Activity.onDestroy, which takes the float down.
        controller.pause().stop().destroy();
        assertFalse(floatView.isShowing());
    }

    @Test
    public void weChatCallbackIsHandedToYsdk() {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // The activity is expected to finish itself once the callback has been passed on.
        assertTrue(activity.isFinishing());
    }
}
