/*
 * Binds the HomeMainUserInfo header of the home list: the gold from its data, a text for the
 * battery status, and a collect button labelled with the recharge gold to one decimal place. A tap
 * passes the whole-number part of that gold to the VideoAdCallback. A positive amount goes to
 * onAdLoaded as a string, and zero goes to onRewardError.
 */
package com.garrilix.wifi.main.view.binder;

import android.content.Context;
import android.os.BatteryManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.HomeMainUserInfo;

import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;
import unnamed.IdiomTimer;
import unnamed.VideoAdCallback;

/**
 * The home header: gold, battery status and the recharge gold, claimed after a reward video.
 */
public class MainUserInfoBinder extends ItemViewBinder<HomeMainUserInfo, RecyclerView.ViewHolder> {
    private final VideoAdCallback callback;

    /** The two dialogs stay with HomeBatteryView, which cancels them. */
    public MainUserInfoBinder(Context context, VideoAdCallback callback, IdiomTimer firstDialog, IdiomTimer secondDialog) {
        this.callback = callback;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_home_user_info, parent, false)) {
        };
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, final HomeMainUserInfo info) {
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.gold_tv)).setText("金币：" + info.getData().getGold());
        // Charging and full each map to their own text, and 1001 has a text of its own; any other
        // status, including unknown and discharging, reads as not charging.
        int status = info.getBatteryStatus();
        ((TextView) view.findViewById(R.id.battery_tv)).setText(status == BatteryManager.BATTERY_STATUS_CHARGING ? "充电中"
                : status == BatteryManager.BATTERY_STATUS_FULL ? "已充满" : status == 1001 ? "充电赚金币" : "未在充电");
        Button collect = view.findViewById(R.id.collect_btn);
        // Example: 12.34 gathered and full shows 12.3 followed by the full marker; Locale.US keeps
        // the decimal separator a dot.
        collect.setText(String.format(Locale.US, "领取充电金币 %.1f%s", info.getRechargeGoldCount(), info.isFull() ? "（已满）" : ""));
        // Each bind replaces the listener, so a recycled holder acts on the item it shows now.
        collect.setOnClickListener(v -> {
            // The cast truncates: 0.9 gathered gives 0 and takes the error path, while 3.7 passes
            // 3 to the ad callback.
            int gold = (int) info.getRechargeGoldCount();
            if (gold > 0) {
                callback.onAdLoaded(String.valueOf(gold));
            } else {
                callback.onRewardError(gold, "no recharge gold yet");
            }
        });
    }
}
