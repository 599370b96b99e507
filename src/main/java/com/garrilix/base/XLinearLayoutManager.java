/*
 * A plain subclass of the support linear layout manager that adds no behaviour.
 */
package com.garrilix.base;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class XLinearLayoutManager extends LinearLayoutManager {

    public XLinearLayoutManager(Context context) {
        super(context);
    }
}
