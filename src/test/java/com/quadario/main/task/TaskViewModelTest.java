/*
 * Tasks and sign-in through their public view models, against the stand-in server (user 10001:
 * 3 days signed in, 500 coins; daily task d1 done, d2 under way; other task o1 done): sign info
 * for both pages, both task lists, an award claimed with its row and claimed again, and a pull to
 * refresh that asks the server again and shows the award received.
 */
package com.quadario.main.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quadario.chatlive.biz2.model.list.LoadEvent;
import com.quadario.chatlive.biz2.model.task.SignInfoModel;
import com.quadario.chatlive.biz2.model.task.TaskGetAwardModel;
import com.quadario.chatlive.biz2.model.task.TaskListModel;
import com.quadario.main.task.viewmodel.SignViewModel;
import com.quadario.main.task.viewmodel.TaskViewModel;
import com.quadario.main.task.viewmodel.factory.TaskViewModelFactory;
import com.quadario.standin.StandInServer;
import com.quadario.testing.StandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The one test calls the view models in a fixed order, because claiming the award changes what the
 * later refresh returns.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskViewModelTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop(server);
    }

    @Test
    public void signInfoTaskListsAndAwardsOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignViewModel sign = new SignViewModel(app);
        // Both sign requests start before a single wait, and each fills its own LiveData.
        sign.loadSignInfo();
        sign.loadSignInfoAlt();
        StandIn.await(() -> sign.signInfo.getValue() != null && sign.signInfoAlt.getValue() != null);
        assertEquals(3, sign.signInfo.getValue().data.signDays);
        assertTrue(sign.signInfoAlt.getValue().data.signedToday);
        assertEquals(7, sign.signInfo.getValue().data.rewards.size());

        // The factory's second argument picks the list: "1" gives the daily tasks, "2" the other
        // tasks.
        TaskViewModel daily = new TaskViewModelFactory(app, "1").create(TaskViewModel.class);
        TaskViewModel other = new TaskViewModelFactory(app, "2").create(TaskViewModel.class);
        daily.loadData(LoadEvent.EVENT_LOAD_INIT_OR_RETRY);
        other.loadData(LoadEvent.EVENT_LOAD_INIT_OR_RETRY);
        StandIn.await(() -> daily.getListLiveData().getValue() != null && other.getListLiveData().getValue() != null);
        List<TaskListModel.TaskBean> tasks = ((TaskListModel) daily.getListLiveData().getValue()).getListData();
        assertEquals("d1", tasks.get(0).id);
        // Status 1 is d1, done; status 0 is d2, still under way.
        assertEquals(1, tasks.get(0).status);
        assertEquals(0, tasks.get(1).status);
        assertEquals("o1", ((TaskListModel) other.getListLiveData().getValue()).getListData().get(0).id);

        List<SignInfoModel.RewardItemInfo> reward = tasks.get(0).rewards;
        // The reward list and the position 0 come back unchanged in the award model, so the row
        // can be matched to it.
        daily.receiveAward("1", "d1", reward, 0);
        StandIn.await(() -> daily.awardLiveData.getValue() != null);
        TaskGetAwardModel award = daily.awardLiveData.getValue();
        assertEquals(0, award.errCode);
        // 500 coins plus the award gives 520.
        assertEquals(520, award.data.coins);
        assertSame(reward, award.rewardItemInfo);
        assertEquals(0, award.position);

        daily.receiveAward("1", "d1", reward, 0);
        // The identity check against the first award waits for a new reply rather than reading the
        // old one.
        StandIn.await(() -> daily.awardLiveData.getValue() != award);
        // A second claim of d1 is refused with code 10601 and its message.
        assertEquals(10601, daily.awardLiveData.getValue().errCode);
        assertEquals("award already received", daily.awardLiveData.getValue().errMsg);

        daily.loadData(LoadEvent.EVENT_PULL_TO_REFRESH);
        // Waits for the list produced by the refresh, whose event tells it apart from the first
        // load.
        StandIn.await(() -> ((TaskListModel) daily.getListLiveData().getValue()).event == LoadEvent.EVENT_PULL_TO_REFRESH);
        // After the claim the server reports d1 with status 2, award received.
        assertEquals(2, ((TaskListModel) daily.getListLiveData().getValue()).getListData().get(0).status);
    }
}
