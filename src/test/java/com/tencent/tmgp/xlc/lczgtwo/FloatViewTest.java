/*
 * Drives each channel's float through the same script: start position, taps that open and close
 * the menu with its cooldown, a drag that docks it right, the edge image after idling, and the
 * right menu's self-close. ysdkFloat runs with the app's own channel, while baseFloat first
 * switches the channel so that H5Activity starts the base float instead.
 */
package com.tencent.tmgp.xlc.lczgtwo;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.solsavio.mobile.base.R;
import com.solsavio.mobile.utils.ImageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static com.tencent.tmgp.xlc.lczgtwo.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 3 and 4: the float button of each channel, started by MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatViewTest {

    @Test
    public void ysdkFloat() throws Exception {
        checkFloat(com.gr.sdk.floatView.GrMenuLeft.class, com.gr.sdk.floatView.GrMenuRight.class);
    }

    @Test
    public void baseFloat() throws Exception {
        setChannel(RuntimeEnvironment.getApplication(), "GRSDK");
        checkFloat(com.solsavio.mobile.floatView.GrMenuLeft.class, com.solsavio.mobile.floatView.GrMenuRight.class);
    }

    private void checkFloat(Class<?> leftMenu, Class<?> rightMenu) throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Activity activity = controller.get();
        ShadowLooper.idleMainLooper();
        PopupWindow floatWindow = latestPopup(activity);
        assertTrue(floatWindow.isShowing());
        // Positions are saved in preferences as x|y, and the float starts at the left edge.
        assertEquals("0|50", position(activity));
        View button = floatWindow.getContentView().findViewById(R.id.img_floatwindows);

        // A tap opens the menu on the docked side; the tap that closes it does not reopen it.
        tap(button, 5, 60);
        PopupWindow menu = latestPopup(activity);
        assertTrue(leftMenu == menu.getClass() && menu.isShowing());
        tap(button, 5, 60);
        assertFalse(menu.isShowing());
        // This tap falls inside the cooldown that started when the menu was dismissed, so it does
        // nothing.
        tap(button, 5, 60);
        assertFalse(menu.isShowing());
        // A real sleep is needed because the cooldown runs on a java.util.Timer thread in 100 ms
        // ticks; the test expects it to be over within four ticks.
        Thread.sleep(400);
        tap(button, 5, 60);
        assertTrue(menu.isShowing());
        // Closes the menu again, which starts a new cooldown before the drag.
        tap(button, 5, 60);

        // A drag past the middle docks right and saves it; after 3 s the right edge image shows.
        touch(button, MotionEvent.ACTION_DOWN, 5, 60);
        // 250 is past the middle of the test screen, so on release the float docks at the screen
        // width.
        touch(button, MotionEvent.ACTION_MOVE, 250, 100);
        ShadowLooper.idleMainLooper();
        touch(button, MotionEvent.ACTION_UP, 250, 100);
        ShadowLooper.idleMainLooper();
        assertEquals(ImageUtils.getScreenWidth(activity) + "|90", position(activity));
        // Waits past the 3 s idle delay, then runs the queued main-thread work that swaps the
        // background.
        Thread.sleep(3500);
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.gr_toolbar_normalbtn_right, shadowOf(button.getBackground()).getCreatedFromResId());

        // A touch restores it; a tap then opens the right menu, which closes itself after 5 s.
        touch(button, MotionEvent.ACTION_DOWN, 300, 100);
        touch(button, MotionEvent.ACTION_UP, 300, 100);
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.gr_toolbar_normalbtn, shadowOf(button.getBackground()).getCreatedFromResId());
        tap(button, 300, 100);
        menu = latestPopup(activity);
        assertTrue(rightMenu == menu.getClass() && menu.isShowing());
        // 5.5 s covers the menu's 5 s self-close.
        Thread.sleep(5500);
        ShadowLooper.idleMainLooper();
        assertFalse(menu.isShowing());
        controller.pause().stop().destroy();
        assertFalse(floatWindow.isShowing());
    }

    private static String position(Activity activity) {
        return ImageUtils.getStringKeyForValue(activity, "solsavio_float_position");
    }
}
