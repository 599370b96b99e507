/*
 * Checks the Wi-Fi item of HomeActivity's list against Robolectric's shadow WifiManager, location
 * manager and permissions. setUp grants location, fakes a five-result scan with B connected, and
 * starts the stub server. open builds HomeActivity. shows sends a broadcast, advances 100 ms and
 * reads the ssids the HomeWifi rows bind to. Most checks poll shows through TestSupport.await, so
 * the rows are read again after each 100 ms step.
 */
package unnamed;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.*;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrilix.TestSupport;
import com.garrilix.stub.StubServer;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.HomeWifi;
import com.garrilix.wifi.main.activity.HomeActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/** The home list's Wi-Fi item, fed by WifiListHelper from Robolectric's WifiManager. */
@RunWith(RobolectricTestRunner.class)
public class WifiListTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    private StubServer server;
    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() throws Exception {
        Hawk.put("KEY_SHOW_GUIDE", false);
        server = TestSupport.startServer();
        // Both location permissions are granted, so tests start where the list can load;
        // missingPermission denies fine location again.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        // The expected order C, B, A matches sorting by level when A keeps its first reading, -80,
        // and not its stronger -50; the empty SSID gives no row.
        scan("C", -60, "A", -80, "", -40, "B", -70, "A", -50);
        // B is the connected network, which a connected broadcast moves to the top.
        shadowOf(wifi).setConnectionInfo(new WifiInfo.Builder().setSsid("B".getBytes()).build());
    }

    @After
    public void tearDown() {
        // grantWhileStarted destroys the activity itself, so it is destroyed here only if it is
        // still alive.
        if (!controller.get().isDestroyed()) controller.destroy();
        server.stop();
    }

    private void scan(Object... ssidAndLevel) {
        List<ScanResult> results = new ArrayList<>();
        // Arguments alternate ssid (String) and level (int); any other order fails its cast.
        for (int i = 0; i < ssidAndLevel.length; i += 2) {
            ScanResult result = new ScanResult();
            result.SSID = (String) ssidAndLevel[i];
            result.level = (int) ssidAndLevel[i + 1];
            results.add(result);
        }
        shadowOf(wifi).setScanResults(results);
    }

    private void open() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
    }

    /** Sends the broadcast, lets 100 ms pass; whether the Wi-Fi item's rows read ssids. */
    private boolean shows(Intent broadcast, String... ssids) {
        if (broadcast != null) app.sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        MultiTypeAdapter adapter = (MultiTypeAdapter) list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItems().get(i) instanceof HomeWifi) {
                // Holders are made and bound by hand, so the check does not depend on the
                // RecyclerView's own layout.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                ViewGroup item = (ViewGroup) holder.itemView;
                for (int k = 0; k < item.getChildCount(); k++) {
                    // Every child of the item view must be a TextView; only the text before the
                    // first space, the ssid, is kept.
                    rows.add(((TextView) item.getChildAt(k)).getText().toString().split(" ")[0]);
                }
            }
        }
        // Returns rather than asserts so it can serve as an await condition; with no ssids it is
        // true only when no row was read.
        return rows.equals(asList(ssids));
    }

    @Test
    public void oneRowPerSsidConnectedFirst() throws Exception {
        open();
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)));
        // After the connected broadcast, B moves ahead of C and A.
        TestSupport.await(() -> shows(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION), "B", "C", "A"));
    }

    @Test
    public void scanResultsBroadcastUpdatesList() throws Exception {
        open();
        TestSupport.await(() -> shows(null, "C", "B", "A"));
        scan("D", -30, "B", -70);
        // The new scan replaces the list: C and A are gone, and D at -30 comes before B.
        TestSupport.await(() -> shows(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION), "D", "B"));
    }

    @Test
    public void locationOffIsToldAndTurningItOnLoadsList() throws Exception {
        ShadowLocationManager location = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        location.setLocationEnabled(false);
        open();
        // The toast comes while the activity is set up, and no row shows until location is on and
        // the mode-change broadcast arrives.
        assertEquals(app.getString(R.string.wifi_location_off), ShadowToast.getTextOfLatestToast());
        TestSupport.await(() -> shows(null));
        location.setLocationEnabled(true);
        TestSupport.await(() -> shows(new Intent(LocationManager.MODE_CHANGED_ACTION), "C", "B", "A"));
    }

    @Test
    public void failedLoadKeepsTheList() throws Exception {
        open();
        TestSupport.await(() -> shows(null, "C", "B", "A"));
        // A result list holding one null makes this load fail, and the earlier rows must remain.
        shadowOf(wifi).setScanResults(asList((ScanResult) null));
        assertTrue(shows(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION), "C", "B", "A"));
    }

    @Test
    public void missingPermissionIsAskedAndAGrantLoadsList() throws Exception {
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION);
        open();
        assertEquals(app.getString(R.string.wifi_no_permission), ShadowToast.getTextOfLatestToast());
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        // The request names only the denied fine-location permission.
        assertEquals(asList(ACCESS_FINE_LOCATION), asList(request.requestedPermissions));
        assertTrue(shows(null));
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        // The grant is replayed through onRequestPermissionsResult with the recorded code, which
        // is what makes the list load.
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        TestSupport.await(() -> shows(null, "C", "B", "A"));
    }

    @Test
    public void grantWhileStartedKeepsOneReceiverAndAllAreReleased() throws Exception {
        open();
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE));
        assertEquals(1, network.getNetworkCallbacks().size());
        // A grant arriving while the activity is already started must not register a second
        // WifiStateReceiver.
        controller.get().onRequestPermissionsResult(1, new String[]{ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, receivers());
        controller.pause().stop();
        // Stop releases the receiver, and destroy releases the network callback that open
        // registered.
        assertEquals(0, receivers());
        controller.destroy();
        assertTrue(network.getNetworkCallbacks().isEmpty());
    }

    private long receivers() {
        // Only receivers of type WifiStateReceiver count, so other registrations do not affect the
        // checks.
        return shadowOf(app).getRegisteredReceivers().stream().filter(r -> r.broadcastReceiver instanceof WifiListHelper.WifiStateReceiver).count();
    }

    @Test
    public void wrongPasswordReports4AndPrompts() {
        open();
        app.sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NEW_STATE, (Parcelable) SupplicantState.DISCONNECTED)
                .putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING));
        shadowOf(Looper.getMainLooper()).idle();
        // The expected message formats the connected SSID in quotes, and the log must report list
        // state 4.
        assertEquals(app.getString(R.string.wifi_wrong_password, "\"B\""), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(ShadowLog.getLogsForTag("HomeActivity").stream().anyMatch(l -> l.msg.equals("wifi list state 4")));
    }
}
