/*
 * XMarqueeView calls createView once per item and then onBind with that item's index. The items
 * list must not change size while setAdapter runs.
 */
package com.garrilix.wifi.view;

import android.view.View;

import java.util.List;

/**
 * The items of an XMarqueeView: makes a view for an item and binds item i into it.
 */
public abstract class BaseMarqueeAdapter<T> {

    protected List<T> items;

    public BaseMarqueeAdapter(List<T> items) {
        this.items = items;
    }

    public abstract View createView(XMarqueeView parent);

    public abstract void onBind(View parent, View itemView, int position);
}
