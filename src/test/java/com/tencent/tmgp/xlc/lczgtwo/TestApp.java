package com.tencent.tmgp.xlc.lczgtwo;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.gr.sdk.floatView.GrYSDKFloatView;
import com.solsavio.mobile.base.R;
import com.solsavio.mobile.floatView.GrFloatView;
import com.solsavio.mobile.floatView.GrMenuLeft;
import com.solsavio.stub.SdkServer;

import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the server stand-in, the channel setting, touches, the popups shown and waiting for work that
 * posts back from the background.
 */
final class TestApp {

    /** The server stand-in on the manifest's port, around a test or a test class. */
    static ExternalResource server() {
        return new ExternalResource() {
            private SdkServer server;

            @Override
            protected void before() throws Exception {
                server = SdkServer.start(SdkServer.PORT);
            }

            @Override
            protected void after() {
                server.stop();
            }
        };
    }

    static void setChannel(Context context, String channel) {
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData.putString("SOLSAVIO_CHANNEL", channel);
    }

    static PopupWindow latestPopup(Activity activity) {
        return shadowOf(activity.getApplication()).getLatestPopupWindow();
    }

    /** Taps the channel's float button and clicks an item of the menu it opens. */
    static void openMenuItem(Activity activity, int item) throws InterruptedException {
        PopupWindow floatView = GrYSDKFloatView.getInstance().isShowing() ? GrYSDKFloatView.getInstance() : GrFloatView.getInstance();
        View button = floatView.getContentView().findViewById(R.id.img_floatwindows);
        // A tap only restores a float that has shrunk, and opens no menu while the last one's
        // cooldown runs.
        for (int i = 0; i < 10 && !(latestPopup(activity) instanceof GrMenuLeft && latestPopup(activity).isShowing()); i++) {
            tap(button, 5, 60);
            Thread.sleep(100);
        }
        latestPopup(activity).getContentView().findViewById(item).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void tap(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
        ShadowLooper.idleMainLooper();
    }

    static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Runs the main looper until done holds, for up to 5 s. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            if (done.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }
}
