/*
 * Fills the item_home_wifi view, a LinearLayout, with one plain TextView per access point of the
 * HomeWifi item, in the order the item's list gives them.
 */
package com.garrilix.wifi.main.view.binder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.HomeWifi;
import com.garrilix.wifi.v.sample.bean.AccessPoint;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The Wi-Fi item: one row per access point with its name and signal level (0..4).
 */
public class WifiBinder extends ItemViewBinder<HomeWifi, RecyclerView.ViewHolder> {

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_home_wifi, parent, false)) {
        };
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, HomeWifi wifi) {
        LinearLayout list = (LinearLayout) holder.itemView;
        // The holder is reused across binds, so the old rows are cleared first; without this, each
        // rebind would append the whole list again.
        list.removeAllViews();
        for (AccessPoint point : wifi.getAccessPoints()) {
            TextView row = new TextView(list.getContext());
            // getLevel() spreads the RSSI over five steps, so each row ends with a value from 0/4
            // to 4/4.
            row.setText(point.getSsid() + "  信号 " + point.getLevel() + "/4");
            list.addView(row);
        }
    }
}
