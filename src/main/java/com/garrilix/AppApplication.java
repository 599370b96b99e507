/*
 * Sets up the app process. onCreate starts Hawk storage, registers activity lifecycle callbacks
 * and decides whether this is the main process. Only in the main process, and only once the stored
 * guide flag is false, does it run performInit, which sets up WebView storage, the channel, OAID,
 * analytics, ads and push. More main-process setup follows after a delay. The lifecycle callbacks
 * count started activities to detect moves between foreground and background, and after more than
 * ten seconds in the background the returning activity is replaced by WelcomeActivity. Much state
 * sits in public static fields read elsewhere, such as channel, oaid, registrationId and the
 * started-activity count.
 */
package com.garrilix;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import cat.ereza.customactivityoncrash.activity.DefaultErrorActivity;
import cat.ereza.customactivityoncrash.config.CaocConfig;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.garrilix.wifi.R;
import com.garrilix.wifi.main.activity.HomeActivity;
import com.garrilix.wifi.main.activity.WelcomeActivity;
import com.garrilix.wifi.utils.ChannelUtils;
import com.garrilix.wifi.utils.DateUtils;
import com.garrilix.wifi.utils.DensityUtil;
import com.garrilix.wifi.utils.LogUtil;
import com.garrilix.wifi.utils.ActivityStack;
import com.garrilix.wifi.vfun.utils.AppInitHelper;
import com.garrilix.wifi.vfun.utils.ServiceHelper;
import com.garrilix.wifi.web.X5WebHelper;
import com.meituan.android.walle.ChannelInfo;
import com.orhanobut.hawk.Hawk;
import com.umeng.analytics.MobclickAgent;

import org.litepal.LitePalApplication;

import unnamed.AdManager;
import unnamed.NetFlowManager;
import unnamed.TTAdManager;
import unnamed.OaidHelper;
import unnamed.DelayedTask;
import unnamed.DelayedExecutor;

public class AppApplication extends LitePalApplication {

    /**
     * Set in onCreate, so getInstance returns null before the application is created.
     */
    private static AppApplication instance;

    /**
     * Forced to false in every onCreate; isDebug reads it to choose JPush and JAnalytics debug
     * logging and whether the crash screen is installed.
     */
    public static boolean isDebugMode;

    public static String pendingChannel;

    /**
     * Filled only by initChannel inside performInit, so it stays null in processes or launches
     * where performInit never runs.
     */
    public static String channel;

    /**
     * One-shot switch: shouldShowSplash consumes it and sets it back to false after suppressing
     * one splash.
     */
    public static boolean skipSplash;

    public static Context appContext;

    /**
     * Foreground entries counted for the current day by recordAppStartTimes, mirrored in Hawk.
     */
    public static int appStartTimes;

    private static String sid;

    /**
     * Time at which the started-activity count last went from 0 to 1.
     */
    private static long splashStartTime;

    /**
     * Zero until the first foreground entry has been handled, which shouldShowSplash treats as a
     * cold start.
     */
    private static long lastBackgroundTime;

    /**
     * Raised in onActivityStarted and lowered in onActivityStopped, so 0 means no activity is
     * visible and 1 means the app has just come to the foreground.
     */
    public static int startedActivityCount;

    public static boolean homeVisible;

    public static boolean flagUnused = false;

    /**
     * Returns null if called before onCreate has run.
     */
    public static Context getContext() {
        return appContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // Every call overwrites the font scale with 1.1 and applies it, so text sizing ignores the
        // user's system font setting.
        configuration.fontScale = 1.1f;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isDebugMode = false;
        long time = System.currentTimeMillis();
        instance = this;
        appContext = getApplicationContext();
        // Hawk must be built before any get or put, including those in the lifecycle callbacks and
        // the guide check just below.
        Hawk.init(appContext).build();
        registerActivityCallbacks();
        // Must run before the check below because it is what sets isMainProcess.
        initProcessInfo();
        if (isMainProcess && !Hawk.get("KEY_SHOW_GUIDE", true)) {
            performInit();
        }
        // Written on every process start, including non-main processes and launches that skip
        // performInit.
        Hawk.put("KEY_TO_MAIN_ACTIVITY", 1);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.d("JLAppApplication", "onTrimMemory level = " + level);
        // Once the UI is hidden the whole Glide memory cache is dropped; trimMemory then handles
        // every level, including this one.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }

    /**
     * Scans the running processes for the one with this process's pid and returns its name, or
     * null when the context, the manager or a match is missing.
     */
    public String getProcessName(Context context){
        if (context == null) return null;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) return null;
        for (ActivityManager.RunningAppProcessInfo appProcess: activityManager.getRunningAppProcesses()){
            if (appProcess.pid == Process.myPid()){
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * True only when the process name equals the package name exactly; initProcessInfo sets it.
     */
    private boolean isMainProcess;

    public boolean isSpecialChannel() {
        if ("835".equals(channel)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Order matters: the WebView suffix is set before anything can create a WebView, and the
     * channel is read before initUmeng and initJPush, which log or report it. Heavier setup is
     * posted with a 3000 ms delay and checks isMainProcess again.
     */
    public void performInit() {
        long start = System.currentTimeMillis();
        LogUtil.log("JLAppApplication", "performInit begin:");
        initWebViewSuffix();
        initChannel();
        initOaid();
        initUmeng();
        initTTAd();
        initJPush();
        DelayedExecutor.postDelayed(new DelayedTask() {
            @Override
            public void run() {
                if (isMainProcess) {
                    AppInitHelper.init(appContext);
                    ServiceHelper.getInstance().init(appContext);
                    initX5();
                    initBugReport();
                }
            }
        }, 3000);
        LogUtil.log("JLAppApplication", "performInit end:" + (System.currentTimeMillis() - start));
    }

    /**
     * Starts AdManager first, then may start its asynchronous work, then sets automatic page
     * collection for MobclickAgent.
     */
    private void initUmeng() {
        AdManager.init(this);
        Log.e("JLAppApplication", "Umeng channel = " + getChannel() + " App id = " + "10014");
        initBackgroundTask();
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
    }

    //获取渠道名
    public static String getChannel() {
        return channel;
    }

    public static boolean initialized;


    /**
     * From Android P on, processes cannot share one WebView data directory. Any process whose name
     * differs from the package name, such as "pkg:remote", therefore gets its own suffix.
     */
    private void initWebViewSuffix() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(this);
            String packageName = getPackageName();
            if (!TextUtils.isEmpty(packageName) && !packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    private void initBackgroundTask() {
        // The default here is false, unlike the true used in onCreate, so a missing key counts as
        // the guide being done.
        if (!Hawk.get("KEY_SHOW_GUIDE", false) &&
                AdManager.isEnabled(AppApplication.this)) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    AdManager.initAsync(getContext());
                }
            });
            thread.start();
        }
    }

    public static boolean ready;

    /**
     * Treats this process as main only when a process with the same pid is named exactly as the
     * package. Any exception leaves isMainProcess false, and the early return on success skips the
     * timing log.
     */
    private void initProcessInfo() {
        long start = System.currentTimeMillis();
        try {
            isMainProcess = false;
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            int pid = Process.myPid();// pid即进程ID
            String packageName = getPackageName();// 包名
            for (ActivityManager.RunningAppProcessInfo info : activityManager.getRunningAppProcesses()) {// getRunningAppProcesses()即获取当前运行的进程
                //遍历进程列表
                if (info.pid == pid && info.processName.startsWith(packageName)) {
                    // 在该用户进程里找到包名相同，进程ID相同
                    //（不会有两个包名相同，进程ID相同）的进程
                    if (packageName.equals(info.processName)) {
                        isMainProcess = true;
                        return;
                    } else {
                        String[] components = info.processName.split(":");
                        if (components.length > 1) {
                            String componentName = components[components.length - 1];
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("JLAppApplication", "initProcessInfo init spend ="
                + (System.currentTimeMillis() - start));
    }


    /**
     * Read lazily and cached; an empty result is not cached, so the next call reads it again.
     */
    public static String getSid() {
        if (TextUtils.isEmpty(sid)) {
            sid = DensityUtil.getString("sid", appContext);
        }
        return sid;
    }

    private void initX5() {
        long start = System.currentTimeMillis();
        X5WebHelper.init();
        Log.e("JLAppApplication", "initX5 init spend ="
                + (System.currentTimeMillis() - start));
    }

    private void initTTAd() {
        Log.e("JLAppApplication", "TTMediationSDK_SDK_Init ----------- ");
        long start = System.currentTimeMillis();
        TTAdManager.init(AppApplication.this);
        Log.e("JLAppApplication", "TTAd init spend ="
                + (System.currentTimeMillis() - start));
    }

    /**
     * Resets the counter when DateUtils.isSameDay reports a new day, then increments it and stores
     * both count and date. A stored 3 on the same day becomes 4; on a new day it becomes 1.
     */
    private void recordAppStartTimes() {
        if (!DateUtils.isSameDay(1 + 8)) {
            Hawk.put("KEY_APP_START_TIMES", 0);
        }
        appStartTimes = Hawk.get("KEY_APP_START_TIMES", 0);
        appStartTimes++;
        Hawk.put("KEY_APP_START_TIMES", appStartTimes);
        Hawk.put("KEY_APP_START_TIMES_DATE", DateUtils.getCurrentDate());
        Log.e("JLAppApplication", "appStartTimes = " + appStartTimes);
    }

    private void registerActivityCallbacks() {
        long start = System.currentTimeMillis();
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityStack.getInstance().addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                LogUtil.log("JLAppApplication", "onActivityStarted  ");
                startedActivityCount++;
                // The count reaching 1 means the first visible activity after all were stopped, or
                // the very first one after a cold start.
                if (startedActivityCount == 1) {
                    splashStartTime = System.currentTimeMillis();

                    if (shouldShowSplash()) {
                        // The activity that just started is finished and WelcomeActivity opens in
                        // its place.
                        activity.startActivity(new Intent(activity, WelcomeActivity.class));
                        activity.finish();
                    }

                    // The default is 3. Types 1 and 2 turn the window on when entering the
                    // foreground, while 0, 2 and 3 turn it off in the background, so only type 2
                    // follows the app in both directions.
                    int windowType = Hawk.get("KEY_SHOW_NET_FLOW_WINDOW_TYPE", 3);
                    if(windowType == 1 || windowType == 2){
                        NetFlowManager.showWindow = true;
                    }

                    LogUtil.log("JLAppApplication", " 从后台到前台  ");
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (activity instanceof HomeActivity) {
                    homeVisible = true;
                }
                LogUtil.log("JLAppApplication", "onActivityResumed activity = " + activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivityCount--;
                // Every activity has stopped, so the app has gone to the background; the time is
                // kept for the splash decision.
                if (startedActivityCount == 0) {
                    lastBackgroundTime = System.currentTimeMillis();
                    int windowType = Hawk.get("KEY_SHOW_NET_FLOW_WINDOW_TYPE", 3);
                    if(windowType == 0 || windowType == 2 || windowType == 3){
                        NetFlowManager.showWindow = false;
                    }
                    LogUtil.log("JLAppApplication", " 前台回到了后台 ");
                    com.garrilix.wifi.main.activity.HomeActivity.sessionCount = 0;
                }

                // HomeActivity counts as hidden as soon as it stops, whatever the started count
                // is.
                if (activity instanceof HomeActivity) {
                    homeVisible = false;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityStack.getInstance().removeActivity(activity);
            }
        });
        Log.e("JLAppApplication", "registerActivity init spend ="
                + (System.currentTimeMillis() - start));
    }

    /**
     * Uses the gap between the last background time and this foreground entry. With background at
     * 100000 and return at 115000 the gap is 15000, more than 10000, so a start is recorded and
     * the splash shows; at 105000 it does not. A cold start counts a start but gets a gap of 0,
     * and skipSplash also forces 0.
     */
    private boolean shouldShowSplash() {
        long showSplashTime = splashStartTime - lastBackgroundTime;
        if (lastBackgroundTime == 0) {
            recordAppStartTimes();
            showSplashTime = 0;
        }
        if (skipSplash) {
            skipSplash = false;
            showSplashTime = 0;
        }
        // Moves the reference point to this entry, so a later entry without a background stop
        // measures from here.
        lastBackgroundTime = splashStartTime;
        if (showSplashTime > (2 * 5000)) {
            recordAppStartTimes();
        }
        Log.e("JLAppApplication", "showSplash time = " + showSplashTime);
        return showSplashTime > (2 * 5000);
    }

    /**
     * Stores the OAID in the static field, using the empty string when the value is empty.
     */
    private OaidHelper.OaidListener oaidListener = new OaidHelper.OaidListener() {
        @Override
        public void onOaidAvailable(@NonNull String oaid) {
            Log.e("OnIdsAvalid OAID : ", oaid);
            if (!TextUtils.isEmpty(oaid)) {
                AppApplication.oaid = oaid;
            } else {
                AppApplication.oaid = "";
            }
        }
    };

    public static AppApplication getInstance() {
        return instance;
    }

    private void initOaid() {
        // Below Android P no fetch happens and oaid keeps its empty default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {// android P 以上动态获取
            OaidHelper oaidHelper = new OaidHelper(oaidListener);
            oaidHelper.fetchOaid(getApplicationContext());
        }

    }

    private void initJPush() {
        // 设置开启日志,发布时请关闭日志
        JPushInterface.setDebugMode(isDebug());
        // 初始化 JPush
        JPushInterface.init(this.getContext());

        //初始化极光统计
        JAnalyticsInterface.init(this.getContext());
        // Debug mode is set before JPush init but after JAnalytics init.
        JAnalyticsInterface.setDebugMode(isDebug());
        JAnalyticsInterface.initCrashHandler(getContext());
        JAnalyticsInterface.setChannel(this, getChannel());

        // Concatenation with the empty string gives a String even if the returned ID is null, in
        // which case the text "null" is stored.
        registrationId = "" + JPushInterface.getRegistrationID(this.getContext());
        Log.e("JLAppApplication", "getRegistrationID = " + registrationId);
    }

    public static String registrationId = "";

    /**
     * Installs the restart-on-crash screen only in debug mode. It restarts HomeActivity and
     * requires at least 2000 ms between crashes.
     */
    private void initBugReport() {
        Log.i("bbz", "initBugReport isDebug = " + isDebug());
        if (isDebug()) {
            CaocConfig.Builder.create()
                    .backgroundMode(0)
                    .enabled(true)
                    .showErrorDetails(true)
                    .showRestartButton(true)
                    .logErrorOnRestart(true)
                    .trackActivities(true)
                    .minTimeBetweenCrashesMs(2000)
                    .errorDrawable(R.drawable.customactivityoncrash_error_image)
                    .restartActivity(HomeActivity.class)
                    .errorActivity(DefaultErrorActivity.class)
                    .eventListener(null)
                    .apply();
        }
    }

    public static boolean isDebug() {
        Log.i("bbz", "isDebug = " + isDebugMode);
        return isDebugMode;
    }

    public static boolean netFlowEnabled = true;

    /**
     * Uses the channel from ChannelUtils when present and non-empty; otherwise falls back to
     * "828".
     */
    private void initChannel() {
        ChannelInfo channelInfo = ChannelUtils.getInstance().getChannelInfo(appContext);
        if (channelInfo != null && !TextUtils.isEmpty(channelInfo.getChannel())) {
            channel = channelInfo.getChannel();
        } else {
            channel = "828";
        }
        if (TextUtils.isEmpty(channel)) {
            channel = "828";
        }
    }

    /**
     * Filled asynchronously by oaidListener, so it may still be empty when read early.
     */
    public static String oaid = "";

    public static String rewardTip = "观看完整视频可领取奖励";
}
