/*
 * Runs a timed three-step cooling display. onCreateView binds the views and calls startCooling,
 * which shows a temperature built from the TempUtils reading plus a random drop, starts the Lottie
 * animation and fills the step list. Three chained delayed tasks then mark the steps done one by
 * one. The first task may show a full-screen video ad or a tips dialog, and the last shows the
 * finished temperature, loads an express ad, saves the finish time in Hawk and posts
 * EventTipsFinish. The tasks share items, adapter, currentTemp, tempDrop and waitingForAd, and
 * nothing here cancels a posted task, so each one rechecks isActivityGone.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.garrilix.AppApplication;
import com.garrilix.base.BaseFragment;
import com.garrilix.base.XLinearLayoutManager;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.CloseFullScreenVideoEvent;
import com.garrilix.wifi.bean.EventTipsFinish;
import com.garrilix.wifi.bean.WiFiCoolBean;
import com.garrilix.wifi.utils.DateUtils;
import com.garrilix.wifi.utils.TempUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

public class WiFiCoolFragment extends BaseFragment implements View.OnClickListener, SensorEventListener {
    private SensorManager sensorManager;
    private Sensor sensor;
    private RecyclerView recyclerView;
    private TextView tempTv;
    private TextView coolTv;
    private TextView tempDesTv;
    private TextView restartTv;
    private AdLoader adLoader;
    private com.airbnb.lottie.LottieAnimationView animView;
    private FrameLayout adContainer;
    private Activity activity;
    private List<WiFiCoolBean> items = new ArrayList<>();
    private BaseRecyclerAdapter<WiFiCoolBean> adapter;
    private RotateAnimation rotateAnimation;
    private LinearLayout coolingLayout;

    /**
     * currentTemp is the displayed starting value and already includes tempDrop; tempDrop is 0 or
     * a whole number from 6 to 9.
     */
    private double currentTemp;
    private double tempDrop;
    private View newsFrame;

    /**
     * These delays are in milliseconds and are chosen again on each run by scheduleFirstStep.
     */
    private int scanDelay;
    private int secondDelay;
    private int thirdDelay;
    /**
     * The first step sets this when net flow is disabled, and the third step reads it and clears
     * it, so it applies to a single run.
     */
    private boolean waitingForAd;

    // Rounds to one decimal place and drops a trailing ".0"
    private String formatTemperature(double temp) {
        double value = Double.parseDouble(String.format(Locale.US, "%.1f", Double.valueOf(temp)));
        // For example, 36.27 formats to "36.3" and is returned as "36.3", while 36.04 becomes
        // 36.0, whose rounding difference is 0, so "36" is returned.
        if (Math.round(value) - value == 0) {
            return String.valueOf((int) value);
        }
        return String.valueOf(value);
    }

    private int randomInRange(int min, int max) {
        // Math.random is below 1, so after truncation the result runs from min to max - 1;
        // randomInRange(6, 10) yields 6 to 9.
        return (int) (min + (Math.random() * (max - min)));
    }

    public static WiFiCoolFragment newInstance() {
        return new WiFiCoolFragment();
    }

    private void toggleCoolAnimation(boolean enable) {
        // Enabling reloads the asset folder and JSON before looping playback, and disabling
        // cancels the animation and hides the view.
        if (animView == null) return;
        if (enable) {
            animView.setVisibility(View.VISIBLE);
            animView.loop(true);
            animView.setImageAssetsFolder("wifi_cool_tool");
            animView.setAnimation("wifi_cool_tool.json");
            animView.playAnimation();
        } else {
            animView.cancelAnimation();
            animView.setVisibility(View.GONE);
        }
    }

    private void startCooling() {
        long lastTime = com.orhanobut.hawk.Hawk.get("KEY_COOL_CLEAN_LIST_TIME", 0L);
        // A drop is applied only when more than 180000 ms (three minutes) have passed since the
        // finish time saved by showFinishState, so a rerun inside that window shows a drop of 0.
        if (System.currentTimeMillis() - lastTime > 180000L) {
            tempDrop = randomInRange(6, 10);
            com.orhanobut.hawk.Hawk.put("KEY_DOWN_TEMPERATURE", (int) tempDrop);
        } else {
            tempDrop = 0;
        }
        // For example, a reading of 365 with a drop of 7 gives 36.5 + 7 = 43.5, which is above 38
        // and picks the start template; the same reading with a drop of 0 gives 36.5 and picks the
        // finish template.
        currentTemp = TempUtils.getTemperature(activity) / 10.0 + tempDrop;
        if (currentTemp > 38) {
            tempTv.setText(Html.fromHtml(getString(R.string.wifi_cool_start_temp_tool, formatTemperature(currentTemp))));
        } else {
            tempTv.setText(Html.fromHtml(getString(R.string.wifi_cool_finish_temp_tool, formatTemperature(currentTemp))));
        }
        if (coolTv != null) {
            coolTv.setVisibility(View.VISIBLE);
        }
        if (tempDesTv != null) {
            tempDesTv.setVisibility(View.GONE);
        }
        if (restartTv != null) {
            restartTv.setVisibility(View.GONE);
        }
        if (adContainer != null) {
            adContainer.setVisibility(View.GONE);
        }
        if (newsFrame != null) {
            newsFrame.setVisibility(View.GONE);
        }
        toggleCoolAnimation(true);
        // The list is rebuilt before refreshAdapter, so three loading rows are shown before the
        // timers start.
        initScanItems();
        refreshAdapter();
        scheduleFirstStep();
    }

    private void showFullScreenAd() {
        if (activity == null) return;
        // The position passed here is the same one onContinueEvent switches on.
        FullScreenVideoAdManager.getInstance(activity).loadAndShow(activity, CloseFullScreenVideoEvent.POSITION_NET_JW);
    }

    private void scheduleSecondStep() {
        if (isActivityGone()) return;
        DelayedExecutor.postDelayed(new DelayedTask() {
            @Override
            public void run() {
                if (isActivityGone()) return;
                // After secondDelay, the row at index 1 is marked done and the third step is
                // chained; the size check skips the update if the list is shorter.
                if (items != null && items.size() > 1) {
                    items.get(1).setLoading(false);
                }
                refreshAdapter();
                scheduleThirdStep();
            }
        }, secondDelay);
    }

    private void showFinishState() {
        if (isActivityGone()) return;
        loadExpressAd();
        doNothing();
        toggleCoolAnimation(false);
        if (coolTv != null) {
            coolTv.setVisibility(View.GONE);
        }
        if (tempTv != null) {
            // The finish text shows currentTemp - tempDrop, which is the bare reading divided by
            // ten, for example 36.5 in the earlier case.
            tempTv.setText(Html.fromHtml(getString(R.string.wifi_cool_finish_temp_tool, formatTemperature(currentTemp - tempDrop))));
        }
        if (tempDesTv != null) {
            tempDesTv.setVisibility(View.VISIBLE);
            // A run with no drop gets a fixed text, and any other run gets the template filled
            // with the formatted drop.
            if (tempDrop == 0) {
                tempDesTv.setText("完成降温");
            } else {
                tempDesTv.setText(getString(R.string.wifi_cool_finish_temp_des_tool, formatTemperature(tempDrop)));
            }
        }
        if (restartTv != null) {
            restartTv.setVisibility(View.VISIBLE);
        }
        // This timestamp drives the three-minute check in startCooling and is also read in
        // bindViews.
        com.orhanobut.hawk.Hawk.put("KEY_COOL_CLEAN_LIST_TIME", System.currentTimeMillis());
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventTipsFinish());
    }

    private void initScanItems() {
        // Each run gets a new list of three loading rows. The rotation is created once and shared
        // by every loading row.
        items = new ArrayList<>();
        items.add(new WiFiCoolBean("正在扫描手机硬件", "", true));
        items.add(new WiFiCoolBean("关闭导致发热应用", "", true));
        items.add(new WiFiCoolBean("手机开始降温", "", true));
        if (rotateAnimation == null) {
            rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(800);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setStartOffset(10);
        }
    }

    private void hideViews() {
        int switchValue = AppConfig.instance.getNewsSwitch();
        // When the news switch is 1, everything stays visible. Otherwise all the views are hidden,
        // but only while the cooling layout is visible and every view is bound.
        if (switchValue == 1) {
            return;
        }
        if (coolingLayout != null && coolingLayout.getVisibility() == View.VISIBLE
                && animView != null && coolTv != null && tempTv != null && tempDesTv != null && recyclerView != null && restartTv != null && adContainer != null) {
            animView.setVisibility(View.GONE);
            coolTv.setVisibility(View.GONE);
            tempTv.setVisibility(View.GONE);
            tempDesTv.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            restartTv.setVisibility(View.GONE);
            adContainer.setVisibility(View.GONE);
        }
    }

    private void scheduleThirdStep() {
        if (isActivityGone()) return;
        DelayedExecutor.postDelayed(new DelayedTask() {
            @Override
            public void run() {
                if (isActivityGone()) return;
                if (items != null && items.size() > 2) {
                    items.get(2).setLoading(false);
                }
                refreshAdapter();
                // The finish runs if net flow is enabled or the first step set waitingForAd.
                // Because the first step sets that flag whenever net flow is disabled, both paths
                // reach showFinishState unless netFlowEnabled changes during the run.
                if (AppApplication.netFlowEnabled || waitingForAd) {
                    waitingForAd = false;
                    showFinishState();
                }
            }
        }, thirdDelay);
    }

    private void loadExpressAd() {
        if (adContainer == null) return;
        // With net flow enabled, the container is hidden and no ad loads. Otherwise the loader is
        // created once with the express ad id and reused on later finishes.
        if (AppApplication.netFlowEnabled) {
            adContainer.setVisibility(View.GONE);
        } else {
            adContainer.setVisibility(View.VISIBLE);
            if (adLoader == null) {
                adLoader = new AdLoader(activity, AdConfigManager.getExpressAdId(), 1);
            }
            adLoader.loadAd(adContainer, activity);
        }
    }

    private void checkAndJump() {
        if (isActivityGone()) return;
        // The key defaults to 1, and AdConfigModel writes 1 for app-store responses. A value of 1
        // with net flow enabled, or a value of 1 once DateUtils.isAfterDays(33) holds, shows the
        // ad directly; any other case shows a tips dialog whose confirm shows the ad.
        int mainActivity = com.orhanobut.hawk.Hawk.get("KEY_TO_MAIN_ACTIVITY", 1);
        if (mainActivity == 1 && AppApplication.netFlowEnabled) {
            showFullScreenAd();
        } else if (mainActivity == 1 && DateUtils.isAfterDays(33)) {
            showFullScreenAd();
        } else {
            TipsDialogFragment dialog = TipsDialogFragment.newInstance();
            dialog.setListener(new TipsDialogListener() {
                @Override
                public void onConfirm() {
                    showFullScreenAd();
                }
            });
            dialog.showDialog(getChildFragmentManager(), "showTipsDialog", 4);
        }
    }

    private void doNothing() {
        if (isActivityGone()) return;
    }

    /**
     * activity must already be set here. getDefaultSensor returns null on devices without an
     * ambient temperature sensor, and that result is what onResume registers with. The final
     * startCooling call begins a run as soon as the view is built.
     */
    private void bindViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        tempTv = rootView.findViewById(R.id.tempTv);
        coolTv = rootView.findViewById(R.id.coolTv);
        tempDesTv = rootView.findViewById(R.id.tempDesTv);
        restartTv = rootView.findViewById(R.id.reStartTv);
        newsFrame = rootView.findViewById(R.id.news_frame);
        ImageView backIv = rootView.findViewById(R.id.back_iv);
        animView = rootView.findViewById(R.id.wifiCoolLav);
        adContainer = rootView.findViewById(R.id.tt_express_container);
        coolingLayout = rootView.findViewById(R.id.coolingLay);
        backIv.setOnClickListener(this);
        restartTv.setOnClickListener(this);
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
        recyclerView.setLayoutManager(new XLinearLayoutManager(activity));
        long lastTime = com.orhanobut.hawk.Hawk.get("KEY_COOL_CLEAN_LIST_TIME", 0L);
        if (System.currentTimeMillis() - lastTime < 300000L) {
        } else {
        }
        startCooling();
    }

    private boolean isActivityGone() {
        // This returns true once the activity is missing, finishing or destroyed, or the fragment
        // is no longer added or is detached. Every delayed step checks it both when scheduling and
        // when it runs.
        return activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded() || isDetached();
    }

    private void refreshAdapter() {
        // The first call creates the adapter over the current list and attaches it. Later calls
        // pass the new list to updateData, because initScanItems replaces the list object instead
        // of clearing it.
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<WiFiCoolBean>(activity, R.layout.item_wifi_cool_tool, items) {
                @Override
                public void convert(RecyclerViewHolder holder, WiFiCoolBean item, int position) {
                    TextView titleTv = (TextView) holder.getView(R.id.titleTv);
                    ImageView animationIv = (ImageView) holder.getView(R.id.animationIv);
                    titleTv.setText(item.getTitle());
                    // Loading rows show the spinning loading icon with the shared rotation, and
                    // finished rows clear the animation and switch to the other icon.
                    if (item.isLoading()) {
                        animationIv.setImageResource(R.mipmap.wifi_safe_loading_tool);
                        animationIv.setVisibility(View.VISIBLE);
                        animationIv.setAnimation(rotateAnimation);
                    } else {
                        animationIv.clearAnimation();
                        animationIv.setImageResource(R.mipmap.wifi_safe_gou_tool);
                    }
                }
            };
            recyclerView.setAdapter(adapter);
        } else {
            adapter.updateData(items);
        }
    }

    // Runs the three scan steps one after another with random delays
    private void scheduleFirstStep() {
        // The delays fall in 3200–5199, 2200–3199 and 2500–3199 ms, so a full run takes about 7.9
        // to 11.6 seconds; the ad or dialog shown after the first step does not pause these
        // timers.
        scanDelay = randomInRange(3200, 5200);
        secondDelay = randomInRange(2200, 3200);
        thirdDelay = randomInRange(2500, 3200);
        DelayedExecutor.postDelayed(new DelayedTask() {
            @Override
            public void run() {
                if (isActivityGone()) return;
                if (items != null && !items.isEmpty()) {
                    items.get(0).setLoading(false);
                }
                refreshAdapter();
                // With net flow disabled, the first step marks the finish as pending and calls
                // checkAndJump; the second step is scheduled in either case.
                if (!AppApplication.netFlowEnabled) {
                    waitingForAd = true;
                    checkAndJump();
                }
                scheduleSecondStep();
            }
        }, scanDelay);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isActivityGone()) return;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
            case R.id.reStartTv:
                // Restart reruns the whole sequence with a new list, a new drop and new delays.
                startCooling();
                break;
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueEvent(CloseFullScreenVideoEvent event) {
        if (event == null) return;
        switch (event.getPosition()) {
            case CloseFullScreenVideoEvent.POSITION_NET_JW:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.garrilix.wifi.utils.Analytics.getInstance().onEvent(AppApplication.getContext(), "count_sjjw");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // activity is assigned before bindViews, which depends on it. Registering here is paired
        // with unregistering in onDestroyView, so a view built again registers once more.
        activity = getActivity();
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        View rootView = inflater.inflate(R.layout.activity_wifi_cool_tool, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The sensor listener is active only between onResume and onPause, and sensorManager must
        // already be set by bindViews.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // After super has written the state, the support-library fragment entry is replaced with
        // null, so no child fragment state is saved under that key.
        outState.putParcelable("android:support:fragments", null);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only the first sensor value is read, and it is only logged.
        String value = String.valueOf(event.values[0]);
        com.garrilix.wifi.utils.LogUtil.d("WiFiCoolFragment", "onSensorChanged ambient_temperature=" + value);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onFirstShow() {
        super.onFirstShow();
    }

    @Override
    public void initStatusBar() {
        // The status bar and navigation bar are set to white with dark status bar text, and the
        // content is not fitted to the system windows.
        com.gyf.immersionbar.ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .fullScreen(false)
                .statusBarDarkFont(true)
                .statusBarColor("#ffffff")
                .navigationBarColor("#ffffff")
                .init();
    }

    public void slideUp() {
        com.garrilix.wifi.utils.LogUtil.d("WiFiCoolFragment", "slideUp -------------------");
        // hideViews decides from the news switch whether anything is hidden.
        hideViews();
    }
}
