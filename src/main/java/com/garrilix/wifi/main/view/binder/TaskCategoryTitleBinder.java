/*
 * Shows a HomeTaskCategoryTitle as a single text row, reusing the item_home_text layout, whose
 * root is cast to TextView when the row is bound.
 */
package com.garrilix.wifi.main.view.binder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.HomeTaskCategoryTitle;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A section title of the home list.
 */
public class TaskCategoryTitleBinder extends ItemViewBinder<HomeTaskCategoryTitle, RecyclerView.ViewHolder> {

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // This is the same layout the lottery and video items use; only the text set in
        // onBindViewHolder differs.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_home_text, parent, false)) {
        };
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, HomeTaskCategoryTitle item) {
        ((TextView) holder.itemView).setText(item.getTitle());
    }
}
