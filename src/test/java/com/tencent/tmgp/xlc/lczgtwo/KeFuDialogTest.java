/*
 * Checks the customer service dialogs opened from the float menu, the online service page, and two
 * static helpers. The default channel gives GrYSDKKeFuDialog, while setting the channel "GRSDK" in
 * the manifest metadata before the activity starts gives GrKeFuDialog, with different version text
 * and phone handling. The tests that open a dialog first wait until the service config fetched
 * from the server has been saved in shared preferences, since each dialog reads its values from
 * there. The last two tests need no activity and call compareVersion and getFloatLocation
 * directly.
 */
package com.tencent.tmgp.xlc.lczgtwo;

import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.gr.sdk.dialog.GrYSDKKeFuDialog;
import com.gr.sdk.floatView.YSDKFloatUtil;
import com.solsavio.mobile.base.R;
import com.solsavio.mobile.dialog.GrKeFuDialog;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.mobile.widget.view.GrOnlineServiceDialogFragment;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.tencent.tmgp.xlc.lczgtwo.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 5, 6, 7 and 12: the customer service dialogs from the float menus, online service, and
 * the public helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class KeFuDialogTest {
    /**
     * One server for the whole class is enough here, because these tests only read /config and
     * never claim anything.
     */
    @ClassRule
    public static final ExternalResource SERVER = server();
    /**
     * Stays null in the tests that never build an activity, which is why the teardown checks it.
     */
    private ActivityController<MainActivity> controller;

    /** The float is a singleton: the activity that showed it goes before the next test. */
    @After
    public void destroyActivity() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private MainActivity startWithConfig() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = controller.get();
        // The QQ address is saved by the background config request; until it is non-empty, a
        // dialog would show preferences that are not filled yet.
        waitFor(() -> !ImageUtils.getStringKeyForValue(activity, "solsavio_kfqqaddress_url").isEmpty());
        return activity;
    }

    @Test
    public void ysdkDialogShowsVersionPhoneAndServices() throws Exception {
        MainActivity activity = startWithConfig();
        // With no channel set, the float menu's service item opens the YSDK dialog.
        openMenuItem(activity, R.id.gr_menu_kefu);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GrYSDKKeFuDialog && dialog.isShowing());
        assertEquals("1.5.0", text(dialog, R.id.gr_ysdk_kefu_sdkversion));
        // The phone number comes from the server's /config reply as saved in preferences.
        assertEquals("400-800-1234", text(dialog, R.id.gr_ysdk_kefu_phone_tv_dialog));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.gr_ysdk_dialog_logo_title_bar_logo).getVisibility());

        // The phone entry starts ACTION_DIAL with a tel: URI, which opens the dialer with the
        // number filled in and does not place the call.
        dialog.findViewById(R.id.gr_ysdk_kefu_phone_layout_dialog).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());

        dialog.findViewById(R.id.gr_ysdk_kefu_online_layout_dialog).performClick();
        assertEquals("http://127.0.0.1:18765/kefu", onlineServicePage(activity));

        View qq = dialog.findViewById(R.id.gr_ysdk_kefu_qqonline_layout_dialog);
        assertEquals(View.VISIBLE, qq.getVisibility());
        qq.performClick();
        // Robolectric's package manager has no QQ installed, so the QQ entry only shows a toast.
        assertEquals("请安装QQ", ShadowToast.getTextOfLatestToast());

        dialog.findViewById(R.id.gr_ysdk_dialog_logo_title_bar_button_right).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void baseDialogHidesLogoSaysNoPhoneAndOpensQQ() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set in the package metadata before startWithConfig, so the activity reads these values
        // when it starts.
        setChannel(app, "GRSDK");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putInt("SOLSAVIO_LOGO_SHOW", 1);
        MainActivity activity = startWithConfig();
        // Cleared after the config has loaded, so the dialog finds an empty phone and its phone
        // entry shows a toast instead of dialling.
        ImageUtils.setSharePreferences(activity, "solsavio_kfaddress_phonenum", "");
        openMenuItem(activity, R.id.gr_menu_kefu);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GrKeFuDialog && dialog.isShowing());
        assertEquals("Y1.5.0", text(dialog, R.id.gr_kefu_sdkversion));
        assertEquals(View.GONE, dialog.findViewById(R.id.gr_dialog_title_bar_button).getVisibility());
        assertEquals("", text(dialog, R.id.gr_kefu_phone_tv_dialog));
        dialog.findViewById(R.id.gr_kefu_phone_layout_dialog).performClick();
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());

        // Registering a package under QQ's name is enough to make QQ appear installed, so the
        // click starts a chat intent instead.
        PackageInfo qqApp = new PackageInfo();
        qqApp.packageName = "com.tencent.mobileqq";
        shadowOf(activity.getPackageManager()).installPackage(qqApp);
        dialog.findViewById(R.id.gr_kefu_qqonline_layout_dialog).performClick();
        // Runs any fragment change the click queued, so the null check below would see an online
        // service fragment if one had been added.
        activity.getFragmentManager().executePendingTransactions();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345", chat.getDataString());
        assertNull(activity.getFragmentManager().findFragmentByTag("GrOnlineServiceDialog"));

        dialog.findViewById(R.id.gr_dialog_title_bar_button_right).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void onlineServiceWithoutTypeShowsServicePage() throws Exception {
        MainActivity activity = startWithConfig();
        // Shown without arguments, so no type is set, and the fragment is expected to load the
        // service page from the config.
        new GrOnlineServiceDialogFragment().show(activity.getFragmentManager(), "GrOnlineServiceDialog");
        assertEquals("http://127.0.0.1:18765/kefu", onlineServicePage(activity));
    }

    /**
     * Commits the queued fragment, finds it by the tag both callers use, and reads the last URL
     * loaded by its root view, which must be a WebView.
     */
    private static String onlineServicePage(MainActivity activity) {
        activity.getFragmentManager().executePendingTransactions();
        Fragment fragment = activity.getFragmentManager().findFragmentByTag("GrOnlineServiceDialog");
        return shadowOf((WebView) fragment.getView()).getLastLoadedUrl();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void compareVersionComparesNumericParts() {
        assertEquals(0, GrYSDKKeFuDialog.compareVersion("1.4.10", "1.4.10"));
        assertEquals(1, GrYSDKKeFuDialog.compareVersion("1.4.10", "1.4.9"));
        assertEquals(-1, GrYSDKKeFuDialog.compareVersion("1.3.99", "1.4.10"));
        assertEquals(0, GrYSDKKeFuDialog.compareVersion("1.4", "1.4.0"));
        assertEquals(1, GrYSDKKeFuDialog.compareVersion("1.4.1", "1.4"));
        assertEquals(-1, GrYSDKKeFuDialog.compareVersion("1.4", "1.4.0.1"));
    }

    @Test
    public void getFloatLocationReadsSavedPosition() {
        // No saved position gives null; "x|y" parses to {x, y}, negatives included, and a value
        // that does not parse gives null and is cleared to "".
        Application app = RuntimeEnvironment.getApplication();
        assertNull(YSDKFloatUtil.getFloatLocation(app));
        ImageUtils.setSharePreferences(app, "solsavio_float_position", "-120|75");
        assertArrayEquals(new int[] {-120, 75}, YSDKFloatUtil.getFloatLocation(app));
        ImageUtils.setSharePreferences(app, "solsavio_float_position", "left|75");
        assertNull(YSDKFloatUtil.getFloatLocation(app));
        assertEquals("", ImageUtils.getStringKeyForValue(app, "solsavio_float_position"));
    }
}
