/*
 * Drives a home screen list that shows a user header, tasks and a video task in one RecyclerView,
 * using a MultiTypeAdapter with one binder per item class. onCreate must run first: it inflates
 * the layout, builds the adapter, registers for EventBus and battery broadcasts, binds
 * PollingService and schedules the first data request to the host callback. Results come back
 * through onDataLoaded or onLoadFailed, and EventBus handlers then patch the header item at index
 * 0 in place. Two Timers tick every 1100 ms to count down task and video times on the shared item
 * list. Before a reward video, a sign bean or message is stored; it is consumed when the video
 * closes, and onDestroy undoes the registrations and timers.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrilix.AppApplication;
import com.garrilix.base.PullRefreshLayout;
import com.garrilix.base.XLinearLayoutManager;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.BatteryChangeEvent;
import com.garrilix.wifi.bean.CloseFullScreenVideoEvent;
import com.garrilix.wifi.bean.FlowExchangeBean;
import com.garrilix.wifi.bean.GoldEvent;
import com.garrilix.wifi.bean.GoldUpdateEvent;
import com.garrilix.wifi.bean.HomeLotteryTask;
import com.garrilix.wifi.bean.HomeMainSignBean;
import com.garrilix.wifi.bean.HomeMainUserDataBean;
import com.garrilix.wifi.bean.HomeMainUserInfo;
import com.garrilix.wifi.bean.HomeMeDivider;
import com.garrilix.wifi.bean.HomeSignTask;
import com.garrilix.wifi.bean.HomeTask;
import com.garrilix.wifi.bean.HomeTaskCategoryTitle;
import com.garrilix.wifi.bean.HomeWifi;
import com.garrilix.wifi.bean.MainHeaderTaskBean;
import com.garrilix.wifi.bean.PowerGoldEvent;
import com.garrilix.wifi.bean.PowerUpRewardBean;
import com.garrilix.wifi.bean.SignRewardBean;
import com.garrilix.wifi.bean.TaskContinueEvent;
import com.garrilix.wifi.bean.VideoTaskInfo;
import com.garrilix.wifi.main.receiver.BatteryChangingReceiver;
import com.garrilix.wifi.main.service.PollingService;
import com.garrilix.wifi.main.view.binder.DividerBinder;
import com.garrilix.wifi.main.view.binder.LotteryTaskBinder;
import com.garrilix.wifi.main.view.binder.MainUserInfoBinder;
import com.garrilix.wifi.main.view.binder.SignTaskBinder;
import com.garrilix.wifi.main.view.binder.TaskCategoryTitleBinder;
import com.garrilix.wifi.main.view.binder.TaskItemBinder;
import com.garrilix.wifi.main.view.binder.VideoTaskBinder;
import com.garrilix.wifi.main.view.binder.WifiBinder;
import com.garrilix.wifi.utils.ClickUtil;
import com.garrilix.wifi.utils.LogUtil;
import com.garrilix.wifi.utils.NumberUtil;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements several callback interfaces so that binders, the host and the message handler can all
 * report back to this one object.
 */
public class HomeBatteryView implements MessageHandler.MessageCallback, PullRefreshLayout.OnRefreshListener, RewardView, LoadCallback ,VideoAdCallback ,WifiActionListener {
    private String logTag = "BatteryChangeNewView";
    /**
     * Set by onLoadFailed and cleared by onDataLoaded; onResume reloads once while it is set.
     */
    private boolean loadFailed;
    private RecyclerView recyclerView;
    private XLinearLayoutManager layoutManager;
    private MultiTypeAdapter adapter;
    /**
     * Backing list for the adapter; onDataLoaded refills it in place, so the adapter and both
     * timers keep reading the same list object.
     */
    private List<Object> items = new ArrayList<>();
    private Timer countdownTimer;
    /**
     * Guards startCountdown so that only one task countdown timer runs; cancelCountdown resets it.
     */
    private boolean countdownStarted;
    private PollingService pollingService;
    private ServiceConnection serviceConnection;
    private final MessageHandler messageHandler = new MessageHandler(this);
    private PullRefreshLayout refreshLayout;
    private BatteryChangingReceiver batteryReceiver;
    private IdiomTimer firstDialog;
    private IdiomTimer secondDialog;
    private TextView emptyView;
    private ProgressBar loadingBar;
    private RelativeLayout rootView;
    private Timer videoTimer;
    /**
     * Guards startVideoCountdown the same way; cancelVideoTimer resets it.
     */
    private boolean videoCountdownStarted;

    private final Context context;
    private HomeCallback callback;
    private GoldDialogCallback goldCallback;
    /**
     * Stored by onAdLoaded and sent to the host after the reward video closes, unless a sign bean
     * is waiting.
     */
    private String pendingMessage;
    /**
     * Stored by onSignInfo; when a video closes it takes priority over pendingMessage.
     */
    private HomeMainSignBean signBean;
    /**
     * Header item from the last successful load, kept so that recharge info can be pushed to the
     * service and task lists can be attached later.
     */
    private HomeMainUserInfo userInfo;

    public HomeBatteryView(Context context, HomeCallback callback, GoldDialogCallback goldCallback) {
        this.context = context;
        this.callback = callback;
        this.goldCallback = goldCallback;
    }

    /**
     * Passes the bean to the host and then clears it, so a second close event falls through to
     * pendingMessage; without a callback the bean stays stored.
     */
    private void dismissSignReward(){
        if(callback != null){
            callback.onSignDismissed(signBean);
            signBean = null;
        }
    }

    private void showEmptyView(){
        if(emptyView != null){
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void pushRechargeInfo() {
        // Called both when the service connects and after data loads; whichever of the two happens
        // second finds both values present, so the info arrives in either order.
        if (pollingService != null && userInfo != null && userInfo.getData() != null) {
            pollingService.setRechargeInfo(userInfo.getData().getRecharge_gold(), userInfo.getData().getRecharge_second());
        }
    }

    private void unregisterBatteryReceiver() {
        // Clearing the field makes a second call a no-op and lets registerBatteryReceiver register
        // again.
        if (batteryReceiver != null && context != null) {
            context.unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
    }

    private void showVideoAd(){
        LogUtil.e(logTag,"--showVideoAd--调用激励视频");
        if (!ClickUtil.checkVideoAllowed()) return;
        AppApplication.rewardTip = "观看完整视频可领取金币奖励";
        // The cast requires the context to be an Activity; any other context type fails here.
        RewardVideoAd videoAd = RewardVideoAd.create((Activity) context);
        videoAd.load(GoldEvent.POSITION_HOME_POWER_UP,"","");
        videoAd.setListener(null);
        // The 5000 passed here is the same value that onContinueEvent(TaskContinueEvent) requires
        // as the event type before it acts.
        videoAd.show(5000,(Activity)context,false);
    }

    /*初始化 View*/
    private void initViews() {
        // The dialogs are only created for an Activity context; otherwise MainUserInfoBinder
        // receives nulls.
        if (context instanceof Activity) {
            firstDialog = new IdiomTimer((Activity)context);
            secondDialog = new IdiomTimer((Activity)context);
        }

        adapter = new MultiTypeAdapter();
        adapter.register(HomeMainUserInfo.class, new MainUserInfoBinder(context, this, firstDialog, secondDialog));
        adapter.register(HomeLotteryTask.class, new LotteryTaskBinder());
        adapter.register(HomeSignTask.class, new SignTaskBinder(this));
        adapter.register(HomeWifi.class, new WifiBinder());
        adapter.register(VideoTaskInfo.class, new VideoTaskBinder());
        adapter.register(HomeTaskCategoryTitle.class, new TaskCategoryTitleBinder());
        adapter.register(HomeTask.DataBean.ListBean.class, new TaskItemBinder(this, GoldEvent.POSITION_HOME_POWER_UP_TASK));
        adapter.register(HomeMeDivider.class, new DividerBinder());

        // rootView must already be inflated, which onCreate does before calling this.
        recyclerView = rootView.findViewById(R.id.recycler_view);
        emptyView = rootView.findViewById(R.id.empty_view);
        loadingBar = rootView.findViewById(R.id.loading_bar);
        refreshLayout = rootView.findViewById(R.id.pull_refresh_layout);

        layoutManager = new XLinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // With the animator removed, the per-second notifyItemChanged calls from the timers rebind
        // rows without a change animation on every tick.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);

        // Tapping the empty view retries the load, throttled by ClickUtil so that rapid taps send
        // at most one request.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isClickAllowed()) {
                    retryLoad();
                }
            }
        });
        refreshLayout.setOnRefreshListener(this);
    }

    /*发送待发消息*/
    private void sendPendingMessage() {
        // pendingMessage is only cleared when the callback exists, so it is not lost without a
        // host.
        if (callback != null) {
            callback.sendMessage(pendingMessage);
            pendingMessage = null;
        }
    }

    /*开始加载数据*/
    private void loadData() {
        if (callback == null) return;
        // Initial loads and retries request type 2; pull-to-refresh in onRefresh requests type 1.
        callback.requestData(2);
    }

    private void hideLoading() {
        if(loadingBar != null){
            loadingBar.setVisibility(View.GONE);
        }
    }
    private void hideEmptyView(){
        if(emptyView != null){
            emptyView.setVisibility(View.GONE);
        }
    }

    private void registerBatteryReceiver() {
        // The null check prevents a second registration of the receiver.
        if (batteryReceiver == null && context != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            filter.addAction(Intent.ACTION_POWER_CONNECTED);
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            batteryReceiver = new BatteryChangingReceiver();
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
            // battery state at once.
            context.registerReceiver(batteryReceiver, filter);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBatteryChangeEvent(BatteryChangeEvent event) {
        if (event == null) return;
        // Events where the battery is not changing are ignored entirely. Discharging turns polling
        // off and any other status turns it back on.
        if (!event.isBatteryChanging()) return;
        if (event.getStatus() == BatteryManager.BATTERY_STATUS_DISCHARGING) {
            if (pollingService != null) {
                pollingService.setPollingEnabled(false);
            }
        } else {
            if (pollingService != null) {
                pollingService.setPollingEnabled(true);
            }
        }

        // Only the header row is patched, and only when index 0 really holds a HomeMainUserInfo;
        // notifyItemChanged(0) rebinds just that row.
        if (items == null || items.isEmpty()) return;
        Object object = items.get(0);
        if (object instanceof HomeMainUserInfo) {
            ((HomeMainUserInfo) object).setBatteryStatus(event.getStatus());
            if (adapter != null) {
                adapter.notifyItemChanged(0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueEvent(CloseFullScreenVideoEvent event){
        // At most one of the two is consumed per close event: a waiting sign bean wins over a
        // pending message.
        if(event != null){
            if(signBean != null){
                dismissSignReward();
            }else if(!TextUtils.isEmpty(pendingMessage)){
                sendPendingMessage();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoldUpdateEvent(GoldUpdateEvent event) {
        if (event == null) return;
        if (items == null || items.isEmpty()) return;
        Object object = items.get(0);
        if (object instanceof HomeMainUserInfo) {
            HomeMainUserDataBean data = ((HomeMainUserInfo) object).getData();
            if (data != null) {
                // Gold is reread from Hawk storage under KEY_USER_GOLD, defaulting to "0", rather
                // than taken from the event.
                data.setGold(NumberUtil.parseNumber(Hawk.get("KEY_USER_GOLD", "0")));
                if (adapter != null) {
                    adapter.notifyItemChanged(0);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRechargeGoldEvent(PowerGoldEvent event){
        if(event == null) return;
        if(items == null || items.isEmpty()) return;
        Object object = items.get(0);
        if(object instanceof HomeMainUserInfo){
            HomeMainUserInfo info = (HomeMainUserInfo) object;
            info.setRechargeGoldCount(event.getPowerRewardGoldCount());
            info.setRechargeAddGold(event.getAddGold());
            // Sets the same status value, 1001, that onDataLoaded assigns to a freshly loaded
            // header.
            info.setBatteryStatus(1001);
            info.setFull(event.isFull());
            if(adapter != null){
                adapter.notifyItemChanged(0);
            }
        }
    }

    @Override
    public void onRefresh() {
        if (callback == null) return;
        callback.requestData(1);
    }

    public void startCountdown() {
        // A second call while a timer is running returns here without scheduling another timer.
        if (countdownStarted)
            return;
        LogUtil.d(logTag, "countdown== startTime");
        countdownStarted = true;
        countdownTimer = new Timer();
        // The TimerTask runs on the Timer's own thread, so the list and adapter are only touched
        // inside the task posted through DelayedExecutor.
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                DelayedExecutor.post(new DelayedTask() {
                    @Override
                    public void run() {
                        if (adapter == null) return;
                        if (items == null || items.isEmpty()) return;
                        for (int i = 0; i < items.size(); i++) {
                            Object object = items.get(i);
                            if (object == null) continue;
                            if (object instanceof HomeTask.DataBean.ListBean) {
                                HomeTask.DataBean.ListBean bean = (HomeTask.DataBean.ListBean) object;
                                int countdown = bean.getCountdown();
                                // Tasks whose isHasGotStepRed flag is set, or whose countdown has
                                // reached zero, are skipped; a countdown of 3 becomes 2, 1 and
                                // then 0 over three ticks and stays at 0.
                                if (countdown > 0 && !bean.isHasGotStepRed()) {
                                    countdown--;
                                    bean.setCountdown(countdown);
                                    adapter.notifyItemChanged(i);
                                }
                            }
                        }
                    }
                });
            }
        }, 0,1100);
    }

    public void sendExchangeMessage(String msg){
        if (goldCallback != null) {
            FlowExchangeBean bean = new FlowExchangeBean();
            // The exchange is sent with type 4 and the given text.
            bean.setType(4);
            bean.setMsg(msg);
            goldCallback.sendExchange(bean);
        }
    }
    //设置任务列表数据
    public void setTaskList(List<MainHeaderTaskBean> taskBeans){
        // Does nothing until onDataLoaded has stored a header item in userInfo.
        if(taskBeans != null && userInfo != null){
            userInfo.setTaskBeanList(taskBeans);
            adapter.notifyItemChanged(0);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        // With a null context nothing is initialized, and getRootView stays null.
        if (context == null) return;

        EventBus.getDefault().register(this);

        // Inflated without a parent; the host attaches the view it gets from getRootView.
        rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.home_net_change_view_new,null);

        initViews();
        registerBatteryReceiver();

        Intent intent = new Intent(context, PollingService.class);
        // Captured before binding so that onServiceConnected can log how long the bind took.
        final long startTime = System.currentTimeMillis();
        // The connection object is created once and reused, so the same instance can be passed to
        // unbindService in onDestroy.
        if (serviceConnection == null) {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    LogUtil.d(logTag, "service time==" + (System.currentTimeMillis() - startTime));
                    // The cast assumes the service returns its own ServiceBinder, which holds only
                    // for a local binding.
                    PollingService.ServiceBinder binder = (PollingService.ServiceBinder) service;
                    pollingService = binder.getService();
                    pushRechargeInfo();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    pollingService = null;
                }
            };
        }
        // BIND_AUTO_CREATE starts the service if it is not already running.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        // Initial data load is delayed slightly
        DelayedExecutor.postDelayed(new DelayedTask() {
            @Override
            public void run() {
                ClickUtil.prepare();
                loadData();
            }
        }, 150);
    }

    public void retryLoad() {
        // Hides the loading and empty views first, so that a new failure can show the empty view
        // again.
        hideLoading();
        hideEmptyView();
        if (callback == null) return;
        callback.requestData(2);
    }

    @Override
    public void onAdLoaded(String message) {
        // Polling is switched off while the video plays; the shown code only switches it back on
        // in onBatteryChangeEvent, for a status other than discharging.
        pendingMessage = message;
        if(pollingService != null){
            pollingService.setPollingEnabled(false);
        }
        showVideoAd();
    }

    public View getRootView(){
        return rootView;
    }

    public void cancelVideoTimer(){
        // Cancels and purges the timer, then resets the flag so that startVideoCountdown can
        // create a new one.
        if(videoTimer != null){
            videoTimer.cancel();
            videoTimer.purge();
            videoTimer = null;
        }
        videoCountdownStarted = false;
    }

    public void onPause() {
    }

    public void onResume() {
        // The flag is cleared before reloading, so each failure triggers at most one reload on
        // resume.
        if (loadFailed) {
            loadFailed = false;
            loadData();
        }
    }

    public void onStop() {
    }

    public void onPowerUpReward(PowerUpRewardBean bean) {
        LogUtil.i(logTag,"powerUpRewardSuccess ShowGoldDialogFragment");
        if(goldCallback != null){
            // Shows the gold dialog with false as its flag, then tells the service that the reward
            // was used.
            goldCallback.showGoldDialog(bean.getGold(),false);
        }
        if(pollingService != null) {
            pollingService.onRewardConsumed();
        }
    }

    @Override
    public void onRewardError(int gold, String msg) {
        if(goldCallback != null){
            goldCallback.onGoldError(gold);
        }
        LogUtil.e(logTag,"msg = "+msg+" gold = "+gold);
    }

    public void onHidden() {}

    public void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer.purge();
            countdownTimer = null;
        }
        countdownStarted = false;
    }

    /*数据回调*/
    public void onDataLoaded(List<Object> items) {
        // Every result ends the loading and refresh indicators, even an empty one.
        loadFailed = false;
        hideLoading();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (adapter == null) return;
        // An empty result keeps the current list; the empty view only appears when the adapter has
        // nothing to show.
        if (items == null || items.isEmpty()) {
            if (adapter.getItems().isEmpty()) {
                showEmptyView();
            }
            return;
        }
        if (items.get(0) != null && items.get(0) instanceof HomeMainUserInfo) {
            userInfo = (HomeMainUserInfo) items.get(0);
            pushRechargeInfo();
            // The accumulated recharge gold is taken from Hawk under KEY_POWER_REWARD_GOLD,
            // defaulting to 0, and replaces the loaded value.
            userInfo.setRechargeGoldCount(Hawk.get("KEY_POWER_REWARD_GOLD", 0d));//设置累计金币
            userInfo.setBatteryStatus(1001);
        }
        // Clearing and refilling the same list, instead of swapping in the caller's list, keeps
        // the timers and event handlers reading the list the adapter shows.
        this.items.clear();
        this.items.addAll(items);
        hideEmptyView();
        adapter.setItems(this.items);
        adapter.notifyDataSetChanged();
        // The scan starts at 1 because index 0 is the header, and it stops at the first
        // VideoTaskInfo. A remain_time of 2 starts the countdown, but a remain_time of 1 does not.
        for (int i=1;i< items.size();i++){
            Object object = items.get(i);
            if(object instanceof VideoTaskInfo){
                VideoTaskInfo videoTaskInfo = (VideoTaskInfo) object;
                if(videoTaskInfo.getData() != null && videoTaskInfo.getData().getRemain_time() > 1){
                    startVideoCountdown();
                }
                return;
            }
        }
    }

    @Override
    public void onSignInfo(HomeMainSignBean homeMainSignBean) {
        // The bean is kept until the video closes, and onContinueEvent then hands it to the host.
        signBean = homeMainSignBean;
        showVideoAd();
    }

    public void onSignReward(SignRewardBean bean) {
        LogUtil.i(logTag,"signSuccess ShowGoldDialogFragment");
        if(goldCallback != null){
            goldCallback.showGoldDialog(bean.getGold(),true);
        }
    }

    public void onDestroy() {
        // Drops any queued messages before the object is torn down.
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        // Unregistering stops the Subscribe handlers from running on a destroyed view.
        EventBus.getDefault().unregister(this);
        unregisterBatteryReceiver();
        cancelCountdown();
        cancelVideoTimer();
        if (context != null) {
            context.unbindService(serviceConnection);
        }
        if (firstDialog != null) firstDialog.cancel();
        if (secondDialog != null) secondDialog.cancel();
    }

    @Override
    public void release() {

    }

    @Override
    public void handleMessage(Message msg) {
        // Apart from this guard, incoming messages are ignored.
        if (context == null || messageHandler == null) {
            return;
        }
    }

    @Override
    public void onLoadError(String errMsg) {
        LogUtil.e(logTag,"errMsg = "+errMsg);
    }

    public void startVideoCountdown() {
        LogUtil.d(logTag, "countdown== isStartVideoTime = " + videoCountdownStarted);
        // A second call while the video timer runs returns here, so calls from repeated loads
        // never stack timers.
        if (videoCountdownStarted)
            return;
        videoCountdownStarted = true;
        videoTimer = new Timer();
        videoTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                DelayedExecutor.post(new DelayedTask() {
                    @Override
                    public void run() {
                        if (adapter == null) return;
                        if (items == null || items.isEmpty()) return;
                        for (int i = 0; i < items.size(); i++) {
                            Object object = items.get(i);
                            if (object == null) continue;
                            if (object instanceof VideoTaskInfo && ((VideoTaskInfo) object).getData() != null) {
                                VideoTaskInfo videoTaskInfo = (VideoTaskInfo) object;
                                int remainTime = videoTaskInfo.getData().getRemain_time();
                                // A remain_time of 5 reaches 0 after five ticks of 1100 ms each;
                                // after that the log still prints 0 on every tick, but the row is
                                // no longer rebound.
                                if (remainTime > 0) {
                                    remainTime--;
                                    videoTaskInfo.getData().setRemain_time(remainTime);
                                    adapter.notifyItemChanged(i);
                                }

                                LogUtil.d(logTag, "countdown = " + remainTime);
                            }
                        }
                    }
                });
            }
        }, 0, 1100);
    }

    public void onLoadFailed(String msg) {
        LogUtil.d(logTag,msg);
        // Sets the flag that lets onResume reload once.
        loadFailed = true;
        hideLoading();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (adapter != null) {
            // Existing items stay visible after a failed refresh; the empty view only shows when
            // there is nothing to display.
            if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
                showEmptyView();
            } else {
                hideEmptyView();
            }
        }
    }

    @Override
    public void onMessage(String message) {
        if(goldCallback != null){
            goldCallback.showMessage(message);
        }
    }

    @Override
    public void showReward(int gold, String did) {
        if (goldCallback != null) {
            goldCallback.showGoldDialog(gold, false);
        }
    }

    @Override
    public void showMessage(String msg) {
        // Sends the message to the same gold dialog callback that onMessage uses.
        onMessage(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueEvent(TaskContinueEvent event) {
        if (event == null) return;
        // Only events for the home power-up position with type 5000 are handled; every other event
        // returns early.
        if (event.getPosition() != GoldEvent.POSITION_HOME_POWER_UP) return;
        if ((event.getType() != 5000) ) return;
        if (signBean != null) {
            dismissSignReward();
        } else if (!TextUtils.isEmpty(pendingMessage)) {
            sendPendingMessage();
        }
    }
}
