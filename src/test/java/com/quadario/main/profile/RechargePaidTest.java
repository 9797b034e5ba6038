/*
 * The success branches of recharging, reached only by switching the billing stand-in to charging
 * from this test: a paid first recharge credits the coins on the server, the account page reloads
 * the balance, hides the offer and toasts success, and the recharge shows in the records; a later
 * paid tier is not reported as a first recharge. The tests share one server and run in name
 * order: 10001 starts with 500 coins and no recharge.
 */
package com.quadario.main.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.quadario.chatlive.libcenter.R;
import com.quadario.chatlive.libcenter.myaccount.view.activity.BuyGoldActivity;
import com.quadario.chatlive.libcenter.myaccount.view.activity.MyAccountActivity;
import com.quadario.chatlive.libcenter.myaccount.view.activity.RechargeRecordActivity;
import com.quadario.standin.StandInServer;
import com.quadario.testing.StandIn;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowToast;

/**
 * The tests must run in name order because the second one starts from the first one's result:
 * "paid…" sorts before "then…", and the second test expects the 1100 coins that the first test
 * left.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RechargePaidTest {

    /**
     * The server is static, so the coins and recharge records written in the first test are still
     * there in the second.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop(server);
    }

    @Before
    public void pay() {
        // Each test starts with billing set to succeed, so every purchase in it is credited.
        BillingClient.setPaidForTests(true);
    }

    @After
    public void unpaid() {
        // Billing is reset after every test, even a failed one, so later test classes start
        // unpaid; closeAll then destroys the screens this test opened.
        BillingClient.setPaidForTests(false);
        RechargeScreens.closeAll();
    }

    @Test
    public void paidFirstRechargeReloadsBalanceHidesOfferAndToasts() throws Exception {
        RechargeScreens screens = new RechargeScreens();
        // tap returns the intent that the profile entry started, and open takes that screen on to
        // visible.
        MyAccountActivity account = RechargeScreens.open(screens.tap(com.quadario.main.R.id.profile_my_account));
        // The offer only shows once the account page has learnt that no recharge exists yet, so
        // the click has to wait for it.
        StandIn.await(() -> account.findViewById(R.id.accountFirstRechargeLayout).getVisibility() == View.VISIBLE);
        account.findViewById(R.id.accountFirstRechargeBtn).performClick();
        TextView balance = account.findViewById(R.id.tv_account_count);
        // 500 starting coins plus the 600 of first_recharge_099 gives 1100, matching the "+600
        // coins" record checked below.
        StandIn.await(() -> "1100".contentEquals(balance.getText()));
        assertTrue(screens.payEvents.get(0).payStatus);
        assertEquals(View.GONE, account.findViewById(R.id.accountFirstRechargeLayout).getVisibility());
        assertEquals("Payment successful", ShadowToast.getTextOfLatestToast());
        // Asking the server directly as 10001 shows that the first-recharge status is now false.
        assertEquals(false, StandIn.call(server, "10001", "GET", "pay/firstrecharge")
                .getAsJsonObject("data").get("status").getAsBoolean());

        RechargeRecordActivity records = RechargeScreens.open(new android.content.Intent(account, RechargeRecordActivity.class));
        LinearLayout list = records.findViewById(R.id.rechargeRecords);
        // Exactly one record is expected, because 10001 had no recharge before this test.
        StandIn.await(() -> list.getChildCount() == 1);
        assertTrue(((TextView) list.getChildAt(0)).getText().toString().startsWith("first_recharge_099: +600 coins"));
    }

    @Test
    public void thenAPaidTierIsNotReportedAsFirstRecharge() throws Exception {
        RechargeScreens screens = new RechargeScreens();
        MyAccountActivity account = RechargeScreens.open(screens.tap(com.quadario.main.R.id.profile_my_account));
        TextView balance = account.findViewById(R.id.tv_account_count);
        // Here the 1100 is waited for, not set up, so this test depends on the first test having
        // run.
        StandIn.await(() -> "1100".contentEquals(balance.getText()));
        account.findViewById(R.id.rl_google_pay).performClick();
        BuyGoldActivity buy = RechargeScreens.open(RechargeScreens.next());
        LinearLayout tiers = buy.findViewById(R.id.buyGoldTiers);
        // The three tiers load from the server; the first one is coins_100.
        StandIn.await(() -> tiers.getChildCount() == 3);
        tiers.getChildAt(0).performClick();
        // 1100 plus 100 gives 1200, read from the account page's balance while the buy screen is
        // open.
        StandIn.await(() -> "1200".contentEquals(balance.getText()));
        assertEquals("coins_100", screens.payEvents.get(0).productId);
        // The success toast belongs to the first recharge only, so a tier purchase must not leave
        // it as the latest toast.
        assertNotEquals("Payment successful", ShadowToast.getTextOfLatestToast());
    }
}
