/*
 * One container holds the home view, the guess-idiom view and the tool-box fragment, and showTab
 * makes one of them visible. The activity is the callback target of all three and of the Wi-Fi
 * helper. Each server call a section asks for starts here with a new ApiClient and the stored sid,
 * and its answer flows back into the views. The user's gold is kept as text in Hawk under
 * KEY_USER_GOLD and announced on EventBus after each change.
 */
package com.garrilix.wifi.main.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garrilix.net.ApiClient;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.FlowExchangeBean;
import com.garrilix.wifi.bean.GIAnswerBean;
import com.garrilix.wifi.bean.GIQuestionBean;
import com.garrilix.wifi.bean.GoldUpdateEvent;
import com.garrilix.wifi.bean.HomeMainSignBean;
import com.garrilix.wifi.bean.HomeMainUserInfo;
import com.garrilix.wifi.bean.HomeMeDivider;
import com.garrilix.wifi.bean.HomeSignTask;
import com.garrilix.wifi.bean.HomeTask;
import com.garrilix.wifi.bean.HomeTaskCategoryTitle;
import com.garrilix.wifi.bean.HomeWifi;
import com.garrilix.wifi.bean.PowerUpRewardBean;
import com.garrilix.wifi.bean.SignRewardBean;
import com.garrilix.wifi.bean.UserDataBean;
import com.garrilix.wifi.luckly.view.GuessIdiomView;
import com.garrilix.wifi.utils.DensityUtil;
import com.garrilix.wifi.utils.LogUtil;
import com.garrilix.wifi.utils.NumberUtil;
import com.garrilix.wifi.utils.ToastUtil;
import com.garrilix.wifi.v.sample.bean.AccessPoint;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.GoldDialogCallback;
import unnamed.GuessIdiomController;
import unnamed.HomeBatteryView;
import unnamed.HomeCallback;
import unnamed.NewUserDialogFragment;
import unnamed.ResultCallback;
import unnamed.UserManager;
import unnamed.AnswerListener;
import unnamed.ToolBoxFragment;
import unnamed.WifiListHelper;
import unnamed.WifiListListener;

/**
 * The main screen: the home list, the tool box and the guess-idiom game, switched by a bar of
 * three buttons. It is the host that the sections call back.
 */
public class HomeActivity extends FragmentActivity implements HomeCallback, GoldDialogCallback, AnswerListener, WifiListListener, View.OnClickListener {

    /**
     * Static, so it counts onCreate calls across every instance for the life of the process;
     * nothing here resets it.
     */
    public static int sessionCount;
    private static final int REQUEST_LOCATION = 1;

    private HomeBatteryView homeView;
    private GuessIdiomView idiomView;
    private ToolBoxFragment toolFragment;
    private WifiListHelper wifiHelper;
    /**
     * One instance is reused by every list that requestData builds, so Wi-Fi updates reach
     * whichever list is current.
     */
    private final HomeWifi homeWifi = new HomeWifi();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionCount++;
        setContentView(R.layout.activity_home);
        ViewGroup content = findViewById(R.id.home_content);

        homeView = new HomeBatteryView(this, this, this);
        homeView.onCreate(savedInstanceState);
        content.addView(homeView.getRootView());

        // The view takes the controller in its constructor, and the controller gets the view right
        // after, before createView runs.
        GuessIdiomController controller = new GuessIdiomController();
        idiomView = new GuessIdiomView(this, controller, this, true);
        controller.setView(idiomView);
        idiomView.createView(savedInstanceState);
        content.addView(idiomView.getView());

        // commitNow attaches the fragment at once, so showTab can hide it just below.
        toolFragment = ToolBoxFragment.newInstance(true);
        getSupportFragmentManager().beginTransaction().add(R.id.home_content, toolFragment).commitNow();

        findViewById(R.id.tab_home).setOnClickListener(this);
        findViewById(R.id.tab_tool).setOnClickListener(this);
        findViewById(R.id.tab_idiom).setOnClickListener(this);
        showTab(R.id.tab_home);

        wifiHelper = new WifiListHelper(this, this);
        // Only the user data is asked for here; in this file the home list is loaded through
        // requestData after the new-user dialog closes.
        requestUserData();
    }

    @Override
    public void onClick(View v) {
        showTab(v.getId());
    }

    /** Shows the section of the tab with this id and hides the others. */
    private void showTab(int id) {
        // An id other than the three tabs hides all sections. tab_tool, for example, hides both
        // views, calls onInvisible and shows the fragment.
        homeView.getRootView().setVisibility(id == R.id.tab_home ? View.VISIBLE : View.GONE);
        idiomView.getView().setVisibility(id == R.id.tab_idiom ? View.VISIBLE : View.GONE);
        if (id == R.id.tab_idiom) {
            idiomView.onVisible();
        } else {
            idiomView.onInvisible();
        }
        if (id == R.id.tab_tool) {
            // commitNow runs the show or hide before returning, so the fragment's onHiddenChanged
            // has already run when this returns.
            getSupportFragmentManager().beginTransaction().show(toolFragment).commitNow();
        } else {
            getSupportFragmentManager().beginTransaction().hide(toolFragment).commitNow();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Started and stopped with the activity's visibility, and released only in onDestroy.
        wifiHelper.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        homeView.onResume();
        idiomView.resumeBanner();
    }

    @Override
    protected void onStop() {
        super.onStop();
        wifiHelper.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases in reverse order of creation: helper, idiom view, home view.
        super.onDestroy();
        wifiHelper.release();
        idiomView.release();
        homeView.onDestroy();
    }

    // ---- home list (HomeCallback, GoldDialogCallback) ----

    @Override
    public void requestData(int type) {
        // Each answer builds a fresh item list rather than patching the old one; only the sid is
        // posted.
        new ApiClient().request("home", HomeTask.DataBean.class, new ApiClient.ApiCallback<HomeTask.DataBean>() {
            @Override
            public void onSuccess(HomeTask.DataBean data, int code, String msg) {
                // The shown gold is kept in KEY_USER_GOLD, which the rewards add to.
                Hawk.put("KEY_USER_GOLD", String.valueOf(data.getUser().getGold()));
                // Items come in fixed order: header, Wi-Fi, sign-in, video, category title, the
                // tasks, divider, lottery. With 3 tasks the list has 10 items.
                List<Object> items = new ArrayList<>();
                // A new header wraps the user data, so battery and recharge values set on the
                // previous header start again at their defaults.
                items.add(new HomeMainUserInfo(data.getUser()));
                items.add(homeWifi);
                // Added even when getSign is null, so this item can hold null data.
                items.add(new HomeSignTask(data.getSign()));
                items.add(data.getVideo());
                items.add(new HomeTaskCategoryTitle("限时任务"));
                items.addAll(data.getList());
                items.add(new HomeMeDivider());
                items.add(data.getLottery());
                homeView.onDataLoaded(items);
                homeView.startCountdown();
            }

            @Override
            public void onFail(boolean isNetworkError, int code, String msg) {
                // msg is the server's message or, for a local failure, the exception text.
                homeView.onLoadFailed(msg);
            }
        }, "sid", DensityUtil.getString("sid", this));
    }

    @Override
    public void onSignDismissed(HomeMainSignBean bean) {
        // Posts the offer's day with the sid; the granted gold goes to the home view, not straight
        // to the stored gold.
        new ApiClient().request("sign", SignRewardBean.class, new ApiClient.ApiCallback<SignRewardBean>() {
            @Override
            public void onSuccess(SignRewardBean data, int code, String msg) {
                homeView.onSignReward(data);
            }

            @Override
            public void onFail(boolean isNetworkError, int code, String msg) {
                showMessage(msg);
            }
        }, "sid", DensityUtil.getString("sid", this), "day", String.valueOf(bean.getDay()));
    }

    /** The recharge-gold video closed: claims the gold that msg names. */
    @Override
    public void sendMessage(String msg) {
        // The amount is posted unchanged as the gold field. Inside the callback, msg is the
        // server's message, which shadows it.
        new ApiClient().request("powerUp", PowerUpRewardBean.class, new ApiClient.ApiCallback<PowerUpRewardBean>() {
            @Override
            public void onSuccess(PowerUpRewardBean data, int code, String msg) {
                homeView.onPowerUpReward(data);
            }

            @Override
            public void onFail(boolean isNetworkError, int code, String msg) {
                showMessage(msg);
            }
        }, "sid", DensityUtil.getString("sid", this), "gold", msg);
    }

    @Override
    public void sendExchange(FlowExchangeBean bean) {
        ToastUtil.show(bean.getMsg());
    }

    /** Adds the gold to the shown gold and tells it in a dialog. */
    @Override
    public void showGoldDialog(int gold, boolean isSign) {
        // Parses the stored text with NumberUtil, using "0" when nothing is stored, adds gold and
        // writes the sum back as text.
        Hawk.put("KEY_USER_GOLD", String.valueOf(NumberUtil.parseNumber(Hawk.get("KEY_USER_GOLD", "0")) + gold));
        // Posted after the write, so subscribers that read KEY_USER_GOLD see the new sum.
        EventBus.getDefault().post(new GoldUpdateEvent());
        // The title tells a sign-in from any other reward; the OK button has no listener and only
        // closes the dialog.
        new AlertDialog.Builder(this).setTitle(isSign ? "签到成功" : "领取成功").setMessage("+" + gold + " 金币")
                .setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void onGoldError(int gold) {
        ToastUtil.show("暂无可领取的金币");
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(msg);
    }

    // ---- guess-idiom game (AnswerListener) ----

    @Override
    public void onAnswer(GIQuestionBean question, GIAnswerBean answer, boolean isLastChance) {
        String result = answer.isRight() ? "回答正确，获得" + answer.getGold() + "金币" : "回答错误，正确答案：" + answer.getIdiom();
        // On the last chance, the notice that today's answers are used up is added to the same
        // toast.
        ToastUtil.show(isLastChance ? result + "，今日答题机会已用完" : result);
        // A new question is asked for after every answer, right or wrong, the last chance
        // included.
        idiomView.requestQuestion();
    }

    /** Tells the server that the banner ad's task is done. */
    @Override
    public void onTaskCompleted(String taskId) {
        // The null callback makes ApiClient drop the answer, whether it succeeds or fails.
        new ApiClient().request("idiom/task", Object.class, null, "sid", DensityUtil.getString("sid", this), "taskId", taskId);
    }

    // ---- Wi-Fi list (WifiListListener) ----

    @Override
    public void onAccessPointsLoaded(List<AccessPoint> accessPoints) {
        if (accessPoints == null) return;
        // The shared item's list is replaced and the whole adapter notified, which refreshes the
        // Wi-Fi item wherever it sits.
        homeWifi.setAccessPoints(accessPoints);
        RecyclerView list = homeView.getRootView().findViewById(R.id.recycler_view);
        // Before the first home answer the list may have no adapter; the points then show once the
        // list is built, since homeWifi already holds them.
        if (list.getAdapter() != null) {
            list.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onStateChanged(int state) {
        LogUtil.i("HomeActivity", "wifi list state " + state);
        // Only states 2 and 3 reach the user; state 3 also asks for fine location, and the answer
        // arrives in onRequestPermissionsResult.
        if (state == 2) {
            ToastUtil.show(getString(R.string.wifi_location_off));
        } else if (state == 3) {
            ToastUtil.show(getString(R.string.wifi_no_permission));
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, since one permission was asked for. A denial does
        // nothing here, and a grant calls refresh at once.
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            wifiHelper.refresh();
        }
    }

    // ---- user data and first run ----

    /**
     * Asks the server for the user data (a new install sends an empty sid and is given one), keeps
     * it, and on a first run shows the new-user red packet with the server's amount.
     */
    private void requestUserData() {
        // Final so the answer can be compared with the sid that was sent.
        final String sid = DensityUtil.getString("sid", this);
        new ApiClient().request("user", UserDataBean.class, new ApiClient.ApiCallback<UserDataBean>() {
            @Override
            public void onSuccess(UserDataBean data, int code, String msg) {
                // The stored sid is rewritten only when the answer differs; every later call here
                // reads it back before posting.
                if (!sid.equals(data.getSid())) {
                    DensityUtil.putString("sid", data.getSid(), HomeActivity.this);
                }
                UserManager.INSTANCE.setUserData(data);
                // KEY_SHOW_GUIDE counts as true when unset, and this file never changes it.
                // isStateSaved skips the dialog once the activity has saved its state, when a
                // fragment commit would throw.
                if (Hawk.get("KEY_SHOW_GUIDE", true) && !getSupportFragmentManager().isStateSaved()) {
                    NewUserDialogFragment dialog = NewUserDialogFragment.newInstance();
                    // Closing the red packet reloads the home list, so that what it changed shows.
                    dialog.setCallback(new ResultCallback() {
                        @Override
                        public void onResult(int code, String msg) {
                            // Reloads the home list whatever code or message the dialog reports.
                            requestData(2);
                        }
                    });
                    dialog.showDialog(getSupportFragmentManager(), "NewUserDialogFragment", data.getNewUserGold());
                }
            }

            @Override
            public void onFail(boolean isNetworkError, int code, String msg) {
                // A failure only logs: the stored sid stays, no dialog shows, and the next
                // onCreate asks again.
                LogUtil.e("HomeActivity", "user data failed: " + code + " " + msg);
            }
        }, "sid", sid);
    }
}
