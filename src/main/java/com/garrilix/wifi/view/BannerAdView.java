/*
 * Builds its two children in code: a centre-cropped image that fills the frame, and a white title
 * pinned to the bottom over a partly transparent band. setBannerAdInfo needs a non-null info. It
 * sets the title at once, while Glide loads the image asynchronously into the image view.
 */
package com.garrilix.wifi.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrilix.wifi.bean.BannerAdInfo;

/**
 * A banner ad: its image with its title along the bottom. Clicks are the host's.
 */
public class BannerAdView extends FrameLayout {

    private final ImageView imageView;
    private final TextView titleView;

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        // ARGB with a partial alpha, so the image still shows through behind the title text.
        titleView.setBackgroundColor(0x99000000);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setBannerAdInfo(BannerAdInfo info) {
        titleView.setText(info.getTitle());
        // Glide ties the load to this view, so a later call replaces an earlier load that is still
        // pending.
        Glide.with(getContext()).load(info.getImg()).into(imageView);
    }
}
