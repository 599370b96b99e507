/*
 * Shows the VideoTaskInfo item as one line of text: either the seconds left before the next video
 * or that a video can be watched now.
 */
package com.garrilix.wifi.main.view.binder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.VideoTaskInfo;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The video task: seconds until the next video, counted down by HomeBatteryView.
 */
public class VideoTaskBinder extends ItemViewBinder<VideoTaskInfo, RecyclerView.ViewHolder> {

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_home_text, parent, false)) {
        };
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, VideoTaskInfo item) {
        // Missing data counts as 0 seconds left, so it reads as watchable; a zero or negative
        // remain_time does the same.
        int left = item.getData() == null ? 0 : item.getData().getRemain_time();
        ((TextView) holder.itemView).setText(left > 0 ? "视频任务：" + left + " 秒后可看" : "视频任务：可以观看");
    }
}
