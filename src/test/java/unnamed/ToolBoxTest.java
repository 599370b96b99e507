/*
 * Tests the tool tab of HomeActivity and the phone-cooling InnerSplashActivity screen. toolTab
 * builds the home screen against the stub server, either up or already stopped. box and grid find
 * the tool fragment's grid, and tap clicks a cell and reads the type of the screen it starts. cool
 * opens the cooling screen directly with a sticky battery reading, and runSteps advances its
 * timers. Cooling state kept in Hawk carries from one opening to the next.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.garrilix.AppApplication;
import com.garrilix.TestSupport;
import com.garrilix.stub.StubServer;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.WiFiTextBean;
import com.garrilix.wifi.main.activity.HomeActivity;
import com.garrilix.wifi.main.activity.InnerSplashActivity;
import com.garrilix.wifi.web.X5WebViewActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.List;

/** The tool box in HomeActivity's tool tab and the phone-cooling screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class ToolBoxTest {

    private StubServer server;
    private HomeActivity home;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /** HomeActivity on its tool tab, with the server up (the list shown) or down. */
    private void toolTab(boolean up) throws Exception {
        server = TestSupport.startServer();
        // Started and then stopped at once, so the tab's request has no server to reach.
        if (!up) server.stop();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_tool).performClick();
        // The wait ends when the grid has an adapter, which the up case needs before any cell is
        // tapped.
        if (up) TestSupport.await(() -> grid().getAdapter() != null);
    }

    private ToolBoxFragment box() {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ToolBoxFragment) return (ToolBoxFragment) f;
        }
        // Null when no ToolBoxFragment has been added yet.
        return null;
    }

    private GridView grid() {
        return box().getView().findViewById(R.id.box_grid_view);
    }

    /** Taps a grid cell: the extra type of the screen it opens, 0 for none. */
    private int tap(int position) {
        grid().performItemClick(null, position, position);
        // getNextStartedActivity removes the intent it returns, so each tap sees only the screen
        // it started; a start without the extra also reads 0.
        Intent intent = shadowOf(home).getNextStartedActivity();
        return intent == null ? 0 : intent.getIntExtra(InnerSplashActivity.EXTRA_TYPE, 0);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the cooling screen with this battery reading (tenths of a degree). */
    private static Activity cool(int temp) {
        // Its animations run forever: frames come only as the test moves the clock.
        ShadowChoreographer.setPaused(true);
        AppApplication.netFlowEnabled = true;
        Context app = RuntimeEnvironment.getApplication();
        // Sticky, so the screen still gets the reading when it registers after the send; 352 means
        // 35.2 °C.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, temp));
        // Type 6 is the one the first grid cell starts in the cooling test below.
        Intent intent = new Intent(app, InnerSplashActivity.class).putExtra(InnerSplashActivity.EXTRA_TYPE, 6);
        return Robolectric.buildActivity(InnerSplashActivity.class, intent).setup().get();
    }

    /** 12 s in small moves: each move brings a frame, which lets queued tasks run. */
    private static void runSteps() {
        for (int i = 0; i < 120; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void gridShowsServerToolsWithOddFirstOnTop() throws Exception {
        toolTab(true);
        // tools.json holds 7: the first on top, 6 in the grid.
        assertEquals(6, grid().getCount());
        assertEquals(View.VISIBLE, box().getView().findViewById(R.id.wlyh_img).getVisibility());
    }

    @Test
    public void sjjwOpensCoolingThatRunsThreeStepsToFinish() throws Exception {
        toolTab(true);
        assertEquals(6, tap(0));
        // Robolectric records the start but runs no activity, so the cooling screen is opened by
        // cool afterwards.
        Activity screen = cool(352);
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3, rows.getChildCount());
        // The shown temperature is raised by a whole 6 to 9 degrees and keeps the reading's tenth:
        // from 35.2 it reads 41.2 to 44.2.
        assertTrue(text(screen, R.id.tempTv).matches("手机温度偏高 4[1-4]\\.2℃"));
        runSteps();
        for (int i = 0; i < 3; i++) {
            // After 12 s, each of the three rows has no animation left.
            assertNull(rows.getChildAt(i).findViewById(R.id.animationIv).getAnimation());
        }
        assertEquals("手机温度 35.2℃", text(screen, R.id.tempTv));
        // The drop text shows the amount stored in Hawk, so the screen must have saved it during
        // the run.
        assertEquals("已降温" + Hawk.get("KEY_DOWN_TEMPERATURE") + "℃", text(screen, R.id.tempDesTv));
    }

    @Test
    public void mfllOpensFreeTrafficPage() throws Exception {
        toolTab(true);
        // Cell 1 opens a web page instead of InnerSplashActivity, so its intent is read whole.
        grid().performItemClick(null, 1, 1);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("Url").endsWith("/freeTraffic"));
    }

    @Test
    public void serverDownShowsEmptyViewThatRetries() throws Exception {
        toolTab(false);
        View empty = box().getView().findViewById(R.id.empty_view);
        TestSupport.await(() -> empty.getVisibility() == View.VISIBLE);
        server = TestSupport.startServer();
        // Clicking the empty view retries the load, this time with a server up.
        empty.performClick();
        TestSupport.await(() -> grid().getAdapter() != null);
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void secondRunWithinThreeMinutesShowsNoDrop() {
        Activity screen = cool(352);
        runSteps();
        assertTrue(text(screen, R.id.tempDesTv).startsWith("已降温"));
        // Restarting within three minutes of the first run drops the raised reading at once and
        // ends in the finish text, not in another drop.
        screen.findViewById(R.id.reStartTv).performClick();
        assertEquals("手机温度 35.2℃", text(screen, R.id.tempTv));
        runSteps();
        assertEquals("完成降温", text(screen, R.id.tempDesTv));
    }

    @Test
    public void typeMapOpensEachToolsScreen() throws Exception {
        toolTab(true);
        String[] types = {"tctj", "wlcs", "yjcs", "fcw", "sjjw", "sjjs", "yjjs", "wljs", "aqjc", "wfjc", "wlzd", "ljql", "wlyh", "xhph", "llph", "zzz", "xhqd"};
        int[] expected = {16, 7, 7, 11, 6, 12, 12, 12, 5, 5, 9, 14, 12, 15, 15, 0};
        // Builds one WiFiTextBean whose data holds the seventeen types, fed to onSuccess as if the
        // server had sent it.
        String json = "[{\"data\":[{\"type\":\"" + String.join("\"},{\"type\":\"", types) + "\"}]}]";
        box().onSuccess(new Gson().fromJson(json, new TypeToken<List<WiFiTextBean>>() {}.getType()), 0);
        // An odd list: the first ("tctj") is the top image.
        box().getView().findViewById(R.id.wlyh_img).performClick();
        assertEquals(16, shadowOf(home).getNextStartedActivity().getIntExtra(InnerSplashActivity.EXTRA_TYPE, 0));
        // Grid cell i-1 holds types[i], since types[0] went to the top; zzz expects 0, so an
        // unknown type starts nothing, and types[i] labels a failing check.
        for (int i = 1; i < expected.length; i++) {
            assertEquals(types[i], expected[i], tap(i - 1));
        }
        // "xhqd" opens only on Wi-Fi.
        for (int net : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, net, 0, true, NetworkInfo.State.CONNECTED));
            // Cell 15 holds xhqd: on mobile it starts nothing, and on Wi-Fi it starts type 8.
            assertEquals(net == ConnectivityManager.TYPE_WIFI ? 8 : 0, tap(15));
        }
    }

    @Test
    public void coolingViewBuiltAgainInItsFragment() {
        FragmentActivity screen = (FragmentActivity) cool(352);
        Fragment cooling = screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Detaching and attaching with commitNow destroys and rebuilds the fragment's view at
        // once, so the check shows the new view gets the temperature again.
        screen.getSupportFragmentManager().beginTransaction().detach(cooling).commitNow();
        screen.getSupportFragmentManager().beginTransaction().attach(cooling).commitNow();
        assertTrue(text(screen, R.id.tempTv).startsWith("手机温度"));
    }

    @Test
    public void dropOnlyAfterThreeMinutesAndTemperatureFormatting() {
        // 190 s ago is past the three-minute limit, so the raised reading shows: from 37.0 it
        // reads 43 to 46, with no decimal.
        Hawk.put("KEY_COOL_CLEAN_LIST_TIME", System.currentTimeMillis() - 190_000L);
        assertTrue(text(cool(370), R.id.tempTv).matches("手机温度偏高 4[3-6]℃"));
        // 170 s ago is within the limit, so no drop is shown.
        Hawk.put("KEY_COOL_CLEAN_LIST_TIME", System.currentTimeMillis() - 170_000L);
        // 37.0 shows as "37", and at 38 or below the finish text shows from the start.
        assertEquals("手机温度 37℃", text(cool(370), R.id.tempTv));
    }
}
