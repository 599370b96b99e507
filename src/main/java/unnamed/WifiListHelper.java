/*
 * Keeps a sorted list of nearby Wi-Fi access points up to date and reports it, along with a
 * numeric state code, to a WifiListListener on the main thread. The constructor starts a scan
 * every 12 seconds and a Wi-Fi network callback. onStart registers a broadcast receiver once the
 * location checks pass, and onStop and release undo this setup. Scan and connectivity broadcasts
 * lead to requestWifiList, which builds a fresh list from the scan results. Connection changes
 * lead to updateNetworkInfo, which marks the stored list with the current connection. Both do
 * their work on the io scheduler and share the fields wifiInfo, networkInfo, lastConfiguration and
 * accessPoints.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.garrilix.wifi.utils.LocationHelper;
import com.garrilix.wifi.utils.LocationUtils;
import com.garrilix.wifi.utils.LogUtil;
import com.garrilix.wifi.utils.WifiUtils;
import com.garrilix.wifi.v.sample.bean.AccessPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class WifiListHelper implements WifiStateListener {
    private final Activity activity;
    private final LocationHelper locationHelper;
    private final WifiListListener listener;
    /**
     * Handle for the 12-second scan interval; release disposes it.
     */
    private Disposable scanDisposable;
    /**
     * The saved configuration whose network id matches the current connection. It is null when
     * there is no match or no coarse location permission. It is overwritten only when the network
     * id is not -1, so it keeps its old value after a disconnect.
     */
    private WifiConfiguration lastConfiguration;
    private Network network;
    /**
     * Set only by refreshAccessPoints. loadAccessPoints reads this cached value, so a freshly
     * built list shows the connection as of the last refresh.
     */
    private WifiInfo wifiInfo;
    /**
     * A null argument to refreshAccessPoints keeps the previous value here.
     */
    private NetworkInfo networkInfo;
    /**
     * Set true when onStateChanged receives 3 and false when it receives 1; checkPermissions
     * reports state 1 only while this is true.
     */
    private boolean userEnabled;
    /**
     * Assigned by requestWifiList and re-sorted in place by refreshAccessPoints.
     */
    private List<AccessPoint> accessPoints;
    private final WifiManager wifiManager;
    private WifiStateReceiver receiver;
    /**
     * Last code sent to the listener: 0, 1, 2 or 3 from checkPermissions, 1 from
     * onStateChanged(3), and 4 after an authentication error.
     */
    private int state;
    private String TAG = "---WiFiListHelper---";

    /**
     * Only networks that match the Wi-Fi transport request built in startMonitoring reach this
     * callback.
     */
    private ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            onNetworkAvailable(network);
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            // Passing null keeps the stored networkInfo, so only wifiInfo and the saved
            // configuration are re-read for the tracked network.
            if (network.equals(getNetwork())) {
                updateNetworkInfo(null);
            }
        }
    };

    /**
     * May be called when nothing is registered. The field is cleared only after a successful
     * unregister, and any failure is printed.
     */
    private void unregisterReceiver() {
        try {
            if (activity != null && receiver != null) {
                activity.unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the io scheduler for each interval tick. The results come back through the
     * scan-results broadcast, which the receiver turns into requestWifiList.
     */
    private void scanWifi(Long tick) throws Exception {
        wifiManager.startScan();
    }

    /**
     * Guards delayed work that may run after the activity has finished.
     */
    private boolean isActivityGone() {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * The interval has a 0 initial delay, so the first scan starts at once and then repeats every
     * 12 seconds. The interval is created before the network callback, so a registration failure,
     * which is printed, leaves scanning running.
     */
    private void startMonitoring() {
        try {
            /**
             * 每隔12秒扫描一次
             */
            scanDisposable = Observable.interval(0L, 12L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).doOnNext(this::scanWifi).subscribe();

            //使用registerNetworkCallback监听WiFi网络改变
            ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                connectivityManager.registerNetworkCallback(
                        new NetworkRequest.Builder()
                                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                                .build(),
                        networkCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取Wi-Fi列表
     *
     * @param emitter
     * @throws Exception
     */
    private void loadAccessPoints(SingleEmitter<List<AccessPoint>> emitter) throws Exception {
        //wifi列表
        List<AccessPoint> accessPoints = new ArrayList<>();
        //wifiManager返回扫描信息
        List<ScanResult> scanResults = wifiManager.getScanResults();
        // lastConfiguration is refreshed from the cached wifiInfo before the loop, so every entry
        // is compared against the same configuration.
        if (wifiInfo != null && wifiInfo.getNetworkId() != -1) {
            lastConfiguration = findConfiguration(wifiInfo.getNetworkId());
        }
        if (scanResults != null) {
            for (ScanResult result : scanResults) {
                // Scan results without an SSID are left out of the list.
                if (TextUtils.isEmpty(result.SSID)) {
                    continue;
                }

                //创建新的accessPoint
                AccessPoint accessPoint = new AccessPoint(activity.getApplicationContext(), result);
                // Duplicates are found through AccessPoint's equals, so only the first scan result
                // of each equal group is kept.
                if (accessPoints.contains(accessPoint)) {
                    //监测到SSID重复
                    continue;
                }
                List<WifiConfiguration> configuredNetworks = null;
                // Without coarse location permission, configuredNetworks stays null and no entry
                // gets a saved configuration.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    //没有权限
                } else {
                    //已有权限
                    configuredNetworks = wifiManager.getConfiguredNetworks();
                }
                if (configuredNetworks != null) {
                    for (WifiConfiguration configuration : configuredNetworks) {
                        // WifiConfiguration.SSID holds the name in double quotes, so the plain
                        // SSID is wrapped before comparing. When several configurations match, the
                        // last one wins.
                        if (("\"" + accessPoint.getSsid() + "\"").equals(configuration.SSID)) {
                            accessPoint.setConfiguration(configuration);
                        }
                    }
                }
                // Connection state is applied only once both wifiInfo and networkInfo have been
                // filled by an earlier refresh.
                if (this.wifiInfo != null && this.networkInfo != null) {
                    accessPoint.updateNetwork(lastConfiguration, this.wifiInfo, this.networkInfo);
                }
                accessPoints.add(accessPoint);
            }
        }

        // Sorting uses AccessPoint's natural ordering. An empty list is still emitted as a
        // success.
        Collections.sort(accessPoints);
        emitter.onSuccess(accessPoints);
    }

    /**
     * Returns null without coarse location permission or when no saved network has the given id.
     */
    private WifiConfiguration findConfiguration(int networkId) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            //没有权限
            return null;
        }
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        if (configuredNetworks != null) {
            for (WifiConfiguration configuredNetwork : configuredNetworks) {
                // A cached wifiInfo is also required; without one, nothing matches.
                if (this.wifiInfo != null && networkId == configuredNetwork.networkId) {
                    return configuredNetwork;
                }
            }
        }
        return null;
    }

    /**
     * Unlike loadAccessPoints, this reads the live connection from wifiManager and updates the
     * stored list in place instead of building one from scan results.
     */
    private void refreshAccessPoints(NetworkInfo info, SingleEmitter<List<AccessPoint>> emitter) throws Exception {
        boolean reorder = false;
        if (info != null) {
            networkInfo = info;
        }
        wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null && wifiInfo.getNetworkId() != -1) {
            lastConfiguration = findConfiguration(wifiInfo.getNetworkId());
        }

        if (lastConfiguration != null) {
            LogUtil.i(TAG, "updateNetworkInfo lastWifiConfiguration.networkId==" + lastConfiguration.networkId);
        }

        // With no stored list the emitter is never signalled, so the observer in updateNetworkInfo
        // receives neither a success nor an error.
        if (accessPoints == null || accessPoints.isEmpty()) {
        } else {
            for (AccessPoint accessPoint : accessPoints) {
                // updateNetwork's boolean result decides whether a re-sort is needed; a single
                // true result is enough.
                if (accessPoint.updateNetwork(lastConfiguration, wifiInfo, networkInfo)) {
                    reorder = true;
                }
            }
            if (reorder) {
                Collections.sort(accessPoints);
            }
            // Emits the same list object that the accessPoints field holds.
            emitter.onSuccess(accessPoints);
        }
    }


    /**
     * Monitoring starts right away, before onStart has registered the receiver. The WifiManager
     * comes from the application context.
     */
    public WifiListHelper(Activity activity, WifiListListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.locationHelper = new LocationHelper(activity, this);
        wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        startMonitoring();
    }

    /**
     * Loads on the io scheduler and delivers on the main thread. Any error reaches the listener as
     * a null list.
     */
    private void requestWifiList() {
        Single.create(this::loadAccessPoints).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<AccessPoint>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    listener.onAccessPointsLoaded(null);
                }
            }

            @Override
            public void onSuccess(List<AccessPoint> accessPoints) {
                // An empty result re-runs checkPermissions, so the listener learns the current
                // state code. The empty list is still stored and delivered.
                if (accessPoints == null || accessPoints.isEmpty()) {
                    checkPermissions();
                }
                WifiListHelper.this.accessPoints = accessPoints;
                if (listener != null) {
                    listener.onAccessPointsLoaded(accessPoints);
                }
            }
        });
    }

    /**
     * The checks run in order: the location service first (state 2), then the fine location
     * permission (state 3). Otherwise the state is 1 if userEnabled is set, else 0. For example,
     * with location on, permission granted and userEnabled false, the state is 0 and the method
     * returns true. The listener is told the state on every call.
     */
    private boolean checkPermissions() {
        boolean result = true;
        state = 0;
        if (!LocationUtils.isLocationEnabled(activity)) {
            result = false;
            state = 2;
        } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            result = false;
            state = 3;
        } else {
            result = true;
            if (userEnabled) {
                state = 1;
            }
        }
        if (listener != null) {
            listener.onStateChanged(state);
        }
        return result;
    }

    private void registerReceiver() {
        /**
         * 监听广播
         * <action android:name="android.net.wifi.STATE_CHANGE" />
         * <action android:name="android.net.wifi.SCAN_RESULTS" />
         * <action android:name="android.net.conn.CONNECTIVITY_CHANGE" />
         * <action android:name="android.net.wifi.supplicant.STATE_CHANGE" />
         */
        unregisterReceiver();
        receiver = new WifiStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // These four actions match the cases handled in WifiStateReceiver.onReceive.
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        // Each call removes the earlier receiver first, so only the one in the field is registered.
        activity.registerReceiver(receiver, intentFilter);
    }

    /**
     * Stores the network that onCapabilitiesChanged compares against.
     */
    public void onNetworkAvailable(Network network) {
        this.network = network;
    }

    /**
     * Pairs with onStart. The network callback and the scan interval stay active until release.
     */
    public void onStop() {
        unregisterReceiver();
        LogUtil.i(TAG, "onStop--unregisterReceiverWifi()");
    }

    /**
     * The receiver is registered only when checkPermissions passes, and that call also reports the
     * state to the listener.
     */
    public void onStart() {
        if (checkPermissions()) {
            registerReceiver();
        }
        LogUtil.i(TAG, "onStart--registerReceiverWifi()");
    }

    /**
     * The broadcast that startScan triggers is handled only if onStart managed to register the
     * receiver.
     */
    public void refresh() {
        onStart();
        if (wifiManager != null) {
            wifiManager.startScan();
        }
    }

    /**
     * Code 1 clears userEnabled before checkPermissions, so a passing check reports 0 rather than
     * 1; it then registers the receiver and loads the list after 500 ms. Code 3 sets userEnabled,
     * removes the receiver and reports state 1 directly. Other codes do nothing.
     */
    @Override
    public void onStateChanged(int state) {
        if (state == 1) {
            userEnabled = false;
            if (checkPermissions()) {
                registerReceiver();
                DelayedExecutor.postDelayed(new DelayedTask() {
                    @Override
                    public void run() {
                        requestWifiList();
                    }
                }, 500L);
            }
        } else if (state == 3) {
            userEnabled = true;
            unregisterReceiver();

            this.state = 1;
            if (listener != null) {
                listener.onStateChanged(this.state);
            }
        }
    }

    /**
     * Maps each broadcast action to an event number and reacts to it. Any exception is printed.
     */
    public class WifiStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();

                if (TextUtils.isEmpty(action)) {
                    return;
                }

                // Actions outside the four handled ones keep -1 and match no case below.
                int event = -1;

                switch (action) {
                    case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                        event = 1;
                        break;

                    case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                        event = 2;
                        break;

                    case WifiManager.SUPPLICANT_STATE_CHANGED_ACTION:
                        event = 3;
                        break;

                    case ConnectivityManager.CONNECTIVITY_ACTION:
                        event = 0;
                        break;

                }

                switch (event) {
                    // Connectivity changes wait 500 ms, and the reload is skipped if the activity
                    // is gone by then.
                    case 0:
                        DelayedExecutor.postDelayed(new DelayedTask() {
                            @Override
                            public void run() {
                                if (isActivityGone()) {
                                    return;
                                }
                                requestWifiList();
                            }
                        }, 500L);
                        break;
                    case 1:
                        //网络列表是否有变化
                        LogUtil.d(TAG, "网络列表变化了");
                        requestWifiList();
                        break;
                    // Starts both a fresh load and a refresh of the stored list. If the extra is
                    // missing, getState throws after updateNetworkInfo(null) has been started, and
                    // the outer catch prints the exception.
                    case 2:
                        requestWifiList();

                        NetworkInfo tempNetworkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                        updateNetworkInfo(tempNetworkInfo);

                        if (NetworkInfo.State.DISCONNECTED == tempNetworkInfo.getState()) {
                            LogUtil.d(TAG, "wifi没连接上,已断开");
                        } else if (NetworkInfo.State.CONNECTED == tempNetworkInfo.getState()) {
                            LogUtil.d(TAG, WifiUtils.getSsid(context) + "：wifi连接上了");
                        }
                        break;
                    case 3:
                        try {
                            // The supplicant state is converted to a detailed state, and the error
                            // extra defaults to -1 when it is absent.
                            NetworkInfo.DetailedState detailedState = WifiInfo.getDetailedStateOf((SupplicantState) intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE));
                            int supl_error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
                            LogUtil.d(TAG, "当前网络连接状态码：" + supl_error + "；连接状态 --->>> " + detailedState);
                            if (supl_error == WifiManager.ERROR_AUTHENTICATING) {
                                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                                String ssid = wifiInfo.getSSID();

                                LogUtil.d(TAG, ssid + "：密码错误，连接状态 --->>>" + detailedState);

                                // Only an authentication error that ends in DISCONNECTED shows the
                                // wrong-password prompt and reports state 4. Exceptions in this
                                // block are dropped without logging.
                                if (detailedState == NetworkInfo.DetailedState.DISCONNECTED) {
                                    WifiUtils.showWrongPassword(ssid, activity);

                                    state = 4;
                                    if (listener != null) {
                                        listener.onStateChanged(state);
                                    }

                                } else if (detailedState == NetworkInfo.DetailedState.SCANNING) {

                                }
                            }
                        } catch (Exception e) {
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same scheduling and error handling as requestWifiList, but the result comes from
     * refreshAccessPoints and the accessPoints field is not reassigned.
     */
    public void updateNetworkInfo(NetworkInfo info) {
        Single.<List<AccessPoint>>create(emitter -> refreshAccessPoints(info, emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<AccessPoint>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onAccessPointsLoaded(null);
                }
            }

            @Override
            public void onSuccess(List<AccessPoint> accessPoints) {
                if (listener != null) {
                    listener.onAccessPointsLoaded(accessPoints);
                }
            }
        });
    }

    /**
     * Returns the last code reported to the listener; see the state field for what sets each one.
     */
    public int getState() {
        return state;
    }

    public WifiConfiguration getLastConfiguration() {
        return lastConfiguration;
    }

    public Network getNetwork() {
        return network;
    }

    /**
     * Stops location updates, the periodic scan and the network callback. The receiver is removed
     * through onStop.
     */
    public void release() {
        if (locationHelper != null) {
            locationHelper.stop();
        }
        try {
            // Throws when startMonitoring could not register the callback.
            ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stops the 12-second scans; the check skips a handle that is already disposed.
        if (scanDisposable != null && !scanDisposable.isDisposed()) {
            scanDisposable.dispose();
        }
    }

    /**
     * Returns the list object itself, which later refreshes may reorder in place.
     */
    public List<AccessPoint> getAccessPoints() {
        return accessPoints;
    }
}
