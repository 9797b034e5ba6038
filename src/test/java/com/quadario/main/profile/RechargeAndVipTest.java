/*
 * The recharge and VIP jobs from the profile tab, as the signed-in user 10001 (Google-only pay,
 * 500 coins, VIP type 2, never recharged) against the stand-in server: the account page, the
 * first-recharge offer on it and in its own dialog, the buy-gold sheet and the VIP page. The store
 * answers every purchase unpaid, so no coins move and the offer stays.
 */
package com.quadario.main.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quadario.chatlive.libcenter.R;
import com.quadario.chatlive.libcenter.myaccount.view.activity.BuyGoldActivity;
import com.quadario.chatlive.libcenter.myaccount.view.activity.FirstRechargeBagDialog;
import com.quadario.chatlive.libcenter.myaccount.view.activity.GoldToBuyDialog;
import com.quadario.chatlive.libcenter.myaccount.view.activity.MyAccountActivity;
import com.quadario.chatlive.libcenter.myaccount.view.activity.RechargeRecordActivity;
import com.quadario.chatlive.libcenter.vip.view.VipActivity;
import com.quadario.standin.StandInServer;
import com.quadario.testing.StandIn;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Every test runs as user 10001, starting with 500 coins and no recharge, against one server
 * shared by the class.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeAndVipTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop(server);
    }

    @After
    public void close() {
        RechargeScreens.closeAll();
    }

    private static long coins() throws Exception {
        // Reads 10001's balance from the server. Each purchase test ends by checking it is still
        // 500, which shows no coins moved.
        return StandIn.call(server, "10001", "GET", "pay/balance").getAsJsonObject("data").get("balance").getAsLong();
    }

    private static int background(View view) {
        // Returns the resource id that the view's background drawable was created from, as
        // Robolectric's shadow records it.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void myAccountShowsBalanceAndAllowedPayRowsWhichOpenTheBuyPageAndRecords() throws Exception {
        RechargeScreens screens = new RechargeScreens();
        // The profile row id comes from the main module's R, which is why it is qualified while
        // the libcenter R is imported.
        MyAccountActivity account = RechargeScreens.open(screens.tap(com.quadario.main.R.id.profile_my_account));
        TextView balance = account.findViewById(R.id.tv_account_count);
        // getText returns a CharSequence, so contentEquals compares its text. The await covers the
        // balance arriving from the server.
        StandIn.await(() -> "500".contentEquals(balance.getText()));
        assertEquals(View.VISIBLE, account.findViewById(R.id.rl_google_pay).getVisibility());
        // With Google the only allowed payment, each of the other pay rows is gone.
        for (int row : new int[]{R.id.rl_wechat_pay, R.id.rl_zhifu_pay, R.id.rl_paypal_pay, R.id.rl_vtc_pay,
                R.id.rl_doky_pay, R.id.rl_doky_pay_sticky, R.id.rl_huawei_pay}) {
            assertEquals(View.GONE, account.findViewById(row).getVisibility());
        }

        account.findViewById(R.id.rl_google_pay).performClick();
        Intent buy = RechargeScreens.next();
        assertEquals(BuyGoldActivity.class.getName(), buy.getComponent().getClassName());
        // The buy page is told both the pay method and that it was opened from the profile.
        assertEquals("google", buy.getStringExtra("pay_type"));
        assertEquals("profile", buy.getStringExtra("fromSource"));

        View subtitle = account.findViewById(R.id.app_common_tv_toolbar_subtitle);
        // The toolbar subtitle doubles as the entry point to the recharge records.
        assertEquals("Recharge record", ((TextView) subtitle).getText().toString());
        subtitle.performClick();
        assertEquals(RechargeRecordActivity.class.getName(), RechargeScreens.next().getComponent().getClassName());
    }

    @Test
    public void firstRechargeOfferOnTheAccountPageAnswersUnpaid() throws Exception {
        RechargeScreens screens = new RechargeScreens();
        MyAccountActivity account = RechargeScreens.open(screens.tap(com.quadario.main.R.id.profile_my_account));
        View offer = account.findViewById(R.id.accountFirstRechargeLayout);
        // The offer is shown only after the account data arrives, hence the wait.
        StandIn.await(() -> offer.getVisibility() == View.VISIBLE);

        account.findViewById(R.id.accountFirstRechargeBtn).performClick();
        StandIn.await(() -> !screens.payEvents.isEmpty());
        // The first pay event reports unpaid. The offer stays visible, no success toast appears
        // and the balance does not change.
        assertFalse(screens.payEvents.get(0).payStatus);
        assertEquals(View.VISIBLE, offer.getVisibility());
        assertNotEquals("Payment successful", ShadowToast.getTextOfLatestToast());
        assertEquals(500, coins());
    }

    @Test
    public void firstRechargeBagDialogShownWhileOfferedAnswersUnpaid() throws Exception {
        RechargeScreens screens = new RechargeScreens();
        Intent intent = screens.tap(com.quadario.main.R.id.profile_first_recharge);
        // Tapping the first-recharge row starts the dialog with goods_id first_recharge_099.
        assertEquals("first_recharge_099", intent.getStringExtra("goods_id"));
        FirstRechargeBagDialog dialog = RechargeScreens.open(intent);

        dialog.findViewById(R.id.firstRechargeLayout).performClick();
        StandIn.await(() -> !screens.payEvents.isEmpty());
        assertFalse(screens.payEvents.get(0).payStatus);
        // After the unpaid answer the dialog activity stays open.
        assertFalse(dialog.isFinishing());
        assertNotEquals("Payment successful", ShadowToast.getTextOfLatestToast());
        assertEquals(500, coins());
    }

    @Test
    public void buyGoldSelectsTheTappedTierAndBuysItUnpaid() throws Exception {
        RechargeScreens screens = new RechargeScreens();
        // create builds the sheet without showing it, so its buy button can be tapped before any
        // tiers exist.
        ActivityController<GoldToBuyDialog> controller = RechargeScreens.create(screens.tap(com.quadario.main.R.id.profile_buy_gold));
        GoldToBuyDialog sheet = controller.get();
        // a tap before the tiers have arrived buys nothing
        sheet.findViewById(R.id.buyGoldBtn).performClick();
        // The sheet is shown only after that early tap.
        RechargeScreens.show(controller);
        TextView balance = sheet.findViewById(R.id.buyGoldBanlanceTxt);
        RecyclerView grid = sheet.findViewById(R.id.buyGoldRecyclerView);
        StandIn.await(() -> grid.getChildCount() == 3 && balance.length() > 0);
        assertEquals("Balance: 500 coins", balance.getText().toString());
        // Child 1 is the middle of the three tiers, priced at $ 4.99.
        assertEquals("$ 4.99", ((TextView) grid.getChildAt(1).findViewById(R.id.buyGoldAdapterPayTxt)).getText().toString());

        grid.getChildAt(2).performClick();
        // The pressed background is applied after the click, so it is waited for. The first tier
        // falls back to normal.
        StandIn.await(() -> background(grid.getChildAt(2)) == R.drawable.buy_gold_dialog_item_press_bg);
        assertEquals(R.drawable.buy_gold_dialog_item_normal_bg, background(grid.getChildAt(0)));
        sheet.findViewById(R.id.buyGoldBtn).performClick();
        StandIn.await(() -> !screens.payEvents.isEmpty());
        // The buy button pays for the selected third tier, coins_1200, not the one shown first.
        assertEquals("coins_1200", screens.payEvents.get(0).productId);
        assertFalse(screens.payEvents.get(0).payStatus);
        assertEquals(500, coins());
    }

    @Test
    public void vipPageShowsGradesPricesWithOneSelectedAndPrivilegesByType() throws Exception {
        RechargeScreens screens = new RechargeScreens();
        VipActivity vip = RechargeScreens.open(screens.tap(com.quadario.main.R.id.profile_vip));
        ViewPager cards = vip.findViewById(R.id.vipCardPager);
        RecyclerView prices = vip.findViewById(R.id.vipPriceList);
        RecyclerView privileges = vip.findViewById(R.id.vipPrivilegeList);
        // Cards, prices and privileges load separately, so all three are waited for together.
        StandIn.await(() -> cards.getAdapter() != null && prices.getChildCount() == 3 && privileges.getChildCount() == 3);
        // The pager holds two grade cards, with SVIP first.
        assertEquals(2, cards.getAdapter().getCount());
        assertEquals("SVIP", ((TextView) cards.getChildAt(0).findViewById(R.id.tv_vip_card_title)).getText().toString());

        // The first price starts pressed before any tap, and tapping another price moves the
        // pressed state to it.
        assertEquals(R.drawable.pl_libcenter_vip_price_pressed_bg, background(prices.getChildAt(0)));
        prices.getChildAt(2).performClick();
        StandIn.await(() -> background(prices.getChildAt(2)) == R.drawable.pl_libcenter_vip_price_pressed_bg);
        assertEquals(R.drawable.pl_libcenter_vip_price_normal_bg, background(prices.getChildAt(0)));

        // type 2 (VIP): every privilege but the last row's
        assertEquals("VIP badge", ((TextView) privileges.getChildAt(0).findViewById(R.id.vipOpenAdapterContextTxt)).getText().toString());
        // Row 1 shows the correct icon and row 2, the last, shows the error icon.
        assertEquals(R.drawable.vip_privilege_correct_icon, icon(privileges.getChildAt(1)));
        assertEquals(R.drawable.vip_privilege_error_icon, icon(privileges.getChildAt(2)));
    }

    private static int icon(View row) {
        // Reads the resource id behind the first image's drawable in a privilege row.
        return shadowOf(((ImageView) row.findViewById(R.id.vipOpenAdapterContextImg1)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void buyPageOfAPayMethodThisBuildLacksOffersNoTiers() throws Exception {
        // Opens the buy page directly with a pay type this build does not offer.
        BuyGoldActivity buy = RechargeScreens.open(new Intent(RuntimeEnvironment.getApplication(), BuyGoldActivity.class)
                .putExtra("pay_type", "wechat").putExtra("fromSource", "profile"));
        StandIn.await(() -> ((TextView) buy.findViewById(R.id.buyGoldPayType)).getText().toString()
                .equals("wechat is not available in this version"));
        // The tier container stays empty, so nothing can be bought.
        assertEquals(0, ((ViewGroup) buy.findViewById(R.id.buyGoldTiers)).getChildCount());
    }
}
