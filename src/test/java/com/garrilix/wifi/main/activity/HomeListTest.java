/*
 * Checks the home list in HomeActivity against the stub server: list contents, refresh, load
 * failure, the charging header with its polling, task countdowns and rewards, and EventBus-driven
 * actions. Each test resets the default EventBus, starts the server and opens the activity. It
 * reaches the private homeView (a HomeBatteryView) by reflection and drives it directly through
 * its callbacks. The view helper lays the RecyclerView out on a tall canvas so that every position
 * has a bound holder. Tests then read item texts by adapter position and view id.
 */
package com.garrilix.wifi.main.activity;

import static com.garrilix.TestSupport.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garrilix.TestSupport;
import com.garrilix.stub.StubServer;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.*;
import com.garrilix.wifi.utils.ClickUtil;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;
import unnamed.HomeBatteryView;
import unnamed.HomeMainRewardModel;
import unnamed.RewardView;

/** The home list from HomeActivity on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeListTest {
    private StubServer server;
    private ActivityController<HomeActivity> controller;
    private HomeBatteryView home;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // Stored before the activity opens, so it reads false under the guide key.
        Hawk.put("KEY_SHOW_GUIDE", false);
        // Drops the subscribers that earlier tests' activities left on the shared EventBus.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // Setting the static field to null makes the next EventBus.getDefault() build a fresh bus.
        bus.set(null, null);
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Destroying the activity lets it end its polling and unregister before the server stops.
        controller.destroy();
        server.stop();
    }

    private void open(boolean awaitList) throws Exception {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        Field field = HomeActivity.class.getDeclaredField("homeView");
        field.setAccessible(true);
        // homeView is private, so it is read by reflection; tests call its refresh and data
        // callbacks directly.
        home = (HomeBatteryView) field.get(controller.get());
        list = controller.get().findViewById(R.id.recycler_view);
        // With awaitList false the caller waits for its own condition, for example the empty view
        // after a failed load.
        if (awaitList) await(() -> list.getAdapter().getItemCount() > 0);
    }

    private List<?> items() {
        return ((MultiTypeAdapter) list.getAdapter()).getItems();
    }

    private TextView view(int position, int id) {
        // A 1000 by 9000 pixel layout is tall enough for every item to bind; without a layout pass
        // findViewHolderForAdapterPosition finds no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 9000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String text(int position, int id) {
        return view(position, id).getText().toString();
    }

    private void idle(int seconds) {
        // Moves the looper clock forward, which drives the charging polling and countdown posts
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void listShowsHeaderGoldAndItems() throws Exception {
        open(true);
        assertEquals("金币：100", text(0, R.id.gold_tv));
        Field wifi = HomeActivity.class.getDeclaredField("homeWifi");
        wifi.setAccessible(true);
        // Position 1 holds the very homeWifi object from the activity, not a copy.
        assertSame(wifi.get(controller.get()), items().get(1));
        assertEquals("签到第 1 天 +10 金币", text(2, R.id.action_tv));
        // Position 5 is a timed task whose button shows a minutes:seconds countdown starting at 2
        // or 3 minutes.
        assertTrue(text(5, R.id.action_btn).matches("0[23]:[0-9]{2}"));
        assertTrue(items().get(8) instanceof HomeLotteryTask);
        assertEquals(View.GONE, controller.get().findViewById(R.id.loading_bar).getVisibility());
    }

    @Test
    public void pullToRefreshReloads() throws Exception {
        open(true);
        Object header = items().get(0);
        home.onRefresh();
        // A reload replaces the header object, so a change of identity shows that new data
        // arrived.
        await(() -> items().get(0) != header);
        assertEquals("金币：100", text(0, R.id.gold_tv));
    }

    @Test
    public void failedLoadShowsEmptyViewThatRetries() throws Exception {
        // Port 1 on localhost refuses the connection, so the first load fails.
        System.setProperty("garrilix.api", "http://localhost:1/");
        open(false);
        View empty = controller.get().findViewById(R.id.empty_view);
        await(() -> empty.getVisibility() == View.VISIBLE);
        System.setProperty("garrilix.api", server.baseUrl());
        // One second of looper time passes before the click that retries against the restored
        // server URL.
        idle(1);
        empty.performClick();
        await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void chargingReachesHeaderAndStatus3StopsPolling() throws Exception {
        open(true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // Zero-length idle only runs what the broadcast posted, so the header shows charging
        // before any polling answer.
        idle(0);
        assertEquals("充电中", text(0, R.id.battery_tv));
        // After 10 s of polling the header shows the server's amount of 0.5.
        idle(10);
        assertEquals("充电赚金币", text(0, R.id.battery_tv));
        assertEquals("领取充电金币 0.5", text(0, R.id.collect_btn));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        // After disconnecting, 30 s pass with the amount still 0.5, so no polling answer has
        // changed it.
        idle(30);
        assertEquals("未在充电", text(0, R.id.battery_tv));
        assertEquals("领取充电金币 0.5", text(0, R.id.collect_btn));
    }

    @Test
    public void claimWhileChargingStartsPollingAgain() throws Exception {
        open(true);
        // A sticky charging status is read as charging, so 21 s of polling fills the amount before
        // the claim.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        idle(21);
        view(0, R.id.collect_btn).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("+1 金币", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The claim resets the amount to 0.0, and 10 s later polling has brought back 0.5.
        assertEquals("领取充电金币 0.0", text(0, R.id.collect_btn));
        idle(10);
        assertEquals("领取充电金币 0.5", text(0, R.id.collect_btn));
    }

    @Test
    public void storedGoldShowsAfterGoldUpdateEvent() throws Exception {
        open(true);
        Hawk.put("KEY_USER_GOLD", "555");
        EventBus.getDefault().post(new GoldUpdateEvent());
        // The event makes the header re-read gold from storage, so 555 replaces the server's 100.
        assertEquals("金币：555", text(0, R.id.gold_tv));
    }

    @Test
    public void taskCountdownOf3ReachesZero() throws Exception {
        open(true);
        HomeTask.DataBean.ListBean task = (HomeTask.DataBean.ListBean) items().get(5);
        task.setCountdown(3);
        long start = System.currentTimeMillis();
        await(() -> task.getCountdown() == 0);
        // More than 1.5 s of wall-clock time passed while counting down from 3, so the countdown
        // does not finish on looper time alone.
        assertTrue(System.currentTimeMillis() - start > 1500);
        assertEquals("领取", text(5, R.id.action_btn));
    }

    @Test
    public void videoTaskWithoutDataLoadsWhileCountingDown() throws Exception {
        open(true);
        // Replaces the list with the header and a VideoTaskInfo that carries no data of its own.
        home.onDataLoaded(new ArrayList<>(Arrays.asList(items().get(0), new VideoTaskInfo())));
        // Real sleep before idle lets the loading thread answer; view(0) then forces a layout, so
        // position 1 is bound.
        Thread.sleep(1200);
        idle(1);
        view(0, R.id.gold_tv);
        assertEquals("视频任务：可以观看", ((TextView) list.findViewHolderForAdapterPosition(1).itemView).getText().toString());
    }

    @Test
    public void signInGoesThroughVideoToRewardDialog() throws Exception {
        open(true);
        view(2, R.id.action_btn).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("+10 金币", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The +10 sign-in reward raises the header from 100 to 110.
        assertEquals("金币：110", text(0, R.id.gold_tv));
    }

    @Test
    public void taskRewardComesFromServerWithItsErrors() throws Exception {
        open(true);
        view(6, R.id.action_btn).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("+10 金币", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // A second claim of the same task gets the server's error, shown as two toasts: its
        // message and "done".
        view(6, R.id.action_btn).performClick();
        await(() -> ShadowToast.showedToast("任务已完成"));
        assertTrue(ShadowToast.showedToast("done"));
        // The timed task at position 5 has not finished counting, so the server refuses it with
        // "close".
        view(5, R.id.action_btn).performClick();
        await(() -> ShadowToast.showedToast("限时任务时间未到"));
        assertTrue(ShadowToast.showedToast("close"));
        List<String> shown = new ArrayList<>();
        new HomeMainRewardModel(new RewardView() {
            public void showReward(int gold, String did) { shown.add(did); }
            public void showMessage(String msg) { shown.add(msg); }
        }).requestReward("", "x");
        Thread.sleep(300);
        idle(1);
        assertTrue(shown.isEmpty());
    }

    @Test
    public void emptyResultAndFailureKeepTheList() throws Exception {
        open(true);
        int count = list.getAdapter().getItemCount();
        home.onDataLoaded(new ArrayList<>());
        home.onLoadFailed("down");
        // An empty result and a failure after a good load both keep the old items and keep the
        // empty view hidden.
        assertEquals(count, list.getAdapter().getItemCount());
        assertEquals(View.GONE, controller.get().findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void oneActionPerContinueEventSignFirst() throws Exception {
        open(true);
        // Makes the next video actions allowed and loads an ad worth 5 before the sign info is
        // supplied.
        ClickUtil.checkVideoAllowed();
        home.onAdLoaded("5");
        home.onSignInfo(((HomeSignTask) items().get(2)).getData());
        // Of the three events posted together, a single dialog appears and it is the sign-in, so
        // one event is handled at a time with sign-in first.
        EventBus.getDefault().post(new TaskContinueEvent(GoldEvent.POSITION_HOME_POWER_UP_TASK, 5000));
        EventBus.getDefault().post(new TaskContinueEvent(GoldEvent.POSITION_HOME_POWER_UP, 1));
        EventBus.getDefault().post(new TaskContinueEvent(GoldEvent.POSITION_HOME_POWER_UP, 5000));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog sign = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("签到成功", shadowOf(sign).getTitle());
        // A further event then runs the next action, the 5-gold reward.
        EventBus.getDefault().post(new TaskContinueEvent(GoldEvent.POSITION_HOME_POWER_UP, 5000));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != sign);
        assertEquals("+5 金币", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
