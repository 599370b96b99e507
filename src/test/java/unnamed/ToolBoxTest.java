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
import org.junit.Before;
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

    @Before
    public void setUp() {
        // The cooling animations run forever: frames come only as the tests move the clock.
        ShadowChoreographer.setPaused(true);
        AppApplication.netFlowEnabled = true;
    }

    @After
    public void tearDown() {
        AppApplication.netFlowEnabled = true;
        if (server != null) server.stop();
    }

    private HomeActivity toolTab() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_tool).performClick();
        return home;
    }

    private static GridView grid(Activity a) {
        return a.findViewById(R.id.box_grid_view);
    }

    private static Intent tap(HomeActivity home, int position) {
        grid(home).performItemClick(null, position, position);
        return shadowOf(home).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the cooling screen with this battery reading (tenths of a degree). */
    private static FragmentActivity cool(int temp) {
        Context app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, temp));
        Intent intent = new Intent(app, InnerSplashActivity.class).putExtra(InnerSplashActivity.EXTRA_TYPE, 6);
        return Robolectric.buildActivity(InnerSplashActivity.class, intent).setup().get();
    }

    /** 12 s in small moves: each move brings a frame, which lets queued tasks run. */
    private static void runSteps() {
        for (int i = 0; i < 120; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void gridShowsServerToolsWithOddFirstOnTop() throws Exception {
        server = TestSupport.startServer();
        HomeActivity home = toolTab();
        TestSupport.await(() -> grid(home).getAdapter() != null);
        // tools.json holds 7: the first on top, 6 in the grid.
        assertEquals(6, grid(home).getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.wlyh_img).getVisibility());
    }

    @Test
    public void sjjwOpensCoolingThatRunsThreeStepsToFinish() throws Exception {
        server = TestSupport.startServer();
        HomeActivity home = toolTab();
        TestSupport.await(() -> grid(home).getAdapter() != null);
        Intent intent = tap(home, 0);
        assertEquals(InnerSplashActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(6, intent.getIntExtra(InnerSplashActivity.EXTRA_TYPE, 0));

        FragmentActivity screen = cool(352);
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3, rows.getChildCount());
        assertTrue(text(screen, R.id.tempTv).matches("手机温度偏高 4[1-4]\\.2℃"));
        runSteps();
        for (int i = 0; i < 3; i++) {
            assertNull(rows.getChildAt(i).findViewById(R.id.animationIv).getAnimation());
        }
        assertEquals("手机温度 35.2℃", text(screen, R.id.tempTv));
        assertEquals("已降温" + Hawk.get("KEY_DOWN_TEMPERATURE") + "℃", text(screen, R.id.tempDesTv));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.reStartTv).getVisibility());
    }

    @Test
    public void mfllOpensFreeTrafficPage() throws Exception {
        server = TestSupport.startServer();
        HomeActivity home = toolTab();
        TestSupport.await(() -> grid(home).getAdapter() != null);
        Intent intent = tap(home, 1);
        assertEquals(X5WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("Url").endsWith("/freeTraffic"));
    }

    @Test
    public void serverDownShowsEmptyViewThatRetries() throws Exception {
        StubServer down = new StubServer(0).start();
        System.setProperty("garrilix.api", down.baseUrl());
        down.stop();
        HomeActivity home = toolTab();
        View empty = home.findViewById(R.id.empty_view);
        TestSupport.await(() -> empty.getVisibility() == View.VISIBLE);
        server = TestSupport.startServer();
        empty.performClick();
        TestSupport.await(() -> grid(home).getAdapter() != null);
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void secondRunWithinThreeMinutesShowsNoDrop() throws Exception {
        FragmentActivity screen = cool(352);
        for (int i = 0; i < 10; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50); }
        com.airbnb.lottie.LottieAnimationView lav = screen.findViewById(R.id.wifiCoolLav);
        System.out.println("LOTTIE " + lav.getComposition() + " playing=" + lav.isAnimating());
        runSteps();
        assertTrue(text(screen, R.id.tempDesTv).startsWith("已降温"));
        screen.findViewById(R.id.reStartTv).performClick();
        assertEquals("手机温度 35.2℃", text(screen, R.id.tempTv));
        runSteps();
        assertEquals("完成降温", text(screen, R.id.tempDesTv));
    }

    @Test
    public void typeMapOpensEachToolsScreen() throws Exception {
        server = TestSupport.startServer();
        HomeActivity home = toolTab();
        TestSupport.await(() -> grid(home).getAdapter() != null);
        String[] types = {"tctj", "wlcs", "yjcs", "fcw", "sjjw", "sjjs", "yjjs", "wljs", "aqjc", "wfjc", "wlzd", "ljql", "wlyh", "xhph", "llph", "zzz", "xhqd"};
        int[] expected = {16, 7, 7, 11, 6, 12, 12, 12, 5, 5, 9, 14, 12, 15, 15, 0};
        String json = "[{\"data\":[{\"type\":\"" + String.join("\"},{\"type\":\"", types) + "\"}]}]";
        List<WiFiTextBean> reply = new Gson().fromJson(json, new TypeToken<List<WiFiTextBean>>() {}.getType());
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ToolBoxFragment) ((ToolBoxFragment) f).onSuccess(reply, 0);
        }
        // An odd list: the first ("tctj") is the top image.
        home.findViewById(R.id.wlyh_img).performClick();
        assertEquals(16, shadowOf(home).getNextStartedActivity().getIntExtra(InnerSplashActivity.EXTRA_TYPE, 0));
        for (int i = 1; i < expected.length; i++) {
            Intent intent = tap(home, i - 1);
            assertEquals(types[i], expected[i], intent == null ? 0 : intent.getIntExtra(InnerSplashActivity.EXTRA_TYPE, 0));
        }
        // "xhqd" opens only on Wi-Fi.
        for (int net : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, net, 0, true, NetworkInfo.State.CONNECTED));
            Intent intent = tap(home, 15);
            assertEquals(net == ConnectivityManager.TYPE_WIFI ? 8 : 0, intent == null ? 0 : intent.getIntExtra(InnerSplashActivity.EXTRA_TYPE, 0));
        }
    }

    @Test
    public void dropOnlyAfterThreeMinutesAndTemperatureFormatting() {
        Hawk.put("KEY_COOL_CLEAN_LIST_TIME", System.currentTimeMillis() - 190_000L);
        FragmentActivity screen = cool(370);
        assertTrue(text(screen, R.id.tempTv).matches("手机温度偏高 4[3-6]℃"));
        Hawk.put("KEY_COOL_CLEAN_LIST_TIME", System.currentTimeMillis() - 170_000L);
        // 37.0 shows as "37", and at 38 or below the finish text shows from the start.
        assertEquals("手机温度 37℃", text(cool(370), R.id.tempTv));
    }
}
