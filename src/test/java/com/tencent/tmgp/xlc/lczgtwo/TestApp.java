package com.tencent.tmgp.xlc.lczgtwo;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.solsavio.mobile.base.R;

import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the channel setting, touches, the popups shown and waiting for work that
 * posts back from the background.
 */
final class TestApp {

    static void setChannel(Context context, String channel) {
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData.putString("SOLSAVIO_CHANNEL", channel);
    }

    static PopupWindow latestPopup(Activity activity) {
        return shadowOf(activity.getApplication()).getLatestPopupWindow();
    }

    /** Taps the float button shown over the activity and clicks an item of the menu it opens. */
    static void openMenuItem(Activity activity, int item) {
        tap(latestPopup(activity).getContentView().findViewById(R.id.img_floatwindows), 5, 60);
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
