/*
 * Binds each limited-time task bean of HomeTask to an action row: the title and gold go in the
 * text, and the button shows claimed, a countdown or the claim label. A tap starts a new
 * HomeMainRewardModel on the shared RewardView and requests the reward with the bean's sign and
 * signNonce.
 */
package com.garrilix.wifi.main.view.binder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.HomeTask;

import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;
import unnamed.HomeMainRewardModel;
import unnamed.RewardView;

/**
 * A limited-time task: its gold, the time left, and a button that claims the reward from the
 * server, which judges whether the time is up.
 */
public class TaskItemBinder extends ItemViewBinder<HomeTask.DataBean.ListBean, RecyclerView.ViewHolder> {
    private final RewardView rewardView;

    /** position: the video place of these tasks; their reward is claimed with no video. */
    public TaskItemBinder(RewardView rewardView, int position) {
        this.rewardView = rewardView;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_home_action, parent, false)) {
        };
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, final HomeTask.DataBean.ListBean bean) {
        ((TextView) holder.itemView.findViewById(R.id.action_tv)).setText(bean.getTitle() + " +" + bean.getGold() + " 金币");
        Button button = holder.itemView.findViewById(R.id.action_btn);
        int left = bean.getCountdown();
        // Precedence: claimed comes first, then a positive countdown, then the claim label.
        // Example: 125 seconds left shows 02:05, and 0 or less shows the claim label.
        button.setText(bean.isHasGotStepRed() ? "已领取" : left > 0 ? String.format(Locale.US, "%02d:%02d", left / 60, left % 60) : "领取");
        // The button stays enabled during the countdown, so a tap can send the request before the
        // time is up; only a claimed task disables it.
        button.setEnabled(!bean.isHasGotStepRed());
        // Each tap builds a fresh model, so requests share nothing but the RewardView.
        button.setOnClickListener(v -> new HomeMainRewardModel(rewardView).requestReward(bean.getSign(), bean.getSignNonce()));
    }
}
