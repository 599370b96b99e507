/*
 * Drives NewUserDialogFragment in two ways. firstRun starts HomeActivity against the stub server
 * and waits for the dialog. show puts a fresh dialog on a plain FragmentActivity with a chosen red
 * switch. Time passes only through idle, in 10 ms steps with frames paused. Video requests are
 * seen as TaskContinueEvent types, collected from the default EventBus between setUp and tearDown.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garrilix.AppApplication;
import com.garrilix.TestSupport;
import com.garrilix.stub.StubServer;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.TaskContinueEvent;
import com.garrilix.wifi.bean.UserDataBean;
import com.garrilix.wifi.main.activity.HomeActivity;
import com.garrilix.wifi.utils.DensityUtil;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/** The new-user red packet, shown by HomeActivity on a first run or on its own. */
@RunWith(RobolectricTestRunner.class)
public class NewUserDialogTest {

    /**
     * Public static with an implicit no-argument constructor, as the fragment manager needs. The
     * static ready flag is shared by all instances and outlives a test, so set it before showing.
     */
    public static class NotReadyDialog extends NewUserDialogFragment {
        static boolean ready;

        @Override
        protected boolean isRewardReady() {
            return ready;
        }
    }

    private StubServer server;
    private FragmentActivity host;
    /**
     * Types of the TaskContinueEvents posted while this instance is registered; empty means no
     * video was asked for.
     */
    private final List<Integer> videos = new ArrayList<>();

    @Subscribe
    public void onVideo(TaskContinueEvent event) {
        videos.add(event.getType());
    }

    @Before
    public void setUp() {
        // The button's endless pulse would otherwise move the clock on every idle.
        ShadowChoreographer.setPaused(true);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default EventBus outlives the test, so leaving it here stops this instance
        // collecting events posted by later tests.
        EventBus.getDefault().unregister(this);
        if (server != null) server.stop();
    }

    private NewUserDialogFragment firstRun() throws Exception {
        server = TestSupport.startServer();
        host = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // idle(0) always returns true, so each poll first moves the clock 20 ms and then looks for
        // the fragment by its tag.
        TestSupport.await(() -> idle(0) && host.getSupportFragmentManager().findFragmentByTag("NewUserDialogFragment") != null);
        // One more short idle after the fragment appears lets tasks it posted while being added
        // run before the caller reads its views.
        idle(0);
        return (NewUserDialogFragment) host.getSupportFragmentManager().findFragmentByTag("NewUserDialogFragment");
    }

    private NewUserDialogFragment show(NewUserDialogFragment dialog, int redSwitch) {
        // Gson accepts the unquoted key, so the user data carries only nuserRedSwitch; 1 starts
        // the countdown and 0 does not, as the tests below expect.
        UserManager.INSTANCE.setUserData(new Gson().fromJson("{nuserRedSwitch:" + redSwitch + "}", UserDataBean.class));
        dialog.showDialog(Robolectric.setupActivity(FragmentActivity.class).getSupportFragmentManager(), "t", "100");
        idle(0);
        return dialog;
    }

    /** Runs the clock on in 10 ms steps, so paused frames (which hold the queue) keep passing. */
    private static boolean idle(int seconds) {
        // Runs seconds*100+2 steps: idle(0) moves 20 ms and idle(1) 1020 ms, so each second of a
        // countdown is passed with a little to spare.
        for (int i = 0; i <= seconds * 100 + 1; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        return true;
    }

    private static String text(NewUserDialogFragment d, int id) {
        return ((TextView) d.getView().findViewById(id)).getText().toString();
    }

    private static boolean tipsShown(NewUserDialogFragment d) {
        return d.getView().findViewById(R.id.tips_layout).getVisibility() == View.VISIBLE
                && d.getView().findViewById(R.id.xrhl_layout).getVisibility() == View.GONE;
    }

    @Test
    public void firstRunShowsServerAmountAndKeepsSid() throws Exception {
        assertEquals("5000", text(firstRun(), R.id.coin_tv));
        assertEquals(UserManager.INSTANCE.getUserData().getSid(), DensityUtil.getString("sid", host));
    }

    @Test
    public void closingReloadsTheHomeList() throws Exception {
        NewUserDialogFragment dialog = firstRun();
        RecyclerView list = host.findViewById(R.id.recycler_view);
        TestSupport.await(() -> idle(0) && list.getAdapter().getItemCount() > 0);
        // Kept by reference: the wait below ends only when item 0 is a different object, so a
        // reload that builds new items passes even if they hold equal data.
        Object header = ((MultiTypeAdapter) list.getAdapter()).getItems().get(0);
        dialog.dismiss();
        TestSupport.await(() -> idle(0) && ((MultiTypeAdapter) list.getAdapter()).getItems().get(0) != header);
    }

    @Test
    public void switchOnCountsDownThenShowsTipsAndVideo() throws Exception {
        NewUserDialogFragment dialog = firstRun();
        // Each pass checks the label and then idles 1020 ms, so the count reads 3, 2 and 1 a
        // second apart; firstRun's user data must therefore have the switch on.
        for (int n = 3; n > 0; n--, idle(1)) {
            assertEquals("领取红包(" + n + ")", text(dialog, R.id.watch_video));
        }
        assertTrue(tipsShown(dialog));
        // Tips appear when the count ends, but the video is asked for, as event type 11000, only a
        // second later.
        assertTrue(videos.isEmpty());
        idle(1);
        assertEquals(11000, (int) videos.get(0));
    }

    @Test
    public void switchOffDoesNotCount() {
        NewUserDialogFragment dialog = show(NewUserDialogFragment.newInstance(), 0);
        idle(10);
        assertEquals("领取红包", text(dialog, R.id.watch_video));
        assertFalse(tipsShown(dialog));
    }

    @Test
    public void tapShowsTipsAtOnce() {
        NewUserDialogFragment dialog = show(NewUserDialogFragment.newInstance(), 0);
        dialog.getView().findViewById(R.id.watch_video).performClick();
        assertTrue(tipsShown(dialog));
    }

    @Test
    public void closeAfter5sReportsAndNextStartRunsFullInit() {
        NewUserDialogFragment dialog = show(NewUserDialogFragment.newInstance(), 0);
        String[] result = new String[1];
        // The callback joins code and message, so "0,0" below means it was called with code 0 and
        // message 0.
        dialog.setCallback((code, msg) -> result[0] = code + "," + msg);
        View close = dialog.getView().findViewById(R.id.closeIv);
        idle(4);
        assertNotEquals(View.VISIBLE, close.getVisibility());
        idle(1);
        close.performClick();
        idle(0);
        assertEquals("0,0", result[0]);
        ShadowLog.clear();
        AppApplication.getInstance().onCreate();
        assertTrue(ShadowLog.getLogsForTag("JLAppApplication").stream().anyMatch(l -> l.msg.startsWith("performInit begin")));
    }

    @Test
    public void notReadyWaitsAndCountsAgain() {
        NotReadyDialog.ready = false;
        NewUserDialogFragment dialog = show(new NotReadyDialog(), 1);
        // With the reward not ready, three seconds end in the waiting label instead of tips.
        idle(3);
        assertEquals("奖励发放中...", text(dialog, R.id.watch_video));
        NotReadyDialog.ready = true;
        idle(3);
        // After ready turns true, tips are still hidden 3.02 s later and shown 1.02 s after that,
        // so the count starts over rather than tips showing at once.
        assertFalse(tipsShown(dialog));
        idle(1);
        assertTrue(tipsShown(dialog));
    }

    @Test
    public void ticksStopAfterDismissal() {
        NewUserDialogFragment dialog = show(NewUserDialogFragment.newInstance(), 1);
        idle(1);
        TextView button = dialog.getView().findViewById(R.id.watch_video);
        dialog.dismiss();
        // Scale is read after dismissal, so an unchanged value ten seconds later shows that the
        // pulse stopped along with the countdown and the video request.
        float scale = button.getScaleX();
        idle(10);
        assertEquals("领取红包(2)", button.getText().toString());
        assertTrue(videos.isEmpty());
        assertEquals(scale, button.getScaleX(), 0f);
        assertEquals(scale, button.getScaleX(), 0f);
    }
}
