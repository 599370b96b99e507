/*
 * Binds HomeMeDivider items of the multitype home list to an inflated item_home_divider view. The
 * divider bean carries nothing to show, so binding leaves the view as it was inflated.
 */
package com.garrilix.wifi.main.view.binder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.HomeMeDivider;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A thin line between sections of the home list.
 */
public class DividerBinder extends ItemViewBinder<HomeMeDivider, RecyclerView.ViewHolder> {

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed to wrap
        // the view.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_home_divider, parent, false)) {
        };
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, HomeMeDivider divider) {
    }
}
