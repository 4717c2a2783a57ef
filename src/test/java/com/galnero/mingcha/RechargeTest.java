/*
 * Robolectric tests of buying VIP: opening the recharge screen from the drawer, the product list
 * and its preselected row, paying through WeChat Pay, and what follows a paid or an unpaid order.
 * openRecharge leaves the main screen and the intent that opened recharge in fields. A test can
 * then hand recharge's result back to main through receiveResult. pay returns the intent sent to
 * WeChat. The pay answer is delivered by building WXPayEntryActivity, after which the app queries
 * the order's state.
 */
package com.galnero.mingcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galnero.mingcha.storage.UserPrefs;
import com.galnero.mingcha.ui.activity.MainActivity;
import com.galnero.mingcha.ui.activity.RechargeActivity;
import com.galnero.mingcha.ui.adapter.ProductsAdapter;
import com.galnero.mingcha.ui.components.ConfirmDialog;
import com.galnero.mingcha.ui.components.ConsentDialog;
import com.galnero.mingcha.ui.viewholder.BaseViewHolder;
import com.galnero.mingcha.wxapi.WXPayEntryActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class RechargeTest extends AppTestBase {

    /**
     * Set by openRecharge; receiveResult needs the very intent main started.
     */
    private MainActivity main;
    private Intent openRecharge;

    /**
     * The recharge screen from the drawer, once its products have arrived.
     */
    private RechargeActivity openRecharge() throws Exception {
        installWeChat();
        main = startMain();
        click(main, R.id.rl_vip_sub);
        // peek leaves the intent queued, so follow can still open recharge from it.
        openRecharge = shadowOf(main).peekNextStartedActivity();
        // The source tag marks the drawer's VIP entry, unlike lookdevice from the scan.
        assertEquals("vipsub", openRecharge.getStringExtra("from"));
        RechargeActivity recharge = follow(main, RechargeActivity.class);
        // The content layout turns visible only once the products have arrived.
        await(() -> recharge.findViewById(R.id.ll_content_layout).getVisibility() == View.VISIBLE);
        return recharge;
    }

    /**
     * Taps pay and returns the order handed to WeChat Pay.
     */
    private Intent pay(RechargeActivity recharge) throws Exception {
        click(recharge, R.id.rl_pay_layout);
        // The pay intent comes after a server round trip, so the test waits until one is queued
        // before taking it.
        await(() -> shadowOf(recharge).peekNextStartedActivity() != null);
        return shadowOf(recharge).getNextStartedActivity();
    }

    @Test
    public void paidPurchaseShowsSuccessAndTheMainScreenAsksToBindAPhone() throws Exception {
        RechargeActivity recharge = openRecharge();
        RecyclerView list = recharge.findViewById(R.id.recyclerView);
        ProductsAdapter adapter = (ProductsAdapter) list.getAdapter();
        // The server offers three products here.
        assertEquals(3, adapter.getItemCount());
        // The recommended product (the one with a time_end) is the one picked.
        BaseViewHolder row = adapter.onCreateViewHolder(list, 0);
        // Row 1 is bound on its own and must show the selected background and the recommended tag.
        adapter.onBindViewHolder(row, 1);
        assertEquals(R.drawable.item_bg_selected, shadowOf(row.itemView.getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, row.findViewCached(R.id.tag_1).getVisibility());

        Intent pay = pay(recharge);
        assertEquals("com.tencent.mm", pay.getComponent().getPackageName());
        // The partner id extra carries the merchant number from the order.
        assertEquals("1000000001", pay.getStringExtra("_wxapi_payreq_partnerid"));

        // Marked paid before the answer arrives, so the queries that follow find it paid.
        server.markPaid(server.latestOrderNo());
        Robolectric.buildActivity(WXPayEntryActivity.class, weChatPayAnswer()).setup();
        // The confirm dialog appears only after the order query succeeds, so time is stepped until
        // it shows.
        awaitStepping(100, () -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        await(() -> UserPrefs.getInstance().isVip());
        // 365 × 86,400,000 ms = 31,536,000,000, far past int range, hence the long.
        String expiry = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 365 * 86400000L));
        assertEquals(expiry, UserPrefs.getInstance().getVipExpireAt());

        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // Confirming closes recharge with result 2001.
        assertEquals(2001, shadowOf(recharge).getResultCode());
        assertTrue(recharge.isFinishing());
        // Main reacts to 2001 by asking, in a consent dialog, for a phone to be bound.
        shadowOf(main).receiveResult(openRecharge, 2001, null);
        Dialog bindPhone = ShadowDialog.getLatestDialog();
        assertTrue(bindPhone instanceof ConsentDialog && bindPhone.isShowing());
    }

    @Test
    public void unpaidOrderStopsPollingAfterTenAnswers() throws Exception {
        RechargeActivity recharge = openRecharge();
        pay(recharge);
        Robolectric.buildActivity(WXPayEntryActivity.class, weChatPayAnswer()).setup();
        awaitStepping(100, () -> "未查询到支付结果，请稍后再试".equals(toast()));
        // The give-up toast comes after exactly ten queries.
        assertEquals(10, server.queries(server.latestOrderNo()));
        Thread.sleep(200);
        // A further five seconds of looper time brings no eleventh query, and the order neither
        // grants VIP nor closes the screen.
        idleFor(5000);
        assertEquals(10, server.queries(server.latestOrderNo()));
        assertTrue(!UserPrefs.getInstance().isVip() && !recharge.isFinishing());
    }
}
