/*
 * Binds HomeSignTask items. With sign data, the row shows the day and the gold offered and enables
 * the button, which hands that HomeMainSignBean to LoadCallback.onSignInfo. Without data, the row
 * shows the already-signed text and disables the button.
 */
package com.garrilix.wifi.main.view.binder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.HomeMainSignBean;
import com.garrilix.wifi.bean.HomeSignTask;

import me.drakeet.multitype.ItemViewBinder;
import unnamed.LoadCallback;

/**
 * The sign-in item: today's offer and its button, or that today is signed.
 */
public class SignTaskBinder extends ItemViewBinder<HomeSignTask, RecyclerView.ViewHolder> {
    private final LoadCallback callback;

    public SignTaskBinder(LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_home_action, parent, false)) {
        };
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, HomeSignTask task) {
        // The bean is read once per bind and captured by the listener, so a click sends the bean
        // that was shown when the row was bound.
        final HomeMainSignBean bean = task.getData();
        ((TextView) holder.itemView.findViewById(R.id.action_tv)).setText(bean == null ? "今日已签到"
                : "签到第 " + bean.getDay() + " 天 +" + bean.getGold() + " 金币");
        Button button = holder.itemView.findViewById(R.id.action_btn);
        button.setText("签到");
        // A disabled button gets no clicks, so onSignInfo is only reached with a non-null bean,
        // even though the listener is set in both cases.
        button.setEnabled(bean != null);
        button.setOnClickListener(v -> callback.onSignInfo(bean));
    }
}
