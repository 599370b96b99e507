/*
 * Exercises AdConfigModel and RequestHelper against the stub server's account routes.
 * ShadowAnalytics replaces Analytics.onEventWithLabel and records "id: label" strings in a static
 * list that setUp clears. Registration, login and pay results come through callbacks into the
 * shared results list; the helpers wait until that list grows. Ad config fetches are waited on
 * through AdConfigModel's log lines.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garrilix.AppApplication;
import com.garrilix.TestSupport;
import com.garrilix.stub.StubServer;
import com.garrilix.wifi.utils.Analytics;
import com.garrilix.wifi.utils.DensityUtil;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** AdConfigModel and RequestHelper against the stand-in server's account routes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AccountTest.ShadowAnalytics.class, instrumentedPackages = {"com.garrilix.wifi.utils", "com.umeng"})
public class AccountTest {

    /** Records the labelled events that would go to Umeng. */
    @Implements(Analytics.class)
    public static class ShadowAnalytics {
        /**
         * Static, because Robolectric creates shadow instances itself; cleared in setUp so each
         * test starts empty.
         */
        static final List<String> events = new ArrayList<>();

        @Implementation
        protected void onEventWithLabel(Context context, String eventId, String label) {
            events.add(eventId + ": " + label);
        }
    }

    private StubServer server;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        ShadowAnalytics.events.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // logStart picks which AdConfigModel log line ends the wait: "onSuccess" for an answer,
    // "errMsg" for a failure.
    private void fetchAdConfigAs(String uid, String logStart) throws Exception {
        DensityUtil.putString("sid", uid, AppApplication.getContext());
        // As in a fresh process: the cached user id is read again from storage.
        Field sid = AppApplication.class.getDeclaredField("sid");
        sid.setAccessible(true);
        // Clearing the static sid makes AppApplication read the sid just stored instead of a value
        // cached earlier.
        sid.set(null, null);
        // Cleared so that the wait sees only this fetch's log lines.
        ShadowLog.clear();
        new AdConfigModel().fetchAdConfig();
        TestSupport.await(() -> ShadowLog.getLogsForTag("AdConfigModel").stream().anyMatch(l -> l.msg.startsWith(logStart)));
    }

    @Test
    public void adConfigFlagsARegisteredUserForTheMainActivity() throws Exception {
        // The first phone registered becomes uid u1, the uid the later fetch uses.
        register(new RequestHelper(handler()), "13800000000");
        Hawk.put("KEY_TO_MAIN_ACTIVITY", 0);
        fetchAdConfigAs("u9", "onSuccess");
        // u9 was never registered, so the stored value stays 0; for u1 it becomes 1.
        assertEquals(0, (int) Hawk.get("KEY_TO_MAIN_ACTIVITY"));
        fetchAdConfigAs("u1", "onSuccess");
        assertEquals(1, (int) Hawk.get("KEY_TO_MAIN_ACTIVITY"));
    }

    @Test
    public void adConfigFailuresGoToAnalyticsButNetworkOnesDoNot() throws Exception {
        fetchAdConfigAs("", "errMsg");
        // An empty uid gets a 400 answer, and the answer's code and message become the analytics
        // label.
        assertEquals("[count_ad_config_fail: 400 uid is empty]", ShadowAnalytics.events.toString());

        server.stop();
        ShadowAnalytics.events.clear();
        // With the server stopped the fetch fails on the network, and that failure sends no
        // analytics event.
        fetchAdConfigAs("", "errMsg");
        assertTrue(ShadowAnalytics.events.isEmpty());
        // Restarted so that tearDown has a running server to stop.
        server = TestSupport.startServer();
    }

    @Test
    public void loginChecksThePassword() throws Exception {
        RequestHelper helper = new RequestHelper(handler());
        register(helper, "13800000000");
        helper.requestLogin("13800000000", "secret");
        awaitResults(2);
        // 211 is the type that login success passes to onSuccess, followed by the uid from
        // registration.
        assertEquals("211 u1", results.get(1));
        helper.requestLogin("13800000000", "wrong");
        awaitResults(3);
        assertEquals("error 401 wrong phone or password", results.get(2));
    }

    @Test
    public void registerRejectsADuplicatePhoneAndPayIsNotPaid() throws Exception {
        RequestHelper helper = new RequestHelper(new RequestCallback() {
            public void onRegisterSuccess() { results.add("registered"); }
            public void onPaySuccess() { results.add("paid"); }
            public void onRegisterFailure(String msg) { results.add("register failed: " + msg); }
            public void onPayFailure(String msg) { results.add("pay failed: " + msg); }
        });
        register(helper, "13900000000");
        register(helper, "13900000000");
        helper.requestPay("order-7", "VIP", "9.9");
        awaitResults(3);
        // The same phone cannot register twice, and paying an order the server has no payment for
        // fails.
        assertEquals("[registered, register failed: phone 13900000000 is already registered,"
                + " pay failed: order order-7 is not paid]", results.toString());
    }

    private ResponseHandler handler() {
        return new ResponseHandler() {
            // Records the success type and the uid from the answer map, or the error code and
            // message.
            public void onSuccess(Object data, int type) { results.add(type + " " + ((Map<?, ?>) data).get("uid")); }
            public void onError(String msg, int code) { results.add("error " + code + " " + msg); }
        };
    }

    private void register(RequestHelper helper, String phone) throws Exception {
        // Waits for exactly one more result than before the call, so each registration is finished
        // before the next step.
        int count = results.size();
        helper.requestRegister(phone, "secret");
        awaitResults(count + 1);
    }

    private void awaitResults(int count) throws Exception {
        // Uses at least, so results that arrive early still end the wait.
        TestSupport.await(() -> results.size() >= count);
    }
}
