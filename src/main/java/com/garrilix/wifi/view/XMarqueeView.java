/*
 * A ViewFlipper that rebuilds every child on each setAdapter call and rotates the children every
 * 3000 ms.
 */
package com.garrilix.wifi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * Shows its adapter's items one after another, flipping to the next every 3 s.
 */
public class XMarqueeView extends ViewFlipper {

    public XMarqueeView(Context context) {
        this(context, null);
    }

    public XMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    public void setAdapter(BaseMarqueeAdapter<?> adapter) {
        // Stopping and clearing first means a second setAdapter replaces the old children instead
        // of appending to them.
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < adapter.items.size(); i++) {
            addView(adapter.createView(this));
            // The child just added sits at index i because every view was removed before the loop.
            adapter.onBind(this, getChildAt(i), i);
        }
        // With zero or one item there is nothing to rotate, so flipping stays off; an empty list
        // leaves the view blank.
        if (adapter.items.size() > 1) {
            startFlipping();
        }
    }
}
