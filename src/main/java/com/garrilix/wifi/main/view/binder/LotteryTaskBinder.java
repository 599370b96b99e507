/*
 * Shows a HomeLotteryTask in the home list as one line of text: a fixed label followed by
 * item.getChance().
 */
package com.garrilix.wifi.main.view.binder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.HomeLotteryTask;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The lottery item: the draws earned so far.
 */
public class LotteryTaskBinder extends ItemViewBinder<HomeLotteryTask, RecyclerView.ViewHolder> {

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The cast in onBindViewHolder depends on the root view of item_home_text being a TextView
        // itself.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_home_text, parent, false)) {
        };
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, HomeLotteryTask item) {
        ((TextView) holder.itemView).setText("抽奖机会：" + item.getChance());
    }
}
