package com.garrilix.wifi.main.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.FlowExchangeBean;
import com.garrilix.wifi.bean.GIAnswerBean;
import com.garrilix.wifi.bean.GIQuestionBean;
import com.garrilix.wifi.bean.HomeMainSignBean;
import com.garrilix.wifi.bean.HomeWifi;
import com.garrilix.wifi.luckly.view.GuessIdiomView;
import com.garrilix.wifi.v.sample.bean.AccessPoint;

import java.util.List;

import unnamed.GoldDialogCallback;
import unnamed.GuessIdiomController;
import unnamed.HomeBatteryView;
import unnamed.HomeCallback;
import unnamed.AnswerListener;
import unnamed.ToolBoxFragment;
import unnamed.WifiListHelper;
import unnamed.WifiListListener;

/**
 * The main screen: the home list, the tool box and the guess-idiom game, switched by a bar of
 * three buttons. It is the host that the sections call back.
 */
public class HomeActivity extends FragmentActivity implements HomeCallback, GoldDialogCallback, AnswerListener, WifiListListener, View.OnClickListener {

    public static int sessionCount;

    private HomeBatteryView homeView;
    private GuessIdiomView idiomView;
    private ToolBoxFragment toolFragment;
    private WifiListHelper wifiHelper;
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

        GuessIdiomController controller = new GuessIdiomController();
        idiomView = new GuessIdiomView(this, controller, this, true);
        controller.setView(idiomView);
        idiomView.createView(savedInstanceState);
        content.addView(idiomView.getView());

        toolFragment = ToolBoxFragment.newInstance(true);
        getSupportFragmentManager().beginTransaction().add(R.id.home_content, toolFragment).commitNow();

        findViewById(R.id.tab_home).setOnClickListener(this);
        findViewById(R.id.tab_tool).setOnClickListener(this);
        findViewById(R.id.tab_idiom).setOnClickListener(this);
        showTab(R.id.tab_home);

        wifiHelper = new WifiListHelper(this, this);
    }

    @Override
    public void onClick(View v) {
        showTab(v.getId());
    }

    /** Shows the section of the tab with this id and hides the others. */
    private void showTab(int id) {
        homeView.getRootView().setVisibility(id == R.id.tab_home ? View.VISIBLE : View.GONE);
        idiomView.getView().setVisibility(id == R.id.tab_idiom ? View.VISIBLE : View.GONE);
        if (id == R.id.tab_idiom) {
            idiomView.onVisible();
        } else {
            idiomView.onInvisible();
        }
        if (id == R.id.tab_tool) {
            getSupportFragmentManager().beginTransaction().show(toolFragment).commitNow();
        } else {
            getSupportFragmentManager().beginTransaction().hide(toolFragment).commitNow();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        wifiHelper.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        homeView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        wifiHelper.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wifiHelper.release();
        idiomView.release();
        homeView.onDestroy();
    }

    // ---- home list (HomeCallback, GoldDialogCallback) ----

    @Override
    public void requestData(int type) {
    }

    @Override
    public void onSignDismissed(HomeMainSignBean bean) {
    }

    @Override
    public void sendMessage(String msg) {
    }

    @Override
    public void sendExchange(FlowExchangeBean bean) {
    }

    @Override
    public void showGoldDialog(int gold, boolean isSign) {
    }

    @Override
    public void onGoldError(int gold) {
    }

    @Override
    public void showMessage(String msg) {
    }

    // ---- guess-idiom game (AnswerListener) ----

    @Override
    public void onAnswer(GIQuestionBean question, GIAnswerBean answer, boolean isLastChance) {
    }

    @Override
    public void onTaskCompleted(String taskId) {
    }

    // ---- Wi-Fi list (WifiListListener) ----

    @Override
    public void onAccessPointsLoaded(List<AccessPoint> accessPoints) {
        homeWifi.setAccessPoints(accessPoints);
        RecyclerView list = homeView.getRootView().findViewById(R.id.recycler_view);
        if (list.getAdapter() != null) {
            list.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onStateChanged(int state) {
    }
}
