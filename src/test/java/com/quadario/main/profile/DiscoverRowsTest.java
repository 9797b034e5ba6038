/*
 * The profile tab's discover rows, as the signed-in user 10001 (Mia, a VIP liked by four users)
 * against the stand-in server: recommended hosts (a grid to pick from, batches, submit recorded by
 * the server and the page closes), the who-liked-me strip and the VIP's exposure dialog.
 */
package com.quadario.main.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.quadario.chatlive.biz2.model.live.RecommendMergeListModel.DataBean.ItemsBean.MlBean;
import com.quadario.main.R;
import com.quadario.main.encounter.view.layout.ExposureCircleProgressbar;
import com.quadario.main.main.view.activity.MiChatRecommendActivity;
import com.quadario.standin.StandInServer;
import com.quadario.testing.StandIn;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Every test runs as user 10001 against one server shared by the class.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverRowsTest {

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
        // Runs after each test, including failing ones, so screens opened by one test are handed
        // to RechargeScreens.closeAll before the next test starts.
        RechargeScreens.closeAll();
    }

    /**
     * Returns the uid of each bean in adapter order, so the list comparisons below also check
     * ordering.
     */
    private static List<String> uids(BaseQuickAdapter<MlBean, ?> adapter) {
        List<String> uids = new ArrayList<>();
        adapter.getData().forEach(bean -> uids.add(bean.uid));
        return uids;
    }

    /**
     * Reads data.items of user 10001's recommend/picks reply. The checked exception is rethrown
     * unchecked, so picks() can be called inside the await condition after submit.
     */
    private static JsonArray picks() {
        try {
            return StandIn.call(server, "10001", "GET", "recommend/picks").getAsJsonObject("data").getAsJsonArray("items");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void recommendedHostsPickChangeBatchSubmitAndClose() throws Exception {
        // open takes the intent produced by tapping the recommend row and returns the started
        // page, typed by the variable it is assigned to.
        MiChatRecommendActivity page = RechargeScreens.open(new RechargeScreens().tap(R.id.profile_recommend_hosts));
        RecyclerView grid = page.findViewById(R.id.recyclerview);
        BaseQuickAdapter<MlBean, ?> adapter = (BaseQuickAdapter<MlBean, ?>) grid.getAdapter();
        // Six cells correspond to the first batch, uids 10002 through 10007.
        StandIn.await(() -> grid.getChildCount() == 6);
        assertEquals(List.of("10002", "10003", "10004", "10005", "10006", "10007"), uids(adapter));
        TextView submit = page.findViewById(R.id.tv_submit);
        assertFalse(submit.isEnabled());

        // Submit becomes enabled on the first pick. The await is needed because the cell's
        // selected mark shows up after the click, not at once.
        grid.getChildAt(1).performClick();
        assertTrue(submit.isEnabled());
        StandIn.await(() -> grid.getChildAt(1).findViewById(R.id.iv_selected).getVisibility() == View.VISIBLE);
        // Tapping the same cell again removes the pick, and with no picks left submit is disabled
        // again.
        grid.getChildAt(1).performClick();
        assertFalse(submit.isEnabled());

        page.findViewById(R.id.tv_change).performClick();
        // the new batch is shown a second after it arrives
        StandIn.awaitMovingClock(() -> uids(adapter).get(0).equals("10008"));
        // The second batch begins with the two uids not yet shown, then continues from 10002.
        assertEquals(List.of("10008", "10009", "10002", "10003", "10004", "10005"), uids(adapter));
        assertFalse(submit.isEnabled());
        // Children 0 and 3 of this batch are 10008 and 10003, the two uids expected in the
        // server's picks after submit.
        grid.getChildAt(0).performClick();
        grid.getChildAt(3).performClick();
        submit.performClick();
        StandIn.await(() -> picks().size() == 2);
        // one request per pick, so the server may record them in either order
        assertTrue(picks().contains(new JsonPrimitive("10008")) && picks().contains(new JsonPrimitive("10003")));
        // The page finishing is waited for with awaitMovingClock, the same helper used for the
        // delayed batch.
        StandIn.awaitMovingClock(page::isFinishing);
    }

    @Test
    public void whoLikedMeShowsAvatarsWithTheOthersCountOnTheLast() throws Exception {
        RechargeScreens screens = new RechargeScreens();
        RecyclerView strip = screens.home.findViewById(R.id.profile_like_me);
        // The strip holds three avatars for the four users who liked 10001.
        StandIn.await(() -> strip.getChildCount() == 3);
        assertEquals(View.GONE, strip.getChildAt(0).findViewById(R.id.likeMeLayoutAdapterTxtNum).getVisibility());
        TextView last = strip.getChildAt(2).findViewById(R.id.likeMeLayoutAdapterTxtNum);
        assertEquals(View.VISIBLE, last.getVisibility());
        // The last avatar carries the users not shown: 4 liked minus 3 shown gives "+1".
        assertEquals("+1", last.getText().toString());
    }

    @Test
    public void aVipsExposureShowsTheMultiplierAndAFullRingWithoutCountdown() throws Exception {
        RechargeScreens screens = new RechargeScreens();
        screens.home.findViewById(R.id.profile_exposure).performClick();
        // getLatestDialog is null until a dialog has been shown, so null is checked before
        // isShowing.
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("3x", ((TextView) dialog.findViewById(R.id.tv_exposure)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_countdown_time).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After one second of looper time a VIP's ring is exactly full, with zero tolerance.
        assertEquals(1f, ((ExposureCircleProgressbar) dialog.findViewById(R.id.circle_progress)).getProgress(), 0f);
        dialog.findViewById(R.id.btn_to_slide).performClick();
        // The slide button dismisses the dialog.
        assertFalse(dialog.isShowing());
    }
}
