/*
 * Drives the real application and activities under Robolectric against a server started for each
 * test. The tests move the main looper's clock by hand to reach delayed work, and read results
 * from Hawk, started intents and started services. setUp resets three statics of AppApplication by
 * reflection before each test; tearDown stops the server.
 */
package com.garrilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.garrilix.stub.StubServer;
import com.garrilix.wifi.R;
import com.garrilix.wifi.main.activity.HomeActivity;
import com.garrilix.wifi.main.activity.WelcomeActivity;
import com.garrilix.wifi.main.service.PollingService;
import com.garrilix.wifi.utils.DensityUtil;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import unnamed.RequestHelper;
import unnamed.ResponseHandler;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
// Instrumented so that its clock is Robolectric's, which the tests move on.
@Config(instrumentedPackages = "com.garrilix.AppApplication")
public class AppApplicationTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test, stopped in tearDown, so tests never share server state.
        server = TestSupport.startServer();
        // The process outlives a test here: start each as a new process.
        for (String name : new String[]{"lastBackgroundTime", "startedActivityCount", "sid"}) {
            Field field = AppApplication.class.getDeclaredField(name);
            field.setAccessible(true);
            // Each field gets its type's zero: 0L for long, 0 for int, null for any other type.
            // The casts to Object keep the nested conditional from being typed as a number.
            // Without them, the null branch would be unboxed and throw.
            field.set(null, field.getType() == long.class ? (Object) 0L : field.getType() == int.class ? (Object) 0 : null);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void launcherLeadsToHomeWithItsSections() {
        // setup takes the welcome screen to resumed, and by then it has asked for HomeActivity.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Shows that the welcome screen ends itself as soon as it hands over to HomeActivity.
        assertTrue(welcome.isFinishing());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertNotNull(home.findViewById(R.id.recycler_view));
        assertNotNull(home.findViewById(R.id.questionLLy));
        assertNotNull(home.findViewById(R.id.box_grid_view));
        assertTrue(AppApplication.homeVisible);
    }

    @Test
    public void startAfterGuideRunsFullInit() throws Exception {
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        final String[] uid = new String[1];
        // Registers a user first, so that a real uid exists to store as the sid. The reply arrives
        // asynchronously, so it lands in a one-element array, which the anonymous class can write
        // to, and is awaited below.
        new RequestHelper(new ResponseHandler() {
            @Override
            public void onSuccess(Object data, int type) {
                uid[0] = (String) ((Map) data).get("uid");
            }

            @Override
            public void onError(String msg, int code) {
            }
        }).requestRegister("13800000000", "secret");
        TestSupport.await(() -> uid[0] != null);
        // With this sid stored, the app starts as the user just registered.
        DensityUtil.putString("sid", uid[0], app);
        // With the guide marked as seen, onCreate takes the full init path that this test checks.
        Hawk.put("KEY_SHOW_GUIDE", false);
        // Robolectric already ran onCreate before the test, so it is called again by hand, now
        // with the sid and flag in place.
        app.onCreate();
        // Cleared after onCreate, so only the deferred work can set it to 1 later.
        Hawk.put("KEY_TO_MAIN_ACTIVITY", 0);
        assertEquals("828", AppApplication.getChannel());
        // Equal only if onCreate stored the registration id that JPush reports.
        assertEquals(JPushInterface.getRegistrationID(app), AppApplication.registrationId);
        Intent polling = new Intent(app, PollingService.class);
        // Right after onCreate the service has not been started: starting it belongs to the
        // deferred init.
        assertFalse(shadowOf(app).getAllStartedServices().stream().anyMatch(polling::filterEquals));
        // Moving the looper on by 3 s runs the delayed init, which starts PollingService.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(shadowOf(app).getAllStartedServices().stream().anyMatch(polling::filterEquals));
        // The deferred init fetched the ad config, which flags a registered user.
        TestSupport.await(() -> Hawk.get("KEY_TO_MAIN_ACTIVITY", 0) == 1);
    }

    /** An APK whose signing block carries Walle's channel pair: the pairs, then size and magic. */
    @Test
    public void channelPackedIntoTheApkIsRead() throws Exception {
        byte[] json = "{\"channel\":\"835\"}".getBytes("UTF-8");
        // size counts everything after the leading size field: 8 bytes of pair length, 4 bytes of
        // id and the JSON, then the 8-byte trailing size and the 16-byte magic. With the 17-byte
        // JSON that is 12 + 17 + 24 = 53.
        long size = 12 + json.length + 24;
        // Little-endian, as ZIP and the signing block use. 53 + 8 + 22 = 83 bytes: 61 for the
        // block and 22 for the end record. In that record the zeroed long covers the disk numbers
        // and entry counts, then come the directory size 0, its offset 61 and an empty comment.
        ByteBuffer apk = ByteBuffer.allocate((int) size + 8 + 22).order(ByteOrder.LITTLE_ENDIAN);
        // The pair length 4 + json.length covers the id and its JSON value. The 8-byte size,
        // 8-byte pair length, 4-byte id, 17-byte JSON, 8-byte trailing size and 16-byte magic add
        // up to 61 bytes, ending the block right where the directory begins.
        apk.putLong(size).putLong(4 + json.length).putInt(0x71777777).put(json).putLong(size).put("APK Sig Block 42".getBytes("US-ASCII"));
        // End of central directory, the (empty) central directory starting right here.
        apk.putInt(0x06054b50).putLong(0).putInt(0).putInt((int) size + 8).putShort((short) 0);
        File file = File.createTempFile("channel", ".apk");
        file.deleteOnExit();
        Files.write(file.toPath(), apk.array());
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        // Pointing sourceDir at the temporary file makes onCreate read the channel from it.
        app.getApplicationInfo().sourceDir = file.getPath();
        Hawk.put("KEY_SHOW_GUIDE", false);
        app.onCreate();
        assertEquals("835", AppApplication.getChannel());
    }

    @Test
    public void returnAfterMoreThanTenSecondsShowsSplashAndCountsStart() throws Exception {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Read first, so the assertions compare against whatever earlier starts left in Hawk.
        int starts = Hawk.get("KEY_APP_START_TIMES", 0);
        // A gap of exactly 10000 ms is not enough: nothing restarts and the counter stays the
        // same.
        backgroundFor(home, 10000);
        assertFalse(home.get().isFinishing());
        assertEquals(starts, (int) Hawk.get("KEY_APP_START_TIMES", 0));
        // One millisecond more crosses the limit: HomeActivity finishes, the welcome screen is
        // started, and the counter goes up by one.
        backgroundFor(home, 10001);
        assertTrue(home.get().isFinishing());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(starts + 1, (int) Hawk.get("KEY_APP_START_TIMES", 0));
    }

    /** Sends the app to the background and brings it back millis after it went. */
    private static void backgroundFor(ActivityController<HomeActivity> home, long millis) throws Exception {
        // Pausing and stopping the only activity puts the app in the background, which is when
        // lastBackgroundTime is recorded.
        home.pause().stop();
        Field last = AppApplication.class.getDeclaredField("lastBackgroundTime");
        last.setAccessible(true);
        // Idles for lastBackgroundTime + millis minus the current clock, so the return lands
        // exactly millis after leaving. For example, leaving at 1000 with the clock at 1000 and
        // millis 10001 idles 10001 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) last.get(null) + millis - ShadowSystem.currentTimeMillis()));
        // restart brings the stopped activity back to the foreground, where the time spent away is
        // judged.
        home.restart();
    }

    @Test
    public void firstStartOfNewDayStoresOne() {
        Hawk.put("KEY_APP_START_TIMES", 5);
        // A stored date in the past makes the next start the day's first, so the count restarts at
        // 1 instead of going from 5 to 6.
        Hawk.put("KEY_APP_START_TIMES_DATE", "2000-01-01");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(1, (int) Hawk.get("KEY_APP_START_TIMES", 0));
    }

    @Test
    public void lowMemoryAndTrimReachGlidesMemoryCache() {
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        final List<String> calls = new ArrayList<>();
        // Glide.init installs a memory cache that records each call instead of freeing anything,
        // so the callbacks that reach it can be counted.
        Glide.init(app, new GlideBuilder().setMemoryCache(new LruResourceCache(1024) {
            @Override
            public void clearMemory() {
                calls.add("clear");
            }

            @Override
            public void trimMemory(int level) {
                calls.add("trim " + level);
            }
        }));
        // The low-memory event comes first, then the trim, and the expected list follows that
        // order.
        app.onLowMemory();
        // TRIM_MEMORY_UI_HIDDEN is 20, which the expected list shows as "trim 20".
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        // Glide hears each once itself, through the application's component callbacks.
        assertEquals(Arrays.asList("clear", "clear", "trim 20", "clear", "trim 20"), calls);
    }
}
