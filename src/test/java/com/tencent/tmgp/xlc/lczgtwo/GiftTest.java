package com.tencent.tmgp.xlc.lczgtwo;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solsavio.mobile.base.R;
import com.solsavio.mobile.personcenter.fragment.GrGiftFragment;
import com.solsavio.mobile.personcenter.fragment.GrGiftFragmentDetail;
import com.solsavio.mobile.popwindows.GrGetGiftCodePop;
import com.solsavio.sdk.net.GrHttp;
import com.solsavio.sdk.net.model.GiftFragmentJBean;
import com.solsavio.stub.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;

import static com.tencent.tmgp.xlc.lczgtwo.TestApp.*;
import static org.junit.Assert.*;

/**
 * Jobs 8, 9 and 10: the gift page from the float menu, the detail and the claim, against a fresh
 * server stand-in each test.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {
    /**
     * Per-test rule, so claims kept in the server's memory start empty each time; the second test
     * expects exactly one claimed gift, and would see two if the first test's claim were still
     * there.
     */
    @Rule
    public final ExternalResource server = server();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        // As on a device, a file that is not there decodes to no bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist before the float menu is tapped.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        // Pause, stop, destroy is the order Android runs these in; skipping it leaves this
        // activity alive under the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void listShowsServedGiftsAndClaimShowsCode() throws Exception {
        // Waits until the adapter holds the three gifts the server lists, since the list fills
        // only after a background request posts back.
        ListView list = openGiftPage(3);
        View first = row(list, 0);
        assertEquals("新手礼包", text(first, R.id.gr_tv_gift_name));
        // Surplus is the server's num, the count of codes still left for that gift.
        assertEquals("剩余量:3", text(first, R.id.gr_tv_gift_surplus));
        assertEquals("截止日期:2027-12-31", text(first, R.id.gr_tv_gift_deadline));
        assertButton("领取", true, first);
        // The third gift is expected to come with no codes left, so its button is disabled and
        // says so.
        assertButton("已领完", false, row(list, 2));
        final ImageView icon = (ImageView) first.findViewById(R.id.gr_gift_gameicon);
        // The icon is fetched from the server's /icon.png in the background; waitFor idles the
        // main looper until the drawable is set.
        waitFor(() -> icon.getDrawable() != null);
        assertTrue(new File(Environment.getExternalStorageDirectory() + "/SolsavioDownload/12gift").exists());
        // A newly built row must already show the icon, without waiting for another background
        // load.
        assertNotNull(((ImageView) row(list, 0).findViewById(R.id.gr_gift_gameicon)).getDrawable());

        // Row 1 is the gift claimed here; the second half of this test depends on it then having
        // no code left.
        final Button claim = (Button) row(list, 1).findViewById(R.id.gr_btn_getgift);
        claim.performClick();
        GrGetGiftCodePop popup = (GrGetGiftCodePop) latestPopup(activity);
        assertTrue(popup.isShowing());
        // Showing the code popup dims the activity window to alpha 0.5; closing it below must
        // restore 1.
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0);
        // The claim request answers in the background, and the button is only disabled once that
        // reply is handled.
        waitFor(() -> !claim.isEnabled());
        // A claim from the list opens no fragment in the person center container, only the popup.
        assertNull(activity.getFragmentManager().findFragmentById(R.id.gr_personcenter_fragment));
        assertEquals("已领取", claim.getText().toString());
        assertEquals("礼包码:XLC-VIP-0001", text(popup.getContentView(), R.id.gr_pop_gift_code));
        popup.getContentView().findViewById(R.id.gr_pop_gift_close).performClick();
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0);

        // The server now reports num 0 and had 1 for the claimed gift, because its only code was
        // removed from the list.
        list = openGiftPage(3);
        View vip = row(list, 1);
        assertEquals("剩余量:0", text(vip, R.id.gr_tv_gift_surplus));
        assertButton("已领取", false, vip);
        // A popup built by hand for the exhausted gift, with a throwaway button, makes the server
        // answer status 1 with its "none left" message.
        final GrGetGiftCodePop again = new GrGetGiftCodePop(activity, 300, ViewGroup.LayoutParams.WRAP_CONTENT,
                (GiftFragmentJBean.GiftDatas) list.getAdapter().getItem(1), new Button(activity), new Handler(Looper.getMainLooper()));
        again.showPopup(300, ViewGroup.LayoutParams.WRAP_CONTENT);
        waitFor(() -> text(again.getContentView(), R.id.gr_pop_gift_code).equals("礼包已领完"));
    }

    @Test
    public void myGiftDetailShowsCodeAndBackReturnsToList() throws Exception {
        // Claims gift 1 straight over HTTP, so the server's claimed list, served for type 1000,
        // holds exactly that gift with its code.
        GrHttp.get("http://127.0.0.1:" + SdkServer.PORT + "/claim?id=1");
        openGiftPage(3);
        activity.findViewById(R.id.gr_gift_tab_mine).performClick();
        final ListView list = (ListView) activity.findViewById(R.id.gr_gift_listview);
        // The "mine" list loads in the background; one row means one claim.
        waitFor(() -> list.getAdapter().getCount() == 1);
        View mine = row(list, 0);
        // A claimed gift's button shows "查看" and stays enabled, opening the detail instead of
        // claiming.
        assertButton("查看", true, mine);
        mine.findViewById(R.id.gr_btn_getgift).performClick();
        // The click only queues the fragment change; executing it lets findFragmentById see the
        // detail.
        activity.getFragmentManager().executePendingTransactions();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.gr_personcenter_fragment) instanceof GrGiftFragmentDetail);
        assertEquals("新手礼包", ((TextView) activity.findViewById(R.id.gr_gift_detail_name)).getText().toString());
        assertEquals("截止日期:2027-12-31", ((TextView) activity.findViewById(R.id.gr_gift_detail_deadline)).getText().toString());
        assertEquals("礼包码:XLC-NEW-0001", ((TextView) activity.findViewById(R.id.gr_gift_detail_code)).getText().toString());

        activity.getFragmentManager().popBackStackImmediate(); // what Back does; Robolectric's onBackPressed only finishes
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.gr_personcenter_fragment) instanceof GrGiftFragment);
        // Opens the detail a second time so its own close button can be checked.
        row((ListView) activity.findViewById(R.id.gr_gift_listview), 0).findViewById(R.id.gr_btn_getgift).performClick();
        activity.getFragmentManager().executePendingTransactions();
        activity.findViewById(R.id.gr_gift_detail_close).performClick();
        // Unlike Back, the close button leaves no fragment at all in the container, so the list
        // goes as well.
        waitFor(() -> activity.getFragmentManager().findFragmentById(R.id.gr_personcenter_fragment) == null);
    }

    /** Opens the gift page from the float menu and waits for its list. */
    private ListView openGiftPage(final int count) throws Exception {
        openMenuItem(activity, R.id.gr_menu_gift);
        final ListView list = (ListView) activity.findViewById(R.id.gr_gift_listview);
        waitFor(() -> list.getAdapter().getCount() == count);
        return list;
    }

    /**
     * getView with no view to reuse builds a new row from the adapter's current data each call, so
     * reads and clicks go through the adapter's own binding.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void assertButton(String text, boolean enabled, View row) {
        Button button = (Button) row.findViewById(R.id.gr_btn_getgift);
        assertEquals(text, button.getText().toString());
        assertEquals(enabled, button.isEnabled());
    }
}
